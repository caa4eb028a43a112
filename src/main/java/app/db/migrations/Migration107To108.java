/*
 * Rebuilds the NotifClassroom table empty for schema 107 to 108, dropping any existing rows.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration107To108 extends Migration {

    Migration107To108() {
        super(107, 108);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS `NotifClassroom`");
        // lang, status, role and liveLink are NOT NULL text, so every row written later must carry
        // them, while description and teacher may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `NotifClassroom` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `lang` TEXT NOT NULL, `status` TEXT NOT NULL, `role` TEXT NOT NULL, `startsTimeAte` INTEGER NOT NULL, `expiresTimeAt` INTEGER NOT NULL, `description` TEXT, `liveLink` TEXT NOT NULL, `teacher` TEXT, PRIMARY KEY(`id`))");
    }
}
