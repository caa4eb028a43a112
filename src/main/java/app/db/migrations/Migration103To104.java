/*
 * Rebuilds the Question table empty for schema 103 to 104 by dropping it and recreating it with
 * its full column list, so existing rows are discarded.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration103To104 extends Migration {

    Migration103To104() {
        super(103, 104);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        // The drop comes before the create so the IF NOT EXISTS guard cannot keep an older
        // Question layout in place.
        db.execSQL("DROP TABLE IF EXISTS `Question`");
        // The primary key is id alone, so there is one row per question id. parentId, nextId and
        // prevId are plain integer columns with no foreign key constraints.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Question` (`id` INTEGER NOT NULL, `parentId` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `desc2` TEXT, `bgColor` TEXT, `text` TEXT, `entity` INTEGER NOT NULL, `pic` TEXT, `video` TEXT, `audio` TEXT, `type` INTEGER NOT NULL, `authors` TEXT, `attachment` TEXT, `tags` TEXT, `banners` TEXT, `rate` TEXT, `intro` TEXT, `stream` TEXT, `iLiked` INTEGER, `downloadCount` INTEGER, `paintCount` INTEGER, `commentCount` INTEGER, `commentingState` INTEGER NOT NULL, `commentingExpire` INTEGER, `hasPainting` INTEGER, `hasVoiceRecording` INTEGER, `pricing` TEXT, `question` TEXT, `questionPic` TEXT, `questionAudio` TEXT, `questionVideo` TEXT, `choices` TEXT, `answer` TEXT, `priority` INTEGER NOT NULL, `nextId` INTEGER, `prevId` INTEGER, `totalCount` INTEGER NOT NULL, `offset` INTEGER NOT NULL, `unfavourable` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `userAnswer` TEXT, PRIMARY KEY(`id`))");
    }
}
