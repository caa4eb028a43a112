/*
 * Replaces the PageConfig table during the 79 to 80 upgrade: the old table and all its rows are
 * dropped, then an empty table is created with the new column layout. The columns fall into a
 * group prefixed e and a group prefixed i, followed by lastChange and tabletTypeView, and id alone
 * is the key. Room compares this table with the PageConfig entity once migrate finishes, so an
 * edit to any column here must be matched in the entity, and the reverse.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class PageConfigMigration extends Migration {
    /**
     * Package-private, so only code in app.db.migrations can create this migration.
     */
    PageConfigMigration() {
        // Room applies this step only to a database stored at version 79, producing version 80.
        super(79, 80);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // No data is carried over, so after the upgrade the table starts empty; IF EXISTS lets the
        // step run even when the table is absent.
        db.execSQL("DROP TABLE IF EXISTS PageConfig");
        // Every INTEGER NOT NULL and REAL NOT NULL column has no DEFAULT, so each insert must
        // supply a value for it; only the TEXT columns plus eBgAlpha and iBgAlpha accept NULL.
        // Flags such as eShowHeader are INTEGER because SQLite has no boolean type, and
        // eVisibleItemCount is REAL, so it can hold a fractional count.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PageConfig` " +
                "(`id` INTEGER NOT NULL, " +
                "`eViewType` INTEGER NOT NULL, " +
                "`eSlideIsAutoScroll` INTEGER NOT NULL, " +
                "`eSlideType` INTEGER NOT NULL, " +
                "`eSlideAnimType` INTEGER NOT NULL, " +
                "`eSlideShowIndicator` INTEGER NOT NULL, " +
                "`eSlideIndicatorType` INTEGER NOT NULL, " +
                "`eDividerType` INTEGER NOT NULL, " +
                "`ePadding` TEXT, " +
                "`eMargin` TEXT, " +
                "`eHeaderPadding` TEXT, " +
                "`eHeaderMargin` TEXT, " +
                "`eFgColor` TEXT, " +
                "`eBgColor` TEXT, " +
                "`eBgPic` TEXT, " +
                "`eBgAlpha` REAL, " +
                "`eRowCount` INTEGER NOT NULL, " +
                "`eColumnCount` INTEGER NOT NULL, " +
                "`eVisibleItemCount` REAL NOT NULL, " +
                "`eOrientation` INTEGER NOT NULL, " +
                "`eIconWidth` INTEGER NOT NULL, " +
                "`eIconHeight` INTEGER NOT NULL, " +
                "`eIconRadius` TEXT, " +
                "`eRadius` TEXT, " +
                "`eShowHeader` INTEGER NOT NULL, " +
                "`eShowIcon` INTEGER NOT NULL, " +
                "`eShowTitle` INTEGER NOT NULL, " +
                "`eShowAllTitle` INTEGER NOT NULL, " +
                "`eShowAllCount` INTEGER NOT NULL, " +
                "`eShowAllItem` INTEGER NOT NULL, " +
                "`eShowHeaderItem` INTEGER NOT NULL, " +
                "`eHeaderItemPic` TEXT, " +
                "`iViewType` INTEGER NOT NULL, " +
                "`iRadius` TEXT, " +
                "`iRatio` REAL NOT NULL, " +
                "`iWidth` INTEGER NOT NULL, " +
                "`iHeight` INTEGER NOT NULL, " +
                "`iMediaWidth` INTEGER NOT NULL, " +
                "`iMediaHeight` INTEGER NOT NULL, " +
                "`iMediaRadius` TEXT, " +
                "`iMediaPosition` INTEGER NOT NULL, " +
                "`iContentPosition` INTEGER NOT NULL, " +
                "`iContentMargin` TEXT, " +
                "`iPadding` TEXT, " +
                "`iMargin` TEXT, " +
                "`iBgColor` TEXT, " +
                "`iBgAlpha` REAL, " +
                "`iStrokeSize` REAL NOT NULL, " +
                "`iStrokeColor` TEXT, " +
                "`iTitleColor` TEXT, " +
                "`iDescColor` TEXT, " +
                "`iDesc2Color` TEXT, " +
                "`iTitleIsBold` INTEGER NOT NULL, " +
                "`iTitleSize` REAL NOT NULL, " +
                "`iDescSize` REAL NOT NULL, " +
                "`iDesc2Size` REAL NOT NULL, " +
                "`iTitleIcon` TEXT, " +
                "`iDescIcon` TEXT, " +
                "`iDesc2Icon` TEXT, " +
                "`iShowMedia` INTEGER NOT NULL, " +
                "`iShowTypeIcon` INTEGER NOT NULL, " +
                "`iShowSource` INTEGER NOT NULL, " +
                "`iShowTitle` INTEGER NOT NULL, " +
                "`iShowDesc` INTEGER NOT NULL, " +
                "`iShowDesc2` INTEGER NOT NULL, " +
                "`iShowPrice` INTEGER NOT NULL, " +
                "`iShowOff` INTEGER NOT NULL, " +
                "`iShowRate` INTEGER NOT NULL, " +
                "`iShowBadge` INTEGER NOT NULL, " +
                "`iBadgePic` TEXT, " +
                "`iBadgePosition` INTEGER NOT NULL, " +
                "`iBadgePercent` REAL NOT NULL, " +
                "`iBadgeMargin` TEXT, " +
                "`iShowProgress` INTEGER NOT NULL, " +
                "`iProgressType` INTEGER NOT NULL, " +
                "`iProgressPosition` INTEGER NOT NULL, " +
                "`iProgressThickness` REAL NOT NULL, " +
                "`iProgressPercent` REAL NOT NULL, " +
                "`iProgressColor` TEXT, " +
                "`iProgressBgColor` TEXT, " +
                "`iProgressMargin` TEXT, " +
                "`lastChange` INTEGER NOT NULL, " +
                "`tabletTypeView` INTEGER NOT NULL, " +
                "PRIMARY KEY(`id`))");
    }
}
