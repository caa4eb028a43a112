/*
 * Migration 111 to 112 drops and recreates NotifClassroom, discarding its rows. The title, desc
 * and waitingTime columns are nullable. lang, status, userRole and liveLink are NOT NULL, so an
 * insert lacking any of them fails.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class NotifClassroomMigration111To112 extends Migration {
    NotifClassroomMigration111To112() {
        super(111, 112);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS `NotifClassroom`");
        db.execSQL("CREATE TABLE IF NOT EXISTS `NotifClassroom` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `lang` TEXT NOT NULL, `status` TEXT NOT NULL, `title` TEXT, `desc` TEXT, `userRole` TEXT NOT NULL, `waitingTime` INTEGER, `startsTimeAte` INTEGER NOT NULL, `expiresTimeAt` INTEGER NOT NULL, `liveLink` TEXT NOT NULL, `teacher` TEXT, PRIMARY KEY(`id`))");
    }
}
