/*
 * Inserts a nullable parentId column after userId in UserData, using the same
 * build-copy-drop-rename steps as the earlier UserData change. Unlike that step, the copy names
 * every column, because the new column sits in the middle rather than at the end, and parentId is
 * looked up for each row from the account table.
 */
package app.db.migrations;

import database.SqlDatabase;

import schema.SchemaMigration;

public final class Migration77To78 extends SchemaMigration {
    Migration77To78() {
        super(77, 78);
    }

    @Override
    public void migrate(SqlDatabase db) {
        // parentId is the only new column and is nullable, which lets the copy store NULL when no
        // account row matches a user's userId.
        db.execute("CREATE TABLE IF NOT EXISTS `UserData2` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `parentId` INTEGER, `firstName` TEXT, `lastName` TEXT, `username` TEXT, `userLevel` INTEGER NOT NULL, `gender` INTEGER NOT NULL, `ageGroup` TEXT NOT NULL, `email` TEXT, `mobile` TEXT, `avatar` TEXT, `country` TEXT, `state` TEXT, `county` TEXT, `city` TEXT, `birthDate` INTEGER, `commentCount` INTEGER NOT NULL, `readCount` INTEGER NOT NULL, `paintingCount` INTEGER NOT NULL, `quoteCount` INTEGER NOT NULL, `bookmarkCount` INTEGER NOT NULL, `appUsageTime` INTEGER NOT NULL, `walletAmount` INTEGER NOT NULL, `currencyUnit` TEXT, `changeToman` INTEGER NOT NULL, `starCount` INTEGER NOT NULL, `subscribeStartTime` INTEGER NOT NULL, `subscribeExpiryTime` INTEGER NOT NULL, `supportStartTime` INTEGER NOT NULL, `supportExpirationTime` INTEGER NOT NULL, `rank` INTEGER NOT NULL, `score` INTEGER NOT NULL, `narrationCount` INTEGER NOT NULL, `scoreToOtherCount` INTEGER NOT NULL, `campaignCount` INTEGER NOT NULL, `purchasesCount` INTEGER NOT NULL, `mahakStarCount` TEXT, `setPCode` INTEGER NOT NULL, `setOCode` INTEGER NOT NULL)");
        // The new parentId column is filled from the matching row of the account table.
        db.execute("INSERT INTO `UserData2` SELECT U1.id, U1.userId, (SELECT parentId FROM account WHERE userId = U1.userId) As parentId, U1.firstName, U1.lastName, U1.username, U1.userLevel, U1.gender, U1.ageGroup, U1.email, U1.mobile, U1.avatar, U1.country, U1.state, U1.county, U1.city, U1.birthDate, U1.commentCount, U1.readCount, U1.paintingCount, U1.quoteCount, U1.bookmarkCount, U1.appUsageTime, U1.walletAmount, U1.currencyUnit, U1.changeToman, U1.starCount, U1.subscribeStartTime, U1.subscribeExpiryTime, U1.supportStartTime, U1.supportExpirationTime, U1.rank, U1.score, U1.narrationCount, U1.scoreToOtherCount, U1.campaignCount, U1.purchasesCount, U1.mahakStarCount, U1.setPCode, U1.setOCode  FROM (SELECT * FROM UserData) AS U1");
        // The old table is dropped only after the copy, which reads both UserData and account.
        db.execute("DROP TABLE UserData");
        db.execute("ALTER TABLE UserData2 RENAME TO UserData");
        // Recreated on the renamed table; a duplicate userId among the copied rows would make this
        // unique index fail.
        db.execute("CREATE UNIQUE INDEX IF NOT EXISTS `index_UserData_userId` ON `UserData` (`userId`)");
    }
}
