/*
 * Migration 110 to 111 removes Account and UserData without replacement and rebuilds Student with
 * an autoincrement id. The unique index on userId lets at most one Student row exist per userId. A
 * second insert with the same userId therefore conflicts.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class StudentMigration110To111 extends Migration {
    StudentMigration110To111() {
        super(110, 111);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS `Account`");
        db.execSQL("DROP TABLE IF EXISTS `UserData`");
        db.execSQL("DROP TABLE IF EXISTS `Student`");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Student` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `firstName` TEXT, `lastName` TEXT, `username` TEXT, `gender` INTEGER NOT NULL, `email` TEXT, `mobile` TEXT, `avatar` TEXT, `birthDate` INTEGER)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Student_userId` ON `Student` (`userId`)");
    }
}
