/*
 * Adds the interactiveVideo column to textbook for schema 93 to 94 while keeping existing rows. A
 * copy table is filled from the old one, and the old table is then dropped so the copy can take
 * its name.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration93To94 extends Migration {

    Migration93To94() {
        super(93, 94);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        // Rebuild textbook with one extra trailing column, copying the old rows and filling it with NULL
        db.execSQL("CREATE TABLE IF NOT EXISTS `textbook2` (`id` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `elementId` INTEGER, `text` TEXT, `pic` TEXT, `type` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `authors` TEXT, `attachments` TEXT, `tags` TEXT, `banners` TEXT, `rate` TEXT, `intro` TEXT, `stream` TEXT, `iLiked` INTEGER, `downloadCount` INTEGER, `paintCount` INTEGER, `commentCount` INTEGER, `commentingState` INTEGER NOT NULL, `commentingExpire` INTEGER, `hasPainting` INTEGER, `hasVoiceRecording` INTEGER, `pricing` TEXT, `createdAt` INTEGER NOT NULL, `lang` TEXT NOT NULL, `unfavourable` INTEGER NOT NULL, `nextId` INTEGER, `prevId` INTEGER, `totalCount` INTEGER NOT NULL, `offset` INTEGER NOT NULL, `morepics` TEXT, `interactiveVideo` TEXT, PRIMARY KEY(`id`))");
        // The select matches columns by position, so textbook must hold exactly the first 32 of
        // these columns in this order or the insert fails. interactiveVideo is nullable, so the
        // NULL filler is accepted.
        db.execSQL("INSERT INTO `textbook2` SELECT T.*, NULL FROM (SELECT * FROM textbook) AS T");
        // This drop must come after the copy and before the rename, which needs the name textbook
        // to be free.
        db.execSQL("DROP TABLE textbook");
        db.execSQL("ALTER TABLE textbook2 RENAME TO textbook");
    }
}
