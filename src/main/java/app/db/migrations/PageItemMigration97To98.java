/*
 * Migration 97 to 98 keeps existing PageItem rows while adding relId and visibleStatus. It uses
 * SQLite's copy-and-rename sequence: create PageItem2 in the new shape, copy the rows across, drop
 * the original, then rename.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class PageItemMigration97To98 extends Migration {
    PageItemMigration97To98() {
        super(97, 98);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        // PageItem2 has 25 columns, so the copy below only lines up if PageItem yields exactly the
        // first 23 in this order. The copy matches by position, not name. Each old row then gets
        // relId 0 and visibleStatus 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PageItem2` (`id` INTEGER NOT NULL, `pageId` INTEGER NOT NULL, `pageType` INTEGER NOT NULL, `elementId` INTEGER NOT NULL, `lang` TEXT NOT NULL, `title` TEXT, `desc` TEXT, `desc2` TEXT, `entity` INTEGER NOT NULL, `pic` TEXT, `stream` TEXT, `action` TEXT, `fileType` INTEGER NOT NULL, `itemType` INTEGER NOT NULL, `dyType` INTEGER NOT NULL, `pricing` TEXT, `rate` REAL NOT NULL, `showBadge` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `source` TEXT, `attachments` TEXT, `bookmarkConfs` TEXT, `relId` INTEGER NOT NULL, `visibleStatus` INTEGER NOT NULL, PRIMARY KEY(`id`, `pageId`, `pageType`, `elementId`, `lang`))");
        // copy the old rows, filling the two new trailing columns (relId, visibleStatus)
        db.execSQL("INSERT INTO `PageItem2` SELECT I.*, 0, 1 FROM (SELECT * FROM PageItem) AS I");
        // The drop comes only after the copy, so the old rows still exist until PageItem2 holds
        // them. The rename then gives the rebuilt table the PageItem name.
        db.execSQL("DROP TABLE `PageItem`");
        db.execSQL("ALTER TABLE `PageItem2` RENAME TO `PageItem`");
    }
}
