/*
 * Room migration from schema 114 to 115 that rebuilds the activity table from scratch. It drops
 * any existing table along with its rows, then creates it with an autoincrement id.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityMigration114To115 extends Migration {
    ActivityMigration114To115() {
        super(114, 115);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // A null db makes this check throw before any SQL runs.
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS `activity`");
        db.execSQL("CREATE TABLE IF NOT EXISTS `activity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `event` INTEGER NOT NULL, `entity` INTEGER NOT NULL, `actionType` TEXT, `actionId` TEXT, `entityTitle` TEXT NOT NULL, `entityId` TEXT, `value` TEXT, `endPoint` TEXT, `state` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)");
    }
}
