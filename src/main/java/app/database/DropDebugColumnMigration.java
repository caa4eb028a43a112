package app.database;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class DropDebugColumnMigration extends Migration {

    DropDebugColumnMigration() {
        // Runs only when upgrading from schema version 2 to 3.
        super(2, 3);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        // Removes the column added in the 1 to 2 step; its values are lost.
        db.execSQL("ALTER TABLE `account` DROP COLUMN `debug`");
    }
}
