/*
 * Schema step 7 to 8: rebuilds CourseEntity and ChapterEntity as empty tables, switching
 * studied-lecture tracking in both from a TEXT column to an integer count.
 */
package app.data.serializers;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration7To8 extends Migration {
    Migration7To8() {
        super(7, 8);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS CourseEntity");
        // Compared with version 5, examCount is gone, commentCount becomes commentsCount, and an
        // exam TEXT column and a required hasCertificate integer are added.
        db.execSQL("CREATE TABLE CourseEntity ( `id` INTEGER NOT NULL PRIMARY KEY , `title` TEXT, `description` TEXT, `picture` TEXT, `attributes` TEXT, `lessonCount` INTEGER NOT NULL , `lectureCount` INTEGER NOT NULL , `participantCount` INTEGER NOT NULL, `salesNumber` INTEGER NOT NULL, `commentsCount` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `intro` TEXT, `purchased` INTEGER NOT NULL, `studiedLecturesCount` INTEGER NOT NULL , `rate` TEXT , `like` TEXT , `teachers` TEXT , `category` TEXT , `tags` TEXT , `productCode` TEXT , `price` TEXT, `exam` TEXT, `hasCertificate` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX CourseEntity_title ON CourseEntity(title)");

        db.execSQL("DROP TABLE IF EXISTS ChapterEntity");
        // Only studiedLectures changes, becoming the NOT NULL integer studiedLecturesCount.
        // LessonEntity keeps its TEXT column.
        db.execSQL("CREATE TABLE ChapterEntity ( `id` INTEGER NOT NULL PRIMARY KEY , `title` TEXT NOT NULL , `description` TEXT, `picture` TEXT, `lessonCount` INTEGER NOT NULL, `lectureCount` INTEGER NOT NULL, `studiedLecturesCount` INTEGER NOT NULL, `requirePreviousView` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `exam` TEXT)");
        db.execSQL("CREATE INDEX ChapterEntity_title ON ChapterEntity(title)");
    }
}
