package app.db.migrations;

import o4.b_2;

import wi.t_2;

public final class NotifClassroomMigration120To121 extends b_2 {
    NotifClassroomMigration120To121() {
        super(120, 121);
    }

    @Override
    public void b(w4.d_2 db) {
        t_2.i(db, "db");
        db.F("DROP TABLE IF EXISTS `NotifClassroom`");
        // Only `id` is the key. Two rows with the same id but a different `userId` or `lang`
        // cannot coexist.
        db.F("CREATE TABLE IF NOT EXISTS `NotifClassroom` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `lang` TEXT NOT NULL, `status` TEXT NOT NULL, `title` TEXT, `desc` TEXT, `userRole` TEXT NOT NULL, `waitingTime` INTEGER, `startsTimeAte` INTEGER NOT NULL, `expiresTimeAt` INTEGER NOT NULL, `teacher` TEXT, PRIMARY KEY(`id`))");
    }
}
