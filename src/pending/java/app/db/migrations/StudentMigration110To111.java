package app.db.migrations;

import o4.b_2;

import wi.t_2;

public final class StudentMigration110To111 extends b_2 {
    StudentMigration110To111() {
        super(110, 111);
    }

    @Override
    public void b(w4.d_2 db) {
        t_2.i(db, "db");
        db.F("DROP TABLE IF EXISTS `Account`");
        // Account and UserData are dropped and not recreated.
        db.F("DROP TABLE IF EXISTS `UserData`");
        db.F("DROP TABLE IF EXISTS `Student`");
        db.F("CREATE TABLE IF NOT EXISTS `Student` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `firstName` TEXT, `lastName` TEXT, `username` TEXT, `gender` INTEGER NOT NULL, `email` TEXT, `mobile` TEXT, `avatar` TEXT, `birthDate` INTEGER)");
        // Each userId may appear in only one Student row. Inserting a second row with it fails the
        // unique index.
        db.F("CREATE UNIQUE INDEX IF NOT EXISTS `index_Student_userId` ON `Student` (`userId`)");
    }
}
