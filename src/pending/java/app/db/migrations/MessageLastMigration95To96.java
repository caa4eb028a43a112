package app.db.migrations;

import o4.b_2;

import wi.t_2;

public final class MessageLastMigration95To96 extends b_2 {
    MessageLastMigration95To96() {
        super(95, 96);
    }

    @Override
    public void b(w4.d_2 db) {
        t_2.i(db, "db");
        db.F("DROP TABLE IF EXISTS MessageLast");
        // The key is the triple (fromId, classId, type), so one sender can have a separate row per
        // class and per type. Old rows are discarded.
        db.F("CREATE TABLE IF NOT EXISTS `MessageLast` (`fromId` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `title` TEXT, `pic` TEXT, `text` TEXT, `hint` TEXT, `act` TEXT, `userRole` INTEGER NOT NULL, `groupState` INTEGER NOT NULL, `unreadMessageCount` INTEGER NOT NULL, `fileType` INTEGER NOT NULL, `fileUrl` TEXT, `isOnline` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`fromId`, `classId`, `type`))");
    }
}
