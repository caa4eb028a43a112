/*
 * Migration 95 to 96 recreates MessageLast, dropping any existing copy and its rows. The composite
 * key (fromId, classId, type) allows one row per sender, class and type combination. Inserting a
 * second row with the same triple therefore conflicts.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class MessageLastMigration95To96 extends Migration {
    MessageLastMigration95To96() {
        super(95, 96);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS MessageLast");
        db.execSQL("CREATE TABLE IF NOT EXISTS `MessageLast` (`fromId` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `title` TEXT, `pic` TEXT, `text` TEXT, `hint` TEXT, `act` TEXT, `userRole` INTEGER NOT NULL, `groupState` INTEGER NOT NULL, `unreadMessageCount` INTEGER NOT NULL, `fileType` INTEGER NOT NULL, `fileUrl` TEXT, `isOnline` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`fromId`, `classId`, `type`))");
    }
}
