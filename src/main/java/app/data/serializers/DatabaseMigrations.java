/*
 * Hands out Room Migration objects for every schema step from version 1 to 12 through one shared
 * instance, and each factory call builds a new object. Room chains the steps by their start and
 * end versions, so an upgrade from version 3 to 12 runs the 3-to-4 step first and each following
 * step in order up to 11-to-12.
 */
package app.data.serializers;

import androidx.room.migration.Migration;

public final class DatabaseMigrations {

    /**
     * The only instance. The private constructor stops callers from making others, and the class
     * holds no state.
     */
    public static final DatabaseMigrations instance = new DatabaseMigrations();

    private DatabaseMigrations() {

    }

    public final Migration createMigration1To2() {
        return new Migration1To2();
    }

    public final Migration createMigration2To3() {
        return new Migration2To3();
    }

    public final Migration createMigration3To4() {
        return new Migration3To4();
    }

    public final Migration createMigration4To5() {
        return new Migration4To5();
    }

    public final Migration createMigration5To6() {
        return new Migration5To6();
    }

    public final Migration createMigration6To7() {
        return new Migration6To7();
    }

    public final Migration createMigration7To8() {
        return new Migration7To8();
    }

    public final Migration createMigration8To9() {
        return new Migration8To9();

    }

    public final Migration createMigration9To10() {
        return new Migration9To10();

    }

    public final Migration createMigration10To11() {
        return new Migration10To11();

    }

    public final Migration createMigration11To12() {
        return new Migration11To12();
    }
}
