/*
 * Rebuilds the highlights table empty, so stored highlights are discarded.
 */
package app.db.migrations;

import database.SqlDatabase;

import schema.SchemaMigration;

public final class Migration75To76 extends SchemaMigration {
    Migration75To76() {
        super(75, 76);
    }

    @Override
    public void migrate(SqlDatabase db) {
        db.execute("DROP TABLE IF EXISTS highlights");
        // clientId is the AUTOINCREMENT primary key, a column apart from serverId, and every
        // column in this table is NOT NULL.
        db.execute("CREATE TABLE IF NOT EXISTS `highlights` (`clientId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `contentId` INTEGER NOT NULL, `page` INTEGER NOT NULL, `pageLink` TEXT NOT NULL, `startPosition` INTEGER NOT NULL, `endPosition` INTEGER NOT NULL, `text` TEXT NOT NULL, `isUploaded` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)");
    }
}
