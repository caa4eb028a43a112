/*
 * Adds a nullable morepics column to textbook at the 87 to 88 step. It builds textbook2 with the
 * extra column, copies every row into it and renames it over the old table; no index is created
 * here.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class TextbookMigration extends Migration {
    TextbookMigration() {
        super(87, 88);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `textbook2` (" +
                "`id` INTEGER NOT NULL, " +
                "`title` TEXT, " +
                "`desc` TEXT, " +
                "`elementId` INTEGER, " +
                "`text` TEXT, " +
                "`pic` TEXT, " +
                "`type` INTEGER NOT NULL, " +
                "`priority` INTEGER NOT NULL, " +
                "`authors` TEXT, " +
                "`attachments` TEXT, " +
                "`tags` TEXT, " +
                "`banners` TEXT, " +
                "`rate` TEXT, " +
                "`intro` TEXT, " +
                "`stream` TEXT, " +
                "`iLiked` INTEGER, " +
                "`downloadCount` INTEGER, " +
                "`paintCount` INTEGER, " +
                "`commentCount` INTEGER, " +
                "`commentingState` INTEGER NOT NULL, " +
                "`commentingExpire` INTEGER, " +
                "`hasPainting` INTEGER, " +
                "`hasVoiceRecording` INTEGER, " +
                "`pricing` TEXT, " +
                "`createdAt` INTEGER NOT NULL, " +
                "`lang` TEXT NOT NULL, " +
                "`unfavourable` INTEGER NOT NULL, " +
                "`nextId` INTEGER, " +
                "`prevId` INTEGER, " +
                "`totalCount` INTEGER NOT NULL, " +
                "`offset` INTEGER NOT NULL, " +
                "`morepics` TEXT, " +
                "PRIMARY KEY(`id`)" +
                ")"
        );
        // T.* is matched by position, so the old textbook must hold exactly the first thirty-one
        // columns in this order; the trailing NULL fills morepics, the thirty-second. A column
        // count mismatch makes the insert fail and aborts the migration.
        db.execSQL("INSERT INTO `textbook2`" +
                " SELECT T.*, NULL FROM (SELECT * FROM textbook) AS T");
        // The drop must come before the rename because the name textbook has to be free; the rows
        // are already safe in textbook2 at this point.
        db.execSQL("DROP TABLE textbook");
        db.execSQL("ALTER TABLE textbook2 RENAME TO textbook");
    }
}
