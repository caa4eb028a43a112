package app.db.migrations;

import o4.b_2;

import wi.t_2;

/**
 * Recreates NotifClassroom, SchoolContact and ClassroomContact empty. Rows in all three tables are
 * discarded.
 */
public final class ClassroomNotifMigration108To109 extends b_2 {
    ClassroomNotifMigration108To109() {
        super(108, 109);
    }

    @Override
    public void b(w4.d_2 db) {
        t_2.i(db, "db");
        db.F("DROP TABLE IF EXISTS `NotifClassroom`");
        db.F("CREATE TABLE IF NOT EXISTS `NotifClassroom` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `lang` TEXT NOT NULL, `status` TEXT NOT NULL, `userRole` TEXT NOT NULL, `startsTimeAte` INTEGER NOT NULL, `expiresTimeAt` INTEGER NOT NULL, `description` TEXT, `liveLink` TEXT NOT NULL, `teacher` TEXT, PRIMARY KEY(`id`))");
        db.F("DROP TABLE IF EXISTS `SchoolContact`");
        // classId is the whole key, so SchoolContact holds at most one row per class.
        // unreadMessageCount may be null here.
        db.F("CREATE TABLE IF NOT EXISTS `SchoolContact` (`classId` INTEGER NOT NULL, `name` TEXT NOT NULL, `icon` TEXT, `userRole` TEXT NOT NULL, `type` TEXT NOT NULL, `studentCount` INTEGER NOT NULL, `teacher` TEXT, `unreadMessageCount` INTEGER, PRIMARY KEY(`classId`))");
        db.F("DROP TABLE IF EXISTS `ClassroomContact`");
        db.F("CREATE TABLE IF NOT EXISTS `ClassroomContact` (`id` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `name` TEXT NOT NULL, `avatar` TEXT, `lastVisit` INTEGER NOT NULL, `unreadMessageCount` INTEGER, `isOnline` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    }
}
