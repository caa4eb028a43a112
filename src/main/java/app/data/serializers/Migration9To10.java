/*
 * Schema step 9 to 10: adds an empty MasterCourseEntity with a title index and a
 * MasterCourseRelationEntity join table that links master courses to courses.
 */
package app.data.serializers;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration9To10 extends Migration {
    Migration9To10() {
        super(9, 10);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS MasterCourseEntity");
        db.execSQL("CREATE TABLE MasterCourseEntity ( `id` INTEGER NOT NULL PRIMARY KEY , `title` TEXT, `description` TEXT, `picture` TEXT, `attributes` TEXT, `intro` TEXT, `purchased` INTEGER NOT NULL , `price` TEXT, `productCode` TEXT, `exam` TEXT, `certificate` TEXT)");
        db.execSQL("CREATE INDEX MasterCourseEntity_title ON MasterCourseEntity(title)");

        db.execSQL("DROP TABLE IF EXISTS MasterCourseRelationEntity");
        // With the pair key, a course may belong to several master courses, but each link is
        // stored only once. No foreign keys tie this table to either side.
        db.execSQL("CREATE TABLE MasterCourseRelationEntity ( `masterCourseId` INTEGER NOT NULL , `courseId` INTEGER NOT NULL, PRIMARY KEY (masterCourseId, courseId))");
    }
}
