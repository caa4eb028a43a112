/*
 * Adds two columns to UserData by copy-and-swap: build UserData2 with the full new column list,
 * copy every old row into it, drop the old table, rename the new one into its place and recreate
 * the unique index on userId. The order matters, since the copy reads UserData before it is
 * dropped.
 */
package app.db.migrations;

import database.SqlDatabase;

import schema.SchemaMigration;

public final class Migration74To75 extends SchemaMigration {
    Migration74To75() {
        super(74, 75);
    }

    @Override
    public void migrate(SqlDatabase db) {
        // The insert below copies by position, so these columns must stay in UserData's column
        // order, with setPCode and setOCode last.
        db.execute("CREATE TABLE IF NOT EXISTS `UserData2` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `firstName` TEXT, `lastName` TEXT, `username` TEXT, `userLevel` INTEGER NOT NULL, `gender` INTEGER NOT NULL, `ageGroup` TEXT NOT NULL, `email` TEXT, `mobile` TEXT, `avatar` TEXT, `country` TEXT, `state` TEXT, `county` TEXT, `city` TEXT, `birthDate` INTEGER, `commentCount` INTEGER NOT NULL, `readCount` INTEGER NOT NULL, `paintingCount` INTEGER NOT NULL, `quoteCount` INTEGER NOT NULL, `bookmarkCount` INTEGER NOT NULL, `appUsageTime` INTEGER NOT NULL, `walletAmount` INTEGER NOT NULL, `currencyUnit` TEXT, `changeToman` INTEGER NOT NULL, `starCount` INTEGER NOT NULL, `subscribeStartTime` INTEGER NOT NULL, `subscribeExpiryTime` INTEGER NOT NULL, `supportStartTime` INTEGER NOT NULL, `supportExpirationTime` INTEGER NOT NULL, `rank` INTEGER NOT NULL, `score` INTEGER NOT NULL, `narrationCount` INTEGER NOT NULL, `scoreToOtherCount` INTEGER NOT NULL, `campaignCount` INTEGER NOT NULL, `purchasesCount` INTEGER NOT NULL, `mahakStarCount` TEXT, `setPCode` INTEGER NOT NULL, `setOCode` INTEGER NOT NULL)");
        // Existing rows get 0 for the two new trailing columns, setPCode and setOCode.
        db.execute("INSERT INTO `UserData2` SELECT U1.*, 0, 0 FROM (SELECT * FROM UserData) AS U1");
        db.execute("DROP TABLE UserData");
        db.execute("ALTER TABLE UserData2 RENAME TO UserData");
        // Created after the rename so it indexes the table now called UserData; a duplicate userId
        // among the copied rows would make this unique index fail.
        db.execute("CREATE UNIQUE INDEX IF NOT EXISTS `index_UserData_userId` ON `UserData` (`userId`)");
    }
}
