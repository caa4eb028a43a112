/*
 * Makes several schema changes in one step: UserData gains two nullable trailing columns through
 * the copy-and-swap steps and keeps its rows, while PageElement, Slide, Lesson, campaign and
 * textbook are dropped and recreated empty. The later drops use no IF EXISTS, so each of those
 * tables must already be present or its DROP statement errors.
 */
package app.db.migrations;

import database.SqlDatabase;

import schema.SchemaMigration;

public final class Migration78To79 extends SchemaMigration {
    Migration78To79() {
        super(78, 79);
    }

    @Override
    public void migrate(SqlDatabase db) {
        // Same column list as after the previous step, with nationalCode and nationalCardPic
        // appended at the end as nullable TEXT.
        db.execute("CREATE TABLE IF NOT EXISTS `UserData2` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `parentId` INTEGER, `firstName` TEXT, `lastName` TEXT, `username` TEXT, `userLevel` INTEGER NOT NULL, `gender` INTEGER NOT NULL, `ageGroup` TEXT NOT NULL, `email` TEXT, `mobile` TEXT, `avatar` TEXT, `country` TEXT, `state` TEXT, `county` TEXT, `city` TEXT, `birthDate` INTEGER, `commentCount` INTEGER NOT NULL, `readCount` INTEGER NOT NULL, `paintingCount` INTEGER NOT NULL, `quoteCount` INTEGER NOT NULL, `bookmarkCount` INTEGER NOT NULL, `appUsageTime` INTEGER NOT NULL, `walletAmount` INTEGER NOT NULL, `currencyUnit` TEXT, `changeToman` INTEGER NOT NULL, `starCount` INTEGER NOT NULL, `subscribeStartTime` INTEGER NOT NULL, `subscribeExpiryTime` INTEGER NOT NULL, `supportStartTime` INTEGER NOT NULL, `supportExpirationTime` INTEGER NOT NULL, `rank` INTEGER NOT NULL, `score` INTEGER NOT NULL, `narrationCount` INTEGER NOT NULL, `scoreToOtherCount` INTEGER NOT NULL, `campaignCount` INTEGER NOT NULL, `purchasesCount` INTEGER NOT NULL, `mahakStarCount` TEXT, `setPCode` INTEGER NOT NULL, `setOCode` INTEGER NOT NULL, `nationalCode` TEXT, `nationalCardPic` TEXT)");
        // SELECT * copies by position, so UserData's columns must match the first columns here in
        // order; the two new columns get NULL for every existing row.
        db.execute("INSERT INTO `UserData2` SELECT *, null AS nationalCode, null AS nationalCardPic  FROM (SELECT * FROM UserData)");
        db.execute("DROP TABLE UserData");
        db.execute("ALTER TABLE UserData2 RENAME TO UserData");
        db.execute("CREATE UNIQUE INDEX IF NOT EXISTS `index_UserData_userId` ON `UserData` (`userId`)");
        // PageElement keeps its earlier shape apart from a new NOT NULL readOnly column placed
        // before lang, and its rows are not copied into the new table.
        db.execute("DROP TABLE PageElement");
        db.execute("CREATE TABLE IF NOT EXISTS `PageElement` (`id` INTEGER NOT NULL, `elementId` INTEGER NOT NULL, `pageId` INTEGER NOT NULL, `pageType` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `title` TEXT, `entity` INTEGER NOT NULL, `desc` TEXT, `icon` TEXT, `action` TEXT, `priority` INTEGER NOT NULL, `totalCount` INTEGER NOT NULL, `configId` INTEGER NOT NULL, `viewType` INTEGER NOT NULL, `eAllPic` TEXT, `publishState` INTEGER NOT NULL, `readOnly` INTEGER NOT NULL, `lang` TEXT NOT NULL, PRIMARY KEY(`id`, `pageId`, `pageType`))");
        // Recreated because dropping the table also removes its index; the columns and name match
        // the earlier definition.
        db.execute("CREATE UNIQUE INDEX IF NOT EXISTS `index_PageElement_id_pageId_pageType_lang` ON `PageElement` (`id`, `pageId`, `pageType`, `lang`)");
        // Slide, Lesson, campaign and textbook are each replaced empty, each with id as sole
        // primary key and a nullable INTEGER elementId column.
        db.execute("DROP TABLE Slide");
        db.execute("CREATE TABLE IF NOT EXISTS `Slide` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `desc2` TEXT, `pic` TEXT, `elementId` INTEGER, `video` TEXT, `action` TEXT, `lang` TEXT, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execute("DROP TABLE Lesson");
        db.execute("CREATE TABLE IF NOT EXISTS `Lesson` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `catId` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `markdown` TEXT, `pic` TEXT, `elementId` INTEGER, `video` TEXT, `banners` TEXT, `extraPic` TEXT, `sources` TEXT, `classId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `expireDate` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execute("DROP TABLE campaign");
        // In campaign every TEXT column is nullable, while createdAt, expireDate and resultDate
        // are NOT NULL.
        db.execute("CREATE TABLE IF NOT EXISTS `campaign` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `markdown` TEXT, `pic` TEXT, `elementId` INTEGER, `video` TEXT, `extraPic` TEXT, `winnerPic` TEXT, `type` INTEGER NOT NULL, `sources` TEXT, `commentingState` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `expireDate` INTEGER NOT NULL, `resultDate` INTEGER NOT NULL, `workRequirement` TEXT, PRIMARY KEY(`id`))");
        db.execute("DROP TABLE textbook");
        // textbook requires type, priority, commentingState, createdAt, lang, unfavourable,
        // totalCount and offset, while counters such as downloadCount and commentCount are
        // nullable; offset needs its backticks because it is an SQL keyword.
        db.execute("CREATE TABLE IF NOT EXISTS `textbook` (`id` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `elementId` INTEGER, `text` TEXT, `pic` TEXT, `type` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `authors` TEXT, `attachments` TEXT, `tags` TEXT, `banners` TEXT, `rate` TEXT, `intro` TEXT, `stream` TEXT, `iLiked` INTEGER, `downloadCount` INTEGER, `paintCount` INTEGER, `commentCount` INTEGER, `commentingState` INTEGER NOT NULL, `commentingExpire` INTEGER, `hasPainting` INTEGER, `hasVoiceRecording` INTEGER, `pricing` TEXT, `createdAt` INTEGER NOT NULL, `lang` TEXT NOT NULL, `unfavourable` INTEGER NOT NULL, `nextId` INTEGER, `prevId` INTEGER, `totalCount` INTEGER NOT NULL, `offset` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    }
}
