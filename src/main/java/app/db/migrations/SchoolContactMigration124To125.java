/*
 * Rebuilds two tables, SchoolContact and ClassroomContact, with identical column lists and keys
 * for the step from version 124 to 125. Each is dropped before it is created, so both start empty
 * and earlier rows are lost.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class SchoolContactMigration124To125 extends Migration {
    SchoolContactMigration124To125() {
        super(124, 125);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS `SchoolContact`");
        // Rows are keyed by contactId, classId and groupId together, so one contact may appear
        // once for each class and group pair.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SchoolContact` (`contactId` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `name` TEXT NOT NULL, `picture` TEXT, `type` TEXT NOT NULL, `studentCount` INTEGER NOT NULL, `teacher` TEXT, `lastMessage` TEXT, `unreadMessageCount` INTEGER, `isOnline` INTEGER NOT NULL, `lastVisit` INTEGER NOT NULL, `priority` INTEGER NOT NULL, PRIMARY KEY(`contactId`, `classId`, `groupId`))");
        // ClassroomContact gets the same drop-then-create treatment and is a separate table; its
        // rows are not shared with SchoolContact.
        db.execSQL("DROP TABLE IF EXISTS `ClassroomContact`");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ClassroomContact` (`contactId` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `name` TEXT NOT NULL, `picture` TEXT, `type` TEXT NOT NULL, `studentCount` INTEGER NOT NULL, `teacher` TEXT, `lastMessage` TEXT, `unreadMessageCount` INTEGER, `isOnline` INTEGER NOT NULL, `lastVisit` INTEGER NOT NULL, `priority` INTEGER NOT NULL, PRIMARY KEY(`contactId`, `classId`, `groupId`))");
    }
}
