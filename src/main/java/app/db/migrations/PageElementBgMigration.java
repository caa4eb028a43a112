/*
 * Upgrades PageElement from 85 to 86 by rebuilding it: a PageElement2 table is created with the
 * twenty earlier columns plus eBgPic, eBgColor and itemCount, filled from PageElement, then given
 * the old name, and the unique index is created again. Existing rows are kept, and their three new
 * columns get NULL, 0 and 0.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class PageElementBgMigration extends Migration {
    PageElementBgMigration() {
        super(85, 86);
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
                "`eBgPic` TEXT, " +
                "`eBgColor` INTEGER NOT NULL, " +
                "`itemCount` INTEGER NOT NULL, " +
                "PRIMARY KEY(`id`, `pageId`, `pageType`)" +
                ")"
        );
        // E.* is matched by position, so the old table's twenty columns must sit in the same order
        // as the first twenty here; for example a row's lang lands in column 19 and the three
        // literals fill columns 21 to 23. A count mismatch makes the insert fail.
        db.execSQL("INSERT INTO `PageElement2`" +
                " SELECT E.*, null as eBgPic, 0 as eBgColor, 0 as itemCount FROM (SELECT * FROM PageElement) AS E");
        // The old table is dropped before the rename because PageElement2 cannot take a name still
        // in use; dropping it also removes its index, which is why the index is created again
        // afterwards.
        db.execSQL("DROP TABLE PageElement");
        db.execSQL("ALTER TABLE PageElement2 RENAME TO PageElement");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " +
                "`index_PageElement_id_pageId_pageType_lang` ON `PageElement` (`id`, `pageId`, `pageType`, `lang`)"
        );
    }
}
