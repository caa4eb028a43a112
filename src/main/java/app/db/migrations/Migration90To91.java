/*
 * Rebuilds VoiceAssistantEntity and MessageLast empty for schema 90 to 91. Each table is dropped
 * before it is recreated, so the new layout is the one used.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration90To91 extends Migration {

    Migration90To91() {
        super(90, 91);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS VoiceAssistantEntity");
        // icon and voice are NOT NULL text, while title and desc may be null. id alone is the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `VoiceAssistantEntity` (`id` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `ageGroup` INTEGER NOT NULL, `icon` TEXT NOT NULL, `voice` TEXT NOT NULL, `condition` INTEGER NOT NULL, `event` INTEGER NOT NULL, `position` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("DROP TABLE IF EXISTS MessageLast");
        // This MessageLast layout has no unreadMessageCount column. Migration92To93 adds it by
        // rebuilding the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `MessageLast` (`id` INTEGER NOT NULL, `fromId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `title` TEXT, `pic` TEXT, `text` TEXT, `fileType` INTEGER NOT NULL, `fileUrl` TEXT, `isOnline` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    }
}
