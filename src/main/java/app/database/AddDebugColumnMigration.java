/*
 * Room migration from schema version 1 to 2 that adds a nullable integer debug column to the
 * account table; existing rows get NULL there.
 */
package app.database;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class AddDebugColumnMigration extends Migration {

    AddDebugColumnMigration() {
        super(1, 2);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("ALTER TABLE `account` ADD COLUMN `debug` INTEGER");
    }
}
