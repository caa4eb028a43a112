/*
 * Moves schema 127 to 128 by dropping PageElement and PageItem and recreating both empty; no rows
 * are carried over.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

public final class RecreatePageElementAndItemMigration extends Migration {
   RecreatePageElementAndItemMigration() {
      super(127, 128);
   }

   @Override
   public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
      // Dropping the table also removes its indexes, including the unique index built by the 69 to
      // 70 step; none is recreated here.
      db.execSQL("DROP TABLE IF EXISTS `PageElement`");
      // Compared with the 69 to 70 shape, this has no entity column, adds publishState, readOnly,
      // showType, eBgPic, eBgColor and itemCount, and puts lang in the primary key.
      db.execSQL("CREATE TABLE IF NOT EXISTS `PageElement` (`id` INTEGER NOT NULL, `elementId` INTEGER NOT NULL, `pageId` INTEGER NOT NULL, `pageType` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `icon` TEXT, `action` TEXT, `priority` INTEGER NOT NULL, `totalCount` INTEGER NOT NULL, `configId` INTEGER NOT NULL, `viewType` INTEGER NOT NULL, `eAllPic` TEXT, `publishState` INTEGER NOT NULL, `readOnly` INTEGER NOT NULL, `lang` TEXT NOT NULL, `showType` INTEGER NOT NULL, `eBgPic` TEXT, `eBgColor` TEXT, `itemCount` INTEGER NOT NULL, PRIMARY KEY(`id`, `pageId`, `pageType`, `lang`))");
      db.execSQL("DROP TABLE IF EXISTS `PageItem`");
      // Keyed by id, pageId, pageType, elementId and lang; the 128 to 129 step replaces this table
      // again.
      db.execSQL("CREATE TABLE IF NOT EXISTS `PageItem` (`id` INTEGER NOT NULL, `pageId` INTEGER NOT NULL, `pageType` INTEGER NOT NULL, `elementId` INTEGER NOT NULL, `lang` TEXT NOT NULL, `title` TEXT, `desc` TEXT, `desc2` TEXT, `pic` TEXT, `stream` TEXT, `action` TEXT, `fileType` INTEGER NOT NULL, `itemType` INTEGER NOT NULL, `dyType` INTEGER NOT NULL, `pricing` TEXT, `rate` REAL NOT NULL, `showBadge` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `source` TEXT, `attachments` TEXT, `bookmarkConfs` TEXT, `relId` INTEGER NOT NULL, `visibleStatus` INTEGER NOT NULL, PRIMARY KEY(`id`, `pageId`, `pageType`, `elementId`, `lang`))");
   }
}
