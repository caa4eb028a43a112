/*
 * Adds the GameMapVisitedItem table when the database goes from version 123 to 124.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class GameMapVisitedItemMigration123To124 extends Migration {
    GameMapVisitedItemMigration123To124() {
        super(123, 124);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        // With no drop first, an existing table keeps its rows; each gameMapId and itemId pair may
        // appear once.
        db.execSQL("CREATE TABLE IF NOT EXISTS `GameMapVisitedItem` (`gameMapId` INTEGER NOT NULL, `itemId` INTEGER NOT NULL, PRIMARY KEY(`gameMapId`, `itemId`))");
    }
}
