/*
 * Drops and recreates the Page table empty, with a unique index on id, type, userId and lang.
 */
package app.db.migrations;

import database.SqlDatabase;

import schema.SchemaMigration;

public final class Migration73To74 extends SchemaMigration {
    Migration73To74() {
        super(73, 74);
    }

    @Override
    public void migrate(SqlDatabase db) {
        db.execute("DROP TABLE IF EXISTS `Page`");
        db.execute("DROP INDEX IF EXISTS `index_Page_id_type_userId_lang`");
        // id alone is the primary key; lang is NOT NULL, while pageConfig, header, footer and fab
        // are nullable TEXT.
        db.execute("CREATE TABLE IF NOT EXISTS `Page` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `lang` TEXT NOT NULL, `pageConfig` TEXT, `header` TEXT, `footer` TEXT, `fab` TEXT, PRIMARY KEY(`id`))");
        db.execute("CREATE UNIQUE INDEX IF NOT EXISTS `index_Page_id_type_userId_lang` ON `Page` (`id`, `type`, `userId`, `lang`)");
    }
}
