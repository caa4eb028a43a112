package schema;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import database.SqlDatabase;

/**
 * Extended by app.db.migrations.Migration70To71 ... Migration78To79: a Room migration from one
 * schema version to the next whose step runs on a SqlDatabase.
 */
public abstract class SchemaMigration extends Migration {
    protected SchemaMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    public abstract void migrate(SqlDatabase db);

    @Override
    public final void migrate(SupportSQLiteDatabase db) {
        migrate(new SqlDatabase(db));
    }
}
