/*
 * Rebuilds VoiceAssistantEntity empty for schema 91 to 92, discarding its rows.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration91To92 extends Migration {

    Migration91To92() {
        super(91, 92);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS VoiceAssistantEntity");
        // Adds srcType and srcId, both NOT NULL integers, to the layout from Migration90To91.
        // Because the table is rebuilt rather than altered, no old row needs a value for them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `VoiceAssistantEntity` (`id` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `ageGroup` INTEGER NOT NULL, `srcType` INTEGER NOT NULL, `srcId` INTEGER NOT NULL, `icon` TEXT NOT NULL, `voice` TEXT NOT NULL, `condition` INTEGER NOT NULL, `event` INTEGER NOT NULL, `position` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    }
}
