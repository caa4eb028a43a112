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
        // Removes the column added in the 1 to 2 step; its values are lost. The table is rebuilt
        // without it, as SQLite before 3.35 (Android before 14) has no DROP COLUMN.
        db.execSQL("CREATE TABLE IF NOT EXISTS `account2` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `parentId` INTEGER, `username` TEXT, `token` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `level` INTEGER NOT NULL, `expire` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL)");
        db.execSQL("INSERT INTO `account2` (`id`, `userId`, `parentId`, `username`, `token`, `refreshToken`, `level`, `expire`, `isSelected`) SELECT `id`, `userId`, `parentId`, `username`, `token`, `refreshToken`, `level`, `expire`, `isSelected` FROM `account`");
        db.execSQL("DROP TABLE `account`");
        db.execSQL("ALTER TABLE `account2` RENAME TO `account`");
        // The drop took the unique index with it.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_account_userId_username` ON `account` (`userId`, `username`)");
    }
}
