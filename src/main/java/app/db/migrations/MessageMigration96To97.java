/*
 * Migration 96 to 97 drops Message and recreates it keyed by id alone, so existing messages are
 * discarded. The parent column is nullable TEXT, so a message without a parent stores NULL there.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class MessageMigration96To97 extends Migration {
    MessageMigration96To97() {
        super(96, 97);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS Message");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `user` TEXT NOT NULL, `text` TEXT, `messageType` INTEGER NOT NULL, `fileType` INTEGER NOT NULL, `isSeen` INTEGER NOT NULL, `attachment` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `parent` TEXT, PRIMARY KEY(`id`))");
    }
}
