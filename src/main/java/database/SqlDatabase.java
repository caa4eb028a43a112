package database;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Used by the schema steps in app.db.migrations that extend schema.SchemaMigration: the database a
 * step runs its statements on.
 */
public final class SqlDatabase {
    private final SupportSQLiteDatabase db;

    public SqlDatabase(SupportSQLiteDatabase db) {
        this.db = db;
    }

    /** Runs one SQL statement that returns no rows. */
    public void execute(String sql) {
        db.execSQL(sql);
    }
}
