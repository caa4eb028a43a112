package app.db.migrations;

import o4.b_2;

import wi.t_2;

public final class NotifClassroomMigration111To112 extends b_2 {
    NotifClassroomMigration111To112() {
        super(111, 112);
    }

    @Override
    public void b(w4.d_2 db) {
        t_2.i(db, "db");
        db.F("DROP TABLE IF EXISTS `NotifClassroom`");
        // Rebuilt, so notifications are lost. description gives way to title and desc, and
        // waitingTime is added as a nullable column.
        db.F("CREATE TABLE IF NOT EXISTS `NotifClassroom` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `lang` TEXT NOT NULL, `status` TEXT NOT NULL, `title` TEXT, `desc` TEXT, `userRole` TEXT NOT NULL, `waitingTime` INTEGER, `startsTimeAte` INTEGER NOT NULL, `expiresTimeAt` INTEGER NOT NULL, `liveLink` TEXT NOT NULL, `teacher` TEXT, PRIMARY KEY(`id`))");
    }
}
