package app.db.migrations;

import o4.b_2;

import wi.t_2;

public final class SchoolContactMigration124To125 extends b_2 {
    SchoolContactMigration124To125() {
        super(124, 125);
    }

    @Override
    public void b(w4.d_2 db) {
        t_2.i(db, "db");
        // Existing contacts are discarded, not migrated.
        db.F("DROP TABLE IF EXISTS `SchoolContact`");
        // The key is `contactId`, `classId` and `groupId`, so a contact appears once per class and
        // group pairing.
        db.F("CREATE TABLE IF NOT EXISTS `SchoolContact` (`contactId` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `name` TEXT NOT NULL, `picture` TEXT, `type` TEXT NOT NULL, `studentCount` INTEGER NOT NULL, `teacher` TEXT, `lastMessage` TEXT, `unreadMessageCount` INTEGER, `isOnline` INTEGER NOT NULL, `lastVisit` INTEGER NOT NULL, `priority` INTEGER NOT NULL, PRIMARY KEY(`contactId`, `classId`, `groupId`))");
        db.F("DROP TABLE IF EXISTS `ClassroomContact`");
        // This has the same columns and key as `SchoolContact`. Any change to one create needs
        // checking against the other.
        db.F("CREATE TABLE IF NOT EXISTS `ClassroomContact` (`contactId` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `name` TEXT NOT NULL, `picture` TEXT, `type` TEXT NOT NULL, `studentCount` INTEGER NOT NULL, `teacher` TEXT, `lastMessage` TEXT, `unreadMessageCount` INTEGER, `isOnline` INTEGER NOT NULL, `lastVisit` INTEGER NOT NULL, `priority` INTEGER NOT NULL, PRIMARY KEY(`contactId`, `classId`, `groupId`))");
    }
}
