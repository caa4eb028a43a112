package app.db.migrations;

import androidx.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class TalvoBexMigration117To118 extends Migration {
    TalvoBexMigration117To118() {
        super(117, 118);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        // The table dropped is `VoiceAssistantEntity`, not the one created below. None of its data
        // moves into `TalvoBexEntity`.
        db.execSQL("DROP TABLE IF EXISTS `VoiceAssistantEntity`");
        db.execSQL("CREATE TABLE IF NOT EXISTS `TalvoBexEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pageType` TEXT, `pageId` INTEGER, `item` TEXT, `event` TEXT NOT NULL, `media` TEXT NOT NULL)");
    }
}
