/*
 * Deletes the highlights table and every row in it when the database moves from version 125 to
 * 126; nothing is created in its place.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class HighlightsMigration125To126 extends Migration {
    HighlightsMigration125To126() {
        super(125, 126);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        // IF EXISTS lets the step pass when the table is already gone.
        db.execSQL("DROP TABLE IF EXISTS `highlights`");
    }
}
