/*
 * Moves schema 106 to 107 by rebuilding the campaign table empty, so rows kept under the previous
 * layout are lost rather than copied.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration106To107 extends Migration {

    Migration106To107() {
        super(106, 107);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS `campaign`");
        // Differs from the 105-to-106 layout by having startsAt and expiresAt, both NOT NULL, in
        // place of expireDate. The drop above ensures this create always runs.
        db.execSQL("CREATE TABLE IF NOT EXISTS `campaign` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `markdown` TEXT, `pic` TEXT, `elementId` INTEGER, `intro` TEXT, `extraPic` TEXT, `winnerPic` TEXT, `type` INTEGER NOT NULL, `workType` INTEGER NOT NULL, `sources` TEXT, `commentingState` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `startsAt` INTEGER NOT NULL, `expiresAt` INTEGER NOT NULL, `resultDate` INTEGER NOT NULL, `workRequirement` TEXT, `config` TEXT, PRIMARY KEY(`id`))");
    }
}
