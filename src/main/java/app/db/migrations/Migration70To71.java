/*
 * Rebuilds the PageItem and PageConfig tables from scratch inside migrate, so any rows they held
 * before are discarded rather than carried over. PageItem gets a four-column composite primary key
 * plus a unique index on the same columns, while PageConfig is keyed by id alone and gets no extra
 * index.
 */
package app.db.migrations;

import database.SqlDatabase;

import schema.SchemaMigration;

public final class Migration70To71 extends SchemaMigration {
    /**
     * Package-private, so only code in app.db.migrations can create this step; it passes 70 and 71
     * to the superclass, the same pair as in the class name.
     */
    Migration70To71() {
        super(70, 71);
    }

    @Override
    public void migrate(SqlDatabase db) {
        // IF EXISTS on both drops lets this step run whether or not the old table or index is
        // still present.
        db.execute("DROP TABLE IF EXISTS `PageItem`");
        db.execute("DROP INDEX IF EXISTS `index_PageItem_id_pageId_pageType_elementId`");
        // Every column is backtick-quoted, which lets names such as desc, an SQL keyword, be used
        // as identifiers. Rows are unique by the combination of id, pageId, pageType and
        // elementId, so the same id may appear under different pages or elements.
        db.execute("CREATE TABLE IF NOT EXISTS `PageItem` (`id` INTEGER NOT NULL, `pageId` INTEGER NOT NULL, `pageType` INTEGER NOT NULL, `elementId` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `desc2` TEXT, `entity` INTEGER NOT NULL, `pic` TEXT, `stream` TEXT, `action` TEXT, `fileType` INTEGER NOT NULL, `itemType` INTEGER NOT NULL, `dyType` INTEGER NOT NULL, `pricing` TEXT, `rate` REAL NOT NULL, `showBadge` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `source` TEXT, `attachments` TEXT, `bookmarkConfs` TEXT, PRIMARY KEY(`id`, `pageId`, `pageType`, `elementId`))");
        // The unique index lists exactly the primary key's columns, in the same order.
        db.execute("CREATE UNIQUE INDEX IF NOT EXISTS `index_PageItem_id_pageId_pageType_elementId` ON `PageItem` (`id`, `pageId`, `pageType`, `elementId`)");
        // No rows are copied out before the drop, so PageConfig contents are lost.
        db.execute("DROP TABLE IF EXISTS `PageConfig`");
        // Every TEXT column here is nullable, and among the REAL columns only eBgAlpha and
        // iBgAlpha are; all other REAL and INTEGER columns are NOT NULL.
        db.execute("CREATE TABLE IF NOT EXISTS `PageConfig` (`id` INTEGER NOT NULL, `eViewType` INTEGER NOT NULL, `eSlideIsAutoScroll` INTEGER NOT NULL, `eSlideType` INTEGER NOT NULL, `eSlideAnimType` INTEGER NOT NULL, `eSlideShowIndicator` INTEGER NOT NULL, `eSlideIndicatorType` INTEGER NOT NULL, `eDividerType` INTEGER NOT NULL, `ePadding` TEXT, `eMargin` TEXT, `eHeaderPadding` TEXT, `eHeaderMargin` TEXT, `eFgColor` TEXT, `eBgColor` TEXT, `eBgPic` TEXT, `eBgAlpha` REAL, `eRowCount` INTEGER NOT NULL, `eColumnCount` INTEGER NOT NULL, `eVisibleItemCount` REAL NOT NULL, `eIconWidth` INTEGER NOT NULL, `eIconHeight` INTEGER NOT NULL, `eIconRadius` TEXT, `eRadius` TEXT, `eShowHeader` INTEGER NOT NULL, `eShowIcon` INTEGER NOT NULL, `eShowTitle` INTEGER NOT NULL, `eShowAllTitle` INTEGER NOT NULL, `eShowAllCount` INTEGER NOT NULL, `eShowAllItem` INTEGER NOT NULL, `iViewType` INTEGER NOT NULL, `iRadius` TEXT, `iRatio` REAL NOT NULL, `iWidth` INTEGER NOT NULL, `iHeight` INTEGER NOT NULL, `iMediaWidth` INTEGER NOT NULL, `iMediaHeight` INTEGER NOT NULL, `iMediaRadius` TEXT, `iMediaPosition` INTEGER NOT NULL, `iContentPosition` INTEGER NOT NULL, `iContentMargin` TEXT, `iPadding` TEXT, `iMargin` TEXT, `iBgColor` TEXT, `iBgAlpha` REAL, `iStrokeSize` REAL NOT NULL, `iStrokeColor` TEXT, `iTitleColor` TEXT, `iDescColor` TEXT, `iDesc2Color` TEXT, `iTitleIsBold` INTEGER NOT NULL, `iTitleSize` REAL NOT NULL, `iDescSize` REAL NOT NULL, `iDesc2Size` REAL NOT NULL, `iTitleIcon` TEXT, `iDescIcon` TEXT, `iDesc2Icon` TEXT, `iShowMedia` INTEGER NOT NULL, `iShowTypeIcon` INTEGER NOT NULL, `iShowSource` INTEGER NOT NULL, `iShowTitle` INTEGER NOT NULL, `iShowDesc` INTEGER NOT NULL, `iShowDesc2` INTEGER NOT NULL, `iShowPrice` INTEGER NOT NULL, `iShowOff` INTEGER NOT NULL, `iShowRate` INTEGER NOT NULL, `iShowBadge` INTEGER NOT NULL, `iBadgePic` TEXT, `iBadgePosition` INTEGER NOT NULL, `iBadgePercent` REAL NOT NULL, `iBadgeMargin` TEXT, `iShowProgress` INTEGER NOT NULL, `iProgressType` INTEGER NOT NULL, `iProgressPosition` INTEGER NOT NULL, `iProgressThickness` REAL NOT NULL, `iProgressPercent` REAL NOT NULL, `iProgressColor` TEXT, `iProgressBgColor` TEXT, `iProgressMargin` TEXT, `lastChange` INTEGER NOT NULL, `tabletTypeView` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    }
}
