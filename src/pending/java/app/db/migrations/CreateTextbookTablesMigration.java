package app.db.migrations;

import o4.b_2;

public final class CreateTextbookTablesMigration extends b_2 {
   CreateTextbookTablesMigration() {
      super(131, 132);
   }

   @Override
   public void b(w4.d_2 db) {
      // Eleven tables are dropped with no data copied before the two new tables are created.
      db.F("DROP TABLE IF EXISTS `content`");
      db.F("DROP TABLE IF EXISTS `content_fts`");
      db.F("DROP TABLE IF EXISTS `seen`");
      db.F("DROP TABLE IF EXISTS `study`");
      db.F("DROP TABLE IF EXISTS `relContent`");
      db.F("DROP TABLE IF EXISTS `metadata`");
      db.F("DROP TABLE IF EXISTS `notation`");
      db.F("DROP TABLE IF EXISTS `tags`");
      db.F("DROP TABLE IF EXISTS `UserActivity`");
      db.F("DROP TABLE IF EXISTS `TalvoBexEntity`");
      db.F("DROP TABLE IF EXISTS `FenraNia`");
      db.F("CREATE TABLE IF NOT EXISTS `relTextbook` (`id` INTEGER NOT NULL, `textbookId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`, `textbookId`))");
      // The primary key is id and textbookId, so that pair alone is already unique. userId in this
      // index cannot allow two rows with the same pair.
      db.F("CREATE UNIQUE INDEX IF NOT EXISTS `index_relTextbook_id_textbookId_userId` ON `relTextbook` (`id`, `textbookId`, `userId`)");
      db.F("CREATE TABLE IF NOT EXISTS `TextbookSeen` (`id` INTEGER NOT NULL, `time` INTEGER NOT NULL, `page` INTEGER NOT NULL, `progress` REAL NOT NULL, PRIMARY KEY(`id`))");
   }
}
