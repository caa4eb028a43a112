/*
 * Supplies, through the shared instance, the Room migrations that move the log table schema from
 * version 1 to 2 and from 2 to 3. Each step drops the earlier table instead of copying its rows,
 * so stored log entries do not survive an upgrade. It then creates a table with id, request,
 * response and nullable error columns.
 */
package app.weblog;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class WeblogMigrations {
    public static final WeblogMigrations instance = new WeblogMigrations();

    private WeblogMigrations() {
    }

    public final Migration migration1To2() {
        return new WeblogMigration1To2();
    }

    public final Migration migration2To3() {
        return new WeblogMigration2To3();
    }

    public static final class WeblogMigration1To2 extends Migration {
        WeblogMigration1To2() {
            super(1, 2);
        }

        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS `Weblog`");
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS WeblogTable (" +
                            " `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            " `request` TEXT NOT NULL," +
                            " `response` TEXT NOT NULL," +
                            " `error` TEXT)"
            );
        }
    }

    public static final class WeblogMigration2To3 extends Migration {
        WeblogMigration2To3() {
            super(2, 3);
        }

        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS `Weblog`");
            // Both older table names are dropped, so a database that reached version 2 keeps only
            // WeblogEntity. The column layout is the same as WeblogTable; only the table name
            // changes.
            db.execSQL("DROP TABLE IF EXISTS `WeblogTable`");
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS WeblogEntity (" +
                            " `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            " `request` TEXT NOT NULL," +
                            " `response` TEXT NOT NULL," +
                            " `error` TEXT)"
            );
        }
    }
}
