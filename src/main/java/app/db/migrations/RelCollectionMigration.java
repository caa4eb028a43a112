/*
 * Adds an empty RelCollection table for the 100 to 101 step; no existing table or row is touched.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class RelCollectionMigration extends Migration {
    RelCollectionMigration() {
        super(100, 101);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // The key spans id, type and userId, so a given id may appear once for each type and user
        // pair.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RelCollection` (" +
                "`id` INTEGER NOT NULL, " +
                "`type` INTEGER NOT NULL, " +
                "`userId` INTEGER NOT NULL, " +
                "`totalCount` INTEGER NOT NULL, " +
                "PRIMARY KEY(`id`, `type`, `userId`)" +
                ")");
    }
}
