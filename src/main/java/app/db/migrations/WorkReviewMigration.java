/*
 * Replaces the WorkReview table at the 81 to 82 step, dropping it with any rows it held and then
 * creating it empty.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class WorkReviewMigration extends Migration {
    WorkReviewMigration() {
        super(81, 82);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS WorkReview");
        // The key combines id, parentId and pageId, so the same id can be stored once for each
        // parent and page pair; user is TEXT NOT NULL with no default, so every insert must supply
        // it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `WorkReview` (" +
                "`id` INTEGER NOT NULL, " +
                "`user` TEXT NOT NULL, " +
                "`userId` INTEGER NOT NULL, " +
                "`parentId` INTEGER NOT NULL, " +
                "`pageId` INTEGER NOT NULL, " +
                "`title` TEXT, " +
                "`description` TEXT, " +
                "`type` INTEGER NOT NULL, " +
                "`url` TEXT, " +
                "`pic` TEXT, " +
                "`publishState` INTEGER NOT NULL, " +
                "`createdAt` INTEGER NOT NULL, " +
                "`score` INTEGER NOT NULL, " +
                "`rate` TEXT, " +
                "`likeCount` INTEGER, " +
                "`iLiked` INTEGER, " +
                "PRIMARY KEY(`id`, `parentId`, `pageId`)" +
                ")"
        );
    }
}
