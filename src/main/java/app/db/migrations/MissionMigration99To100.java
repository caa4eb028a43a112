/*
 * Migration 99 to 100 only adds the Mission table and drops nothing. Because of IF NOT EXISTS, an
 * already present Mission table is left untouched with whatever columns it has. elementId is the
 * only nullable integer column.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class MissionMigration99To100 extends Migration {
    MissionMigration99To100() {
        super(99, 100);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Mission` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `markdown` TEXT, `pic` TEXT, `elementId` INTEGER, `video` TEXT, `extraPic` TEXT, `type` INTEGER NOT NULL, `commentingState` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `expireDate` INTEGER NOT NULL, `workRequirement` TEXT, PRIMARY KEY(`id`))");
    }
}
