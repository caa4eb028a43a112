/*
 * Moves the database from version 109 to 110 by rebuilding the contact, message and group tables
 * around a group id. SchoolContact and ClassroomContact gain groupId and priority columns, and
 * Message is recreated. RelGroupMessage is created to pair group ids with message ids, and
 * MessageGroup is created after MessageParent and groups are dropped. Every table touched here is
 * dropped before anything is created, so their stored rows are discarded.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class GroupMessageMigration109To110 extends Migration {
    GroupMessageMigration109To110() {
        super(109, 110);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS `SchoolContact`");
        db.execSQL("CREATE TABLE IF NOT EXISTS `SchoolContact` (`classId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `name` TEXT NOT NULL, `icon` TEXT, `userRole` TEXT NOT NULL, `type` TEXT NOT NULL, `studentCount` INTEGER NOT NULL, `teacher` TEXT, `unreadMessageCount` INTEGER, `priority` INTEGER NOT NULL, PRIMARY KEY(`classId`))");
        db.execSQL("DROP TABLE IF EXISTS `ClassroomContact`");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ClassroomContact` (`id` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `name` TEXT NOT NULL, `avatar` TEXT, `lastVisit` INTEGER NOT NULL, `unreadMessageCount` INTEGER, `isOnline` INTEGER NOT NULL, `priority` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Message has no group column, so a message is tied to a group only through
        // RelGroupMessage rows.
        db.execSQL("DROP TABLE IF EXISTS `Message`");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`id` INTEGER NOT NULL, `user` TEXT NOT NULL, `text` TEXT, `type` TEXT NOT NULL, `seen` INTEGER NOT NULL, `attachment` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `reply` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("DROP TABLE IF EXISTS `RelGroupMessage`");
        db.execSQL("CREATE TABLE IF NOT EXISTS `RelGroupMessage` (`groupId` INTEGER NOT NULL, `messageId` INTEGER NOT NULL, PRIMARY KEY(`groupId`, `messageId`))");
        // The unique index covers the same (groupId, messageId) pair as the composite primary key,
        // so a repeated pairing is rejected.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_RelGroupMessage_groupId_messageId` ON `RelGroupMessage` (`groupId`, `messageId`)");
        // MessageParent and groups are only dropped and get no replacement table in this
        // migration.
        db.execSQL("DROP TABLE IF EXISTS `MessageParent`");
        db.execSQL("DROP TABLE IF EXISTS `groups`");
        db.execSQL("DROP TABLE IF EXISTS `MessageGroup`");
        db.execSQL("CREATE TABLE IF NOT EXISTS `MessageGroup` (`id` INTEGER NOT NULL, `name` TEXT, `title` TEXT, `desc` TEXT, `icon` TEXT, `bgPic` TEXT, `bgColor` TEXT, `admins` TEXT, `messagingStatus` TEXT NOT NULL, PRIMARY KEY(`id`))");
    }
}
