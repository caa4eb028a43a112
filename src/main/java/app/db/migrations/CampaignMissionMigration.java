/*
 * Moves the schema from version 101 to 102 by dropping and re-creating the campaign and Mission
 * tables with the same nineteen-column layout, so every stored row in both tables is discarded
 * rather than copied. Room compares the resulting tables with its entity definitions after migrate
 * returns, so each column's name, type, nullability and the id primary key here must match those
 * entities exactly.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class CampaignMissionMigration extends Migration {
    CampaignMissionMigration() {
        // Start and end versions: Room applies this step only to a database stored at version 101
        // on its way to 102 or later.
        super(101, 102);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // Dropping first makes the following CREATE build the new layout even when an older
        // campaign table exists; IF EXISTS lets a database without the table run this step without
        // failing.
        db.execSQL("DROP TABLE IF EXISTS `campaign`");
        db.execSQL("CREATE TABLE IF NOT EXISTS `campaign` (" +
                "`id` INTEGER NOT NULL, " +
                "`userId` INTEGER NOT NULL, " +
                "`title` TEXT, " +
                "`description` TEXT, " +
                "`markdown` TEXT, " +
                "`pic` TEXT, " +
                "`elementId` INTEGER, " +
                "`video` TEXT, " +
                "`extraPic` TEXT, " +
                "`winnerPic` TEXT, " +
                "`type` INTEGER NOT NULL, " +
                "`sources` TEXT, " +
                "`commentingState` INTEGER NOT NULL, " +
                "`commentCount` INTEGER NOT NULL, " +
                "`createdAt` INTEGER NOT NULL, " +
                "`expireDate` INTEGER NOT NULL, " +
                "`resultDate` INTEGER NOT NULL, " +
                "`workRequirement` TEXT, " +
                "`config` TEXT, " +
                "PRIMARY KEY(`id`)" +
                ")"
        );

        // Same drop-then-create for Mission; its columns, nullability and id key mirror campaign
        // one for one.
        db.execSQL("DROP TABLE IF EXISTS `Mission`");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Mission` (" +
                "`id` INTEGER NOT NULL, " +
                "`userId` INTEGER NOT NULL, " +
                "`title` TEXT, " +
                "`description` TEXT, " +
                "`markdown` TEXT, " +
                "`pic` TEXT, " +
                "`elementId` INTEGER, " +
                "`video` TEXT, " +
                "`extraPic` TEXT, " +
                "`winnerPic` TEXT, " +
                "`type` INTEGER NOT NULL, " +
                "`sources` TEXT, " +
                "`commentingState` INTEGER NOT NULL, " +
                "`commentCount` INTEGER NOT NULL, " +
                "`createdAt` INTEGER NOT NULL, " +
                "`expireDate` INTEGER NOT NULL, " +
                "`resultDate` INTEGER NOT NULL, " +
                "`workRequirement` TEXT, " +
                "`config` TEXT, " +
                "PRIMARY KEY(`id`)" +
                ")"
        );
    }
}
