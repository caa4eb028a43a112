package app.db.migrations;

import o4.b_2;

import wi.t_2;

public final class TalvoBexMigration117To118 extends b_2 {
    TalvoBexMigration117To118() {
        super(117, 118);
    }

    @Override
    public void b(w4.d_2 db) {
        t_2.i(db, "db");
        // The table dropped is `VoiceAssistantEntity`, not the one created below. None of its data
        // moves into `TalvoBexEntity`.
        db.F("DROP TABLE IF EXISTS `VoiceAssistantEntity`");
        db.F("CREATE TABLE IF NOT EXISTS `TalvoBexEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pageType` TEXT, `pageId` INTEGER, `item` TEXT, `event` TEXT NOT NULL, `media` TEXT NOT NULL)");
    }
}
