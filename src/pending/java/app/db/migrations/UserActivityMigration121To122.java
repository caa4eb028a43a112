package app.db.migrations;

import o4.b_2;

import wi.t_2;

public final class UserActivityMigration121To122 extends b_2 {
    UserActivityMigration121To122() {
        super(121, 122);
    }

    @Override
    public void b(w4.d_2 db) {
        t_2.i(db, "db");
        // The lowercase `activity` table is dropped and `UserActivity` is created. Old rows are
        // not carried over.
        db.F("DROP TABLE IF EXISTS `activity`");
        // AUTOINCREMENT means ids are never reused, even after rows are deleted.
        db.F("CREATE TABLE IF NOT EXISTS `UserActivity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `event` INTEGER NOT NULL, `entity` INTEGER NOT NULL, `actionType` INTEGER, `actionId` INTEGER, `entityTitle` TEXT NOT NULL, `entityId` INTEGER, `value` INTEGER, `endPoint` TEXT, `state` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)");
    }
}
