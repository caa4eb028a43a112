/*
 * Replaces the PageElement table and its index with an empty table, discarding existing rows.
 */
package app.db.migrations;

import database.SqlDatabase;

import schema.SchemaMigration;

public final class Migration71To72 extends SchemaMigration {
    Migration71To72() {
        super(71, 72);
    }

    @Override
    public void migrate(SqlDatabase db) {
        db.execute("DROP TABLE IF EXISTS `PageElement`");
        db.execute("DROP INDEX IF EXISTS `index_PageElement_id_pageId_pageType_lang`");
        // The primary key leaves out lang, so two rows with the same id, pageId and pageType but
        // different lang values still conflict; lang itself is NOT NULL.
        db.execute("CREATE TABLE IF NOT EXISTS `PageElement` (`id` INTEGER NOT NULL, `elementId` INTEGER NOT NULL, `pageId` INTEGER NOT NULL, `pageType` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `title` TEXT, `entity` INTEGER NOT NULL, `desc` TEXT, `icon` TEXT, `action` TEXT, `priority` INTEGER NOT NULL, `totalCount` INTEGER NOT NULL, `configId` INTEGER NOT NULL, `viewType` INTEGER NOT NULL, `eAllPic` TEXT, `publishState` INTEGER NOT NULL, `lang` TEXT NOT NULL, PRIMARY KEY(`id`, `pageId`, `pageType`))");
        // The index name and column list include lang, which the primary key does not.
        db.execute("CREATE UNIQUE INDEX IF NOT EXISTS `index_PageElement_id_pageId_pageType_lang` ON `PageElement` (`id`, `pageId`, `pageType`, `lang`)");
    }
}
