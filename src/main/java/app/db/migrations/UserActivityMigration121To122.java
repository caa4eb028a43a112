/*
 * For the step from version 121 to 122, drops the activity table and creates UserActivity in its
 * place; none of activity's rows move across.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class UserActivityMigration121To122 extends Migration {
    UserActivityMigration121To122() {
        super(121, 122);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS `activity`");
        // id is AUTOINCREMENT, so SQLite assigns it on insert and never reuses the id of a deleted
        // row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `UserActivity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `event` INTEGER NOT NULL, `entity` INTEGER NOT NULL, `actionType` INTEGER, `actionId` INTEGER, `entityTitle` TEXT NOT NULL, `entityId` INTEGER, `value` INTEGER, `endPoint` TEXT, `state` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)");
    }
}
