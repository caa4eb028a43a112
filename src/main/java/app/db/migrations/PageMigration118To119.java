/*
 * Rebuilds the Page table for the step from version 118 to 119 and drops every stored row.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class PageMigration118To119 extends Migration {
    PageMigration118To119() {
        super(118, 119);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS `Page`");
        // The key spans id, type, userId and lang, so one id may hold a separate row for each
        // type, user and lang.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Page` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `lang` TEXT NOT NULL, `pageConfig` TEXT, `header` TEXT, `footer` TEXT, `fab` TEXT, PRIMARY KEY(`id`, `type`, `userId`, `lang`))");
    }
}
