/*
 * Adds a showType column to PageElement for the 83 to 84 step. It copies all rows into a
 * PageElement2 table that has the extra column, replaces the old table with it, and re-creates the
 * unique index on id, pageId, pageType and lang.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class PageElementShowTypeMigration extends Migration {
    PageElementShowTypeMigration() {
        super(83, 84);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `PageElement2` (" +
                "`id` INTEGER NOT NULL, " +
                "`elementId` INTEGER NOT NULL, " +
                "`pageId` INTEGER NOT NULL, " +
                "`pageType` INTEGER NOT NULL, " +
                "`classId` INTEGER NOT NULL, " +
                "`type` INTEGER NOT NULL, " +
                "`title` TEXT, " +
                "`entity` INTEGER NOT NULL, " +
                "`desc` TEXT, " +
                "`icon` TEXT, " +
                "`action` TEXT, " +
                "`priority` INTEGER NOT NULL, " +
                "`totalCount` INTEGER NOT NULL, " +
                "`configId` INTEGER NOT NULL, " +
                "`viewType` INTEGER NOT NULL, " +
                "`eAllPic` TEXT, " +
                "`publishState` INTEGER NOT NULL, " +
                "`readOnly` INTEGER NOT NULL, " +
                "`lang` TEXT NOT NULL, " +
                "`showType` INTEGER NOT NULL, " +
                "PRIMARY KEY(`id`, `pageId`, `pageType`)" +
                ")"
        );
        // E.* must yield exactly the nineteen older columns in declaration order so that showType,
        // set to 0 for every existing row, lands in the twentieth; showType is NOT NULL with no
        // default, so the literal is required.
        db.execSQL("INSERT INTO `PageElement2`" +
                " SELECT E.*, 0 as showType FROM (SELECT * FROM PageElement) AS E");
        db.execSQL("DROP TABLE PageElement");
        db.execSQL("ALTER TABLE PageElement2 RENAME TO PageElement");
        // Needed again because dropping PageElement removed the old index; the name and columns
        // must be the ones Room expects for this table.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " +
                "`index_PageElement_id_pageId_pageType_lang` ON `PageElement` (`id`, `pageId`, `pageType`, `lang`)"
        );
    }
}
