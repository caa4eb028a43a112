/*
 * Moves schema 69 to 70 by rebuilding PageElement empty and then adding a unique index over id,
 * pageId, pageType and lang.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

public final class RecreatePageElementIndexMigration extends Migration {
   RecreatePageElementIndexMigration() {
      super(69, 70);
   }

   @Override
   public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
      db.execSQL("DROP TABLE IF EXISTS `" + "PageElement" + "`");
      db.execSQL("DROP INDEX IF EXISTS `" + "index_PageElement_id_pageId_pageType_lang" + "`");
      // The primary key has three columns and leaves lang out, while the index below adds it.
      db.execSQL("CREATE TABLE IF NOT EXISTS `" + "PageElement" + "` (`id` INTEGER NOT NULL, `elementId` INTEGER NOT NULL, `pageId` INTEGER NOT NULL, `pageType` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `title` TEXT, `entity` INTEGER NOT NULL, `desc` TEXT, `icon` TEXT, `action` TEXT, `priority` INTEGER NOT NULL, `totalCount` INTEGER NOT NULL, `configId` INTEGER NOT NULL, `viewType` INTEGER NOT NULL, `eAllPic` TEXT, `lang` TEXT NOT NULL, PRIMARY KEY(`id`, `pageId`, `pageType`))");
      // The index name must match what Room derives from the entity's index declaration, or schema
      // validation fails after migration.
      db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `" + "index_PageElement_id_pageId_pageType_lang" + "` ON `" + "PageElement" + "` (`id`, `pageId`, `pageType`, `lang`)");
   }
}
