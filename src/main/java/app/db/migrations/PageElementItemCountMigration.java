/*
 * Rebuilds PageElement for the 86 to 87 step only to change eBgColor from INTEGER NOT NULL to TEXT
 * that allows NULL, keeping every row. Apart from that, the twenty-three columns, the key and the
 * index are the same as before.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class PageElementItemCountMigration extends Migration {
    PageElementItemCountMigration() {
        super(86, 87);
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
                "`eBgColor` TEXT, " +
                "`itemCount` INTEGER NOT NULL, " +
                "PRIMARY KEY(`id`, `pageId`, `pageType`)" +
                ")"
        );
        // SELECT * copies by position into the identical layout; because eBgColor now has TEXT
        // affinity, SQLite stores an existing integer such as 0 as the text '0'.
        db.execSQL("INSERT INTO `PageElement2` SELECT * FROM PageElement");
        // Drop, rename and index re-creation run in this order because the name must be free
        // before the rename, and the index is removed along with the dropped table.
        db.execSQL("DROP TABLE PageElement");
        db.execSQL("ALTER TABLE PageElement2 RENAME TO PageElement");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " +
                "`index_PageElement_id_pageId_pageType_lang` ON `PageElement` (`id`, `pageId`, `pageType`, `lang`)"
        );
    }
}
