/*
 * Schema step 6 to 7: adds LectureHvyEntity, which holds at most one row per lectureId with two
 * required text columns named v and y. No other table changes.
 */
package app.data.serializers;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration6To7 extends Migration {
    Migration6To7() {
        super(6, 7);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS LectureHvyEntity");
        db.execSQL("CREATE TABLE LectureHvyEntity ( `lectureId` INTEGER NOT NULL PRIMARY KEY , `v` TEXT NOT NULL , `y` TEXT NOT NULL)");
    }
}
