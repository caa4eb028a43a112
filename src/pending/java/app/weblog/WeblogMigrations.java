package app.weblog;

import migration.DatabaseMigration;

import sqlite.SqlDatabase;

public final class WeblogMigrations {
    /**
     * A single shared instance that supplies the migration steps.
     */
    public static final WeblogMigrations instance = new WeblogMigrations();

    private WeblogMigrations() {
    }

    public final DatabaseMigration migration1To2() {
        return new WeblogMigration1To2();
    }

    public final DatabaseMigration migration2To3() {
        return new WeblogMigration2To3();
    }

    public static final class WeblogMigration1To2 extends DatabaseMigration {
        WeblogMigration1To2() {
            // Runs when upgrading the database from version 1 to version 2.
            super(1, 2);
        }

        @Override
        public void migrate(SqlDatabase db) {
            // The old table is dropped, not copied, so any rows stored at version 1 are lost.
            db.execSql("DROP TABLE IF EXISTS `Weblog`");
            db.execSql(
                    "CREATE TABLE IF NOT EXISTS WeblogTable (" +
                            " `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            " `request` TEXT NOT NULL," +
                            " `response` TEXT NOT NULL," +
                            " `error` TEXT)"
            );
        }
    }

    public static final class WeblogMigration2To3 extends DatabaseMigration {
        WeblogMigration2To3() {
            super(2, 3);
        }

        @Override
        public void migrate(SqlDatabase db) {
            // Both earlier table names are dropped, so this step works whichever of them the
            // database still has.
            db.execSql("DROP TABLE IF EXISTS `Weblog`");
            db.execSql("DROP TABLE IF EXISTS `WeblogTable`");
            db.execSql(
                    "CREATE TABLE IF NOT EXISTS WeblogEntity (" +
                            " `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            " `request` TEXT NOT NULL," +
                            " `response` TEXT NOT NULL," +
                            " `error` TEXT)"
            );
        }
    }
}
