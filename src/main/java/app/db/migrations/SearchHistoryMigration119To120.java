/*
 * Recreates the SearchHistory table empty for the step from version 119 to 120.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class SearchHistoryMigration119To120 extends Migration {
    SearchHistoryMigration119To120() {
        super(119, 120);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS `SearchHistory`");
        // The table is keyed by userId and word, so each user holds one row per word, while the
        // same word searched by two users gives two rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistory` (`userId` INTEGER NOT NULL, `word` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`userId`, `word`))");
    }
}
