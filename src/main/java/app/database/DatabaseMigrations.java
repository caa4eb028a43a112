/*
 * Supplies the Room migrations for schema steps 1 to 2 and 2 to 3; each call returns a new
 * migration instance.
 */
package app.database;

import androidx.room.migration.Migration;

public final class DatabaseMigrations {
    public static final DatabaseMigrations INSTANCE = new DatabaseMigrations();

    private DatabaseMigrations() {}

    public final Migration migration1To2() {
        return new AddDebugColumnMigration();
    }

    public final Migration migration2To3() {
        return new DropDebugColumnMigration();
    }
}
