/*
 * Upgrades the Room database from version 108 to 109 by replacing three tables outright rather
 * than altering them. Each table is dropped and then recreated, so any rows stored in
 * NotifClassroom, SchoolContact or ClassroomContact are discarded by this step.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class ClassroomNotifMigration108To109 extends Migration {
    ClassroomNotifMigration108To109() {
        super(108, 109);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS `NotifClassroom`");
        // Room compares each table with the schema it expects once migrations finish. Any column
        // name, type or nullability here that differs from that schema, including the spelling
        // startsTimeAte, makes opening the database fail.
        db.execSQL("CREATE TABLE IF NOT EXISTS `NotifClassroom` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `lang` TEXT NOT NULL, `status` TEXT NOT NULL, `userRole` TEXT NOT NULL, `startsTimeAte` INTEGER NOT NULL, `expiresTimeAt` INTEGER NOT NULL, `description` TEXT, `liveLink` TEXT NOT NULL, `teacher` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("DROP TABLE IF EXISTS `SchoolContact`");
        // SchoolContact is keyed by classId alone, so it can hold at most one row per class.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SchoolContact` (`classId` INTEGER NOT NULL, `name` TEXT NOT NULL, `icon` TEXT, `userRole` TEXT NOT NULL, `type` TEXT NOT NULL, `studentCount` INTEGER NOT NULL, `teacher` TEXT, `unreadMessageCount` INTEGER, PRIMARY KEY(`classId`))");
        db.execSQL("DROP TABLE IF EXISTS `ClassroomContact`");
        // ClassroomContact is keyed by id, and classId is a plain column, so many contacts can
        // share one class.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ClassroomContact` (`id` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `name` TEXT NOT NULL, `avatar` TEXT, `lastVisit` INTEGER NOT NULL, `unreadMessageCount` INTEGER, `isOnline` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    }
}
