/*
 * Rebuilds MessageLast empty for schema 92 to 93, discarding stored rows.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration92To93 extends Migration {

    Migration92To93() {
        super(92, 93);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // Throws before any SQL runs if db is null.
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS MessageLast");
        // Adds unreadMessageCount as a NOT NULL integer. Because the table starts empty, no
        // existing row needs a default for it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `MessageLast` (`id` INTEGER NOT NULL, `fromId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `title` TEXT, `pic` TEXT, `text` TEXT, `unreadMessageCount` INTEGER NOT NULL, `fileType` INTEGER NOT NULL, `fileUrl` TEXT, `isOnline` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    }
}
