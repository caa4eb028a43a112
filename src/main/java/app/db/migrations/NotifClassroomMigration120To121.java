/*
 * Rebuilds the NotifClassroom table for the step from version 120 to 121, discarding its old rows
 * rather than copying them into the new layout.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class NotifClassroomMigration120To121 extends Migration {
    NotifClassroomMigration120To121() {
        super(120, 121);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS `NotifClassroom`");
        // id alone is the key, so a second row with the same id clashes even when its userId or
        // lang differs.
        db.execSQL("CREATE TABLE IF NOT EXISTS `NotifClassroom` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `lang` TEXT NOT NULL, `status` TEXT NOT NULL, `title` TEXT, `desc` TEXT, `userRole` TEXT NOT NULL, `waitingTime` INTEGER, `startsTimeAte` INTEGER NOT NULL, `expiresTimeAt` INTEGER NOT NULL, `teacher` TEXT, PRIMARY KEY(`id`))");
    }
}
