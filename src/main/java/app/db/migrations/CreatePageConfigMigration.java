/*
 * Upgrades a Room database from schema version 129 to 130 by dropping any PageConfig table and
 * creating it again, empty, with 102 columns keyed by id alone. No rows are copied, so every
 * stored page configuration is lost in this step. The constructor is package-private, so code
 * outside app.db.migrations gets an instance through DatabaseMigrations.createPageConfigMigration.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

public final class CreatePageConfigMigration extends Migration {
   CreatePageConfigMigration() {
      // Room runs this step only when its chain of registered migrations passes from 129 to 130;
      // DropPageAndClassroomTablesMigration removes this table again at 134 to 135.
      super(129, 130);
   }

   @Override
   public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
      // Dropping first is what makes the CREATE below take effect: with IF NOT EXISTS alone, an
      // older PageConfig of a different shape would stay and fail Room's schema check after
      // migration.
      db.execSQL("DROP TABLE IF EXISTS `PageConfig`");
      // Room compares each column's type, nullability and the primary key with the PageConfig
      // entity, so columns without NOT NULL (eBgAlpha, eFitType, iShadowType, iShadowSize and
      // others) must map to nullable fields, and any entity change needs a matching edit here.
      db.execSQL("CREATE TABLE IF NOT EXISTS `PageConfig` (`id` INTEGER NOT NULL, `eViewType` INTEGER NOT NULL, `eSlideIsAutoScroll` INTEGER NOT NULL, `eSlideType` INTEGER NOT NULL, `eSlideAnimType` INTEGER NOT NULL, `eSlideShowIndicator` INTEGER NOT NULL, `eSlideIndicatorType` INTEGER NOT NULL, `eDividerType` INTEGER NOT NULL, `ePadding` TEXT, `eMargin` TEXT, `eHeaderPadding` TEXT, `eHeaderMargin` TEXT, `eFgColor` TEXT, `eBgColor` TEXT, `eBgPic` TEXT, `eBgAlpha` REAL, `eRowCount` INTEGER NOT NULL, `eColumnCount` INTEGER NOT NULL, `eVisibleItemCount` REAL NOT NULL, `eOrientation` INTEGER NOT NULL, `eIconWidth` INTEGER NOT NULL, `eIconHeight` INTEGER NOT NULL, `eIconRadius` TEXT, `eRadius` TEXT, `eRatio` REAL NOT NULL, `eShowHeader` INTEGER NOT NULL, `eShowIcon` INTEGER NOT NULL, `eShowTitle` INTEGER NOT NULL, `eShowAllTitle` INTEGER NOT NULL, `eShowAllCount` INTEGER NOT NULL, `eShowAllItem` INTEGER NOT NULL, `eShowHeaderItem` INTEGER NOT NULL, `eHeaderItemPic` TEXT, `eFitType` INTEGER, `eHasClickState` INTEGER NOT NULL, `iViewType` INTEGER NOT NULL, `iRadius` TEXT, `iRatio` REAL NOT NULL, `iWidth` INTEGER NOT NULL, `iHeight` INTEGER NOT NULL, `iMediaWidth` INTEGER NOT NULL, `iMediaHeight` INTEGER NOT NULL, `iMediaRadius` TEXT, `iMediaPosition` INTEGER NOT NULL, `iContentPosition` INTEGER NOT NULL, `iContentMargin` TEXT, `iPadding` TEXT, `iMargin` TEXT, `iBgColor` TEXT, `iBgAlpha` REAL, `iBgPic` TEXT, `iShadowType` INTEGER, `iShadowSize` REAL, `iShadowX` REAL, `iShadowY` REAL, `iShadowColor` TEXT, `iShadowAlpha` REAL NOT NULL, `iStrokeSize` REAL NOT NULL, `iStrokeColor` TEXT, `iTitleColor` TEXT, `iDescColor` TEXT, `iDesc2Color` TEXT, `iTitleIsBold` INTEGER NOT NULL, `iTitleSize` REAL NOT NULL, `iDescSize` REAL NOT NULL, `iDesc2Size` REAL NOT NULL, `iTitleIcon` TEXT, `iDescIcon` TEXT, `iDesc2Icon` TEXT, `iShowMedia` INTEGER NOT NULL, `iShowTypeIcon` INTEGER NOT NULL, `iShowSource` INTEGER NOT NULL, `iShowTitle` INTEGER NOT NULL, `iShowDesc` INTEGER NOT NULL, `iShowDesc2` INTEGER NOT NULL, `iShowPrice` INTEGER NOT NULL, `iShowOff` INTEGER NOT NULL, `iShowRate` INTEGER NOT NULL, `iShowBadge` INTEGER NOT NULL, `iBadgePic` TEXT, `iBadgePosition` INTEGER NOT NULL, `iBadgePercent` REAL NOT NULL, `iBadgeMargin` TEXT, `iShowProgress` INTEGER NOT NULL, `iProgressType` INTEGER NOT NULL, `iProgressPosition` INTEGER NOT NULL, `iProgressThickness` REAL NOT NULL, `iProgressPercent` REAL NOT NULL, `iProgressColor` TEXT, `iProgressBgColor` TEXT, `iProgressMargin` TEXT, `iCoord` TEXT, `iLockPic` TEXT, `iPrerequisitePic` TEXT, `iOverPicW` INTEGER NOT NULL, `iOverPicH` INTEGER NOT NULL, `iOverPicPosition` INTEGER NOT NULL, `iIsZoomable` INTEGER NOT NULL, `iMaxZoom` REAL NOT NULL, `iMinZoom` REAL NOT NULL, `lastChange` INTEGER NOT NULL, `tabletTypeView` INTEGER NOT NULL, PRIMARY KEY(`id`))");
   }
}
