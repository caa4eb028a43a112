/*
 * Adds an elements TEXT column to UserData at the 84 to 85 step. It creates a UserData2 table with
 * the full new layout and copies every row into it with elements set to NULL. The old table is
 * then dropped and UserData2 takes its name. The unique userId index is built again because
 * dropping the table removed it, and Room then checks the result against the UserData entity.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class UserDataElementsMigration extends Migration {
    UserDataElementsMigration() {
        super(84, 85);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // id keeps AUTOINCREMENT, so the copied id values stay as they are and rows inserted later
        // receive ids above the largest one copied.
        db.execSQL("CREATE TABLE IF NOT EXISTS `UserData2` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`userId` INTEGER NOT NULL, " +
                "`parentId` INTEGER, " +
                "`firstName` TEXT, " +
                "`lastName` TEXT, " +
                "`username` TEXT, " +
                "`userLevel` INTEGER NOT NULL, " +
                "`gender` INTEGER NOT NULL, " +
                "`ageGroup` TEXT NOT NULL, " +
                "`email` TEXT, " +
                "`mobile` TEXT, " +
                "`avatar` TEXT, " +
                "`country` TEXT, " +
                "`state` TEXT, " +
                "`county` TEXT, " +
                "`city` TEXT, " +
                "`birthDate` INTEGER, " +
                "`commentCount` INTEGER NOT NULL, " +
                "`readCount` INTEGER NOT NULL, " +
                "`paintingCount` INTEGER NOT NULL, " +
                "`quoteCount` INTEGER NOT NULL, " +
                "`bookmarkCount` INTEGER NOT NULL, " +
                "`appUsageTime` INTEGER NOT NULL, " +
                "`walletAmount` INTEGER NOT NULL, " +
                "`currencyUnit` TEXT, " +
                "`changeToman` INTEGER NOT NULL, " +
                "`starCount` INTEGER NOT NULL, " +
                "`subscribeStartTime` INTEGER NOT NULL, " +
                "`subscribeExpiryTime` INTEGER NOT NULL, " +
                "`supportStartTime` INTEGER NOT NULL, " +
                "`supportExpirationTime` INTEGER NOT NULL, " +
                "`rank` INTEGER NOT NULL, " +
                "`score` INTEGER NOT NULL, " +
                "`narrationCount` INTEGER NOT NULL, " +
                "`scoreToOtherCount` INTEGER NOT NULL, " +
                "`campaignCount` INTEGER NOT NULL, " +
                "`purchasesCount` INTEGER NOT NULL, " +
                "`mahakStarCount` TEXT, " +
                "`setPCode` INTEGER NOT NULL, " +
                "`setOCode` INTEGER NOT NULL, " +
                "`fields` TEXT, " +
                "`elements` TEXT" +
                ")");
        // Columns are named one by one from the old table, so its physical column order does not
        // matter, but the list must follow UserData2's declaration order because the insert gives
        // no target column list; for example fields is the forty-first value and the NULL for
        // elements the forty-second. A column that is renamed or missing in the old table makes
        // the statement fail and aborts the migration.
        db.execSQL("INSERT INTO `UserData2` SELECT U1.id," +
                " U1.userId," +
                " U1.parentId," +
                " U1.firstName," +
                " U1.lastName," +
                " U1.username," +
                " U1.userLevel," +
                " U1.gender," +
                " U1.ageGroup," +
                " U1.email," +
                " U1.mobile," +
                " U1.avatar," +
                " U1.country," +
                " U1.state," +
                " U1.county," +
                " U1.city," +
                " U1.birthDate," +
                " U1.commentCount," +
                " U1.readCount," +
                " U1.paintingCount," +
                " U1.quoteCount," +
                " U1.bookmarkCount," +
                " U1.appUsageTime," +
                " U1.walletAmount," +
                " U1.currencyUnit," +
                " U1.changeToman," +
                " U1.starCount," +
                " U1.subscribeStartTime," +
                " U1.subscribeExpiryTime," +
                " U1.supportStartTime," +
                " U1.supportExpirationTime," +
                " U1.rank," +
                " U1.score," +
                " U1.narrationCount," +
                " U1.scoreToOtherCount," +
                " U1.campaignCount," +
                " U1.purchasesCount," +
                " U1.mahakStarCount," +
                " U1.setPCode," +
                " U1.setOCode," +
                " U1.fields," +
                " null AS elements" +
                " FROM (SELECT * FROM UserData) AS U1");
        // Dropping happens only after the copy, so no rows are lost, and before the rename, so the
        // name UserData is free.
        db.execSQL("DROP TABLE UserData");
        db.execSQL("ALTER TABLE UserData2 RENAME TO UserData");
        // Built after the copy, so two copied rows sharing a userId would make this statement
        // fail.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_UserData_userId` ON `UserData` (`userId`)");
    }
}
