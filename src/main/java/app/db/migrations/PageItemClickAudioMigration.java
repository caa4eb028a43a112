/*
 * Moves schema 128 to 129 by rebuilding PageItem with one extra column, clickAudio, instead of
 * adding it with ALTER TABLE, so every PageItem row is dropped.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

public final class PageItemClickAudioMigration extends Migration {
   PageItemClickAudioMigration() {
      super(128, 129);
   }

   @Override
   public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
      db.execSQL("DROP TABLE IF EXISTS `PageItem`");
      // Same columns and five-column key as the 127 to 128 definition, plus a trailing nullable
      // clickAudio TEXT, which must map to a nullable entity field.
      db.execSQL("CREATE TABLE IF NOT EXISTS `PageItem` (`id` INTEGER NOT NULL, `pageId` INTEGER NOT NULL, `pageType` INTEGER NOT NULL, `elementId` INTEGER NOT NULL, `lang` TEXT NOT NULL, `title` TEXT, `desc` TEXT, `desc2` TEXT, `pic` TEXT, `stream` TEXT, `action` TEXT, `fileType` INTEGER NOT NULL, `itemType` INTEGER NOT NULL, `dyType` INTEGER NOT NULL, `pricing` TEXT, `rate` REAL NOT NULL, `showBadge` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `source` TEXT, `attachments` TEXT, `bookmarkConfs` TEXT, `relId` INTEGER NOT NULL, `visibleStatus` INTEGER NOT NULL, `clickAudio` TEXT, PRIMARY KEY(`id`, `pageId`, `pageType`, `elementId`, `lang`))");
   }
}
