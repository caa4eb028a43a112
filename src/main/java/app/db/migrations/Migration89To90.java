/*
 * Rebuilds four page and footer tables for schema 89 to 90. Each table is dropped and recreated
 * empty in turn, so the step discards cached footer items, page elements, page items and page-seen
 * records. The pairs are independent: no statement reads from another table.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration89To90 extends Migration {

    Migration89To90() {
        super(89, 90);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS MainFooterItem");
        // The key spans id, type, userId and lang, so the same id may be stored once per type,
        // user and language.
        db.execSQL("CREATE TABLE IF NOT EXISTS `MainFooterItem` (`id` INTEGER NOT NULL, `title` TEXT, `userId` INTEGER NOT NULL, `ageGroup` TEXT NOT NULL, `type` INTEGER NOT NULL, `description` TEXT, `iconActive` TEXT, `iconInactive` TEXT, `priority` INTEGER NOT NULL, `isHome` INTEGER NOT NULL, `color` TEXT, `logo` TEXT, `lastChange` INTEGER NOT NULL, `lang` TEXT NOT NULL, PRIMARY KEY(`id`, `type`, `userId`, `lang`))");
        db.execSQL("DROP TABLE IF EXISTS PageElement");
        // The key is id together with pageId, pageType and lang, so one element id can appear on
        // several pages and in several languages.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PageElement` (`id` INTEGER NOT NULL, `elementId` INTEGER NOT NULL, `pageId` INTEGER NOT NULL, `pageType` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `title` TEXT, `entity` INTEGER NOT NULL, `desc` TEXT, `icon` TEXT, `action` TEXT, `priority` INTEGER NOT NULL, `totalCount` INTEGER NOT NULL, `configId` INTEGER NOT NULL, `viewType` INTEGER NOT NULL, `eAllPic` TEXT, `publishState` INTEGER NOT NULL, `readOnly` INTEGER NOT NULL, `lang` TEXT NOT NULL, `showType` INTEGER NOT NULL, `eBgPic` TEXT, `eBgColor` TEXT, `itemCount` INTEGER NOT NULL, PRIMARY KEY(`id`, `pageId`, `pageType`, `lang`))");
        db.execSQL("DROP TABLE IF EXISTS PageItem");
        // The key has five columns. Including elementId lets the same item id sit under different
        // elements of one page.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PageItem` (`id` INTEGER NOT NULL, `pageId` INTEGER NOT NULL, `pageType` INTEGER NOT NULL, `elementId` INTEGER NOT NULL, `lang` TEXT NOT NULL, `title` TEXT, `desc` TEXT, `desc2` TEXT, `entity` INTEGER NOT NULL, `pic` TEXT, `stream` TEXT, `action` TEXT, `fileType` INTEGER NOT NULL, `itemType` INTEGER NOT NULL, `dyType` INTEGER NOT NULL, `pricing` TEXT, `rate` REAL NOT NULL, `showBadge` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `source` TEXT, `attachments` TEXT, `bookmarkConfs` TEXT, PRIMARY KEY(`id`, `pageId`, `pageType`, `elementId`, `lang`))");
        db.execSQL("DROP TABLE IF EXISTS PageSeen");
        // There is one row per pageId and pageType pair, so a second insert for the same pair
        // conflicts on the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PageSeen` (`pageId` INTEGER NOT NULL, `pageType` INTEGER NOT NULL, `pageTitle` TEXT NOT NULL, `time` INTEGER NOT NULL, `isPublished` INTEGER NOT NULL, PRIMARY KEY(`pageId`, `pageType`))");
    }
}
