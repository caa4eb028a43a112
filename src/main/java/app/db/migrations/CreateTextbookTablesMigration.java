/*
 * Moves schema 131 to 132: eleven tables are dropped along with their data, and then relTextbook
 * and TextbookSeen are created empty.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

public final class CreateTextbookTablesMigration extends Migration {
   CreateTextbookTablesMigration() {
      super(131, 132);
   }

   @Override
   public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
      // IF EXISTS lets each drop succeed on a database where that table was never created.
      db.execSQL("DROP TABLE IF EXISTS `content`");
      db.execSQL("DROP TABLE IF EXISTS `content_fts`");
      db.execSQL("DROP TABLE IF EXISTS `seen`");
      db.execSQL("DROP TABLE IF EXISTS `study`");
      db.execSQL("DROP TABLE IF EXISTS `relContent`");
      db.execSQL("DROP TABLE IF EXISTS `metadata`");
      db.execSQL("DROP TABLE IF EXISTS `notation`");
      db.execSQL("DROP TABLE IF EXISTS `tags`");
      db.execSQL("DROP TABLE IF EXISTS `UserActivity`");
      db.execSQL("DROP TABLE IF EXISTS `TalvoBexEntity`");
      db.execSQL("DROP TABLE IF EXISTS `FenraNia`");
      db.execSQL("CREATE TABLE IF NOT EXISTS `relTextbook` (`id` INTEGER NOT NULL, `textbookId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`, `textbookId`))");
      // Room's schema check expects this exact index name and column list from the relTextbook
      // entity.
      db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_relTextbook_id_textbookId_userId` ON `relTextbook` (`id`, `textbookId`, `userId`)");
      // Keyed by id alone, so TextbookSeen holds at most one row per id; both new tables are
      // dropped again at 134 to 135.
      db.execSQL("CREATE TABLE IF NOT EXISTS `TextbookSeen` (`id` INTEGER NOT NULL, `time` INTEGER NOT NULL, `page` INTEGER NOT NULL, `progress` REAL NOT NULL, PRIMARY KEY(`id`))");
   }
}
