/*
 * Migration 113 to 114 replaces the notation table wholesale, so stored rows are lost. likeCount
 * and iLiked are the only nullable integers, so code reading them must handle NULL. commentCount
 * is NOT NULL and needs a value on every insert.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class NotationMigration113To114 extends Migration {
    NotationMigration113To114() {
        super(113, 114);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS `notation`");
        db.execSQL("CREATE TABLE IF NOT EXISTS `notation` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `user` TEXT NOT NULL, `contentId` INTEGER NOT NULL, `contentTitle` TEXT, `contentAuthor` TEXT, `contentPic` TEXT, `quote` TEXT, `text` TEXT, `commentCount` INTEGER NOT NULL, `likeCount` INTEGER, `iLiked` INTEGER, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    }
}
