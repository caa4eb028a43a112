package app.db.migrations;

import o4.b_2;

import wi.t_2;

public final class StudentPriorityMigration112To113 extends b_2 {
    StudentPriorityMigration112To113() {
        super(112, 113);
    }

    @Override
    public void b(w4.d_2 db) {
        t_2.i(db, "db");
        db.F("DROP TABLE IF EXISTS `Student`");
        // SQLite can add a NOT NULL column by ALTER TABLE only with a non-null default. priority
        // and createdAt have none, so Student is rebuilt and emptied.
        db.F("CREATE TABLE IF NOT EXISTS `Student` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `firstName` TEXT, `lastName` TEXT, `username` TEXT, `gender` INTEGER NOT NULL, `email` TEXT, `mobile` TEXT, `avatar` TEXT, `birthDate` INTEGER, `priority` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)");
        db.F("CREATE UNIQUE INDEX IF NOT EXISTS `index_Student_userId` ON `Student` (`userId`)");
    }
}
