package app.db.migrations;

import database.SqlDatabase;

import schema.SchemaMigration;

/**
 * Schema step 76 to 77. FenraNia is rebuilt empty, and audio is its only text column marked NOT
 * NULL.
 */
public final class Migration76To77 extends SchemaMigration {
    Migration76To77() {
        super(76, 77);
    }

    @Override
    public void migrate(SqlDatabase db) {
        db.execute("DROP TABLE IF EXISTS FenraNia");
        db.execute("CREATE TABLE IF NOT EXISTS `FenraNia` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `pic` TEXT, `audio` TEXT NOT NULL, `priority` INTEGER NOT NULL, `lang` TEXT, `isSelected` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    }
}
