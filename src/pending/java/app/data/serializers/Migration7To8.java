package app.data.serializers;

import o4.b_2;

import w4.d_2;

import wi.t_2;

public final class Migration7To8 extends b_2 {
    Migration7To8() {
        super(7, 8);
    }

    @Override
    public void b(d_2 db) {
        t_2.i(db, "db");
        db.F("DROP TABLE IF EXISTS CourseEntity");
        // Drops `examCount`, renames `commentCount` to `commentsCount`, replaces text
        // `studiedLectures` with integer `studiedLecturesCount`, and adds `exam` and
        // `hasCertificate`.
        db.F("CREATE TABLE CourseEntity ( `id` INTEGER NOT NULL PRIMARY KEY , `title` TEXT, `description` TEXT, `picture` TEXT, `attributes` TEXT, `lessonCount` INTEGER NOT NULL , `lectureCount` INTEGER NOT NULL , `participantCount` INTEGER NOT NULL, `salesNumber` INTEGER NOT NULL, `commentsCount` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `intro` TEXT, `purchased` INTEGER NOT NULL, `studiedLecturesCount` INTEGER NOT NULL , `rate` TEXT , `like` TEXT , `teachers` TEXT , `category` TEXT , `tags` TEXT , `productCode` TEXT , `price` TEXT, `exam` TEXT, `hasCertificate` INTEGER NOT NULL)");
        db.F("CREATE INDEX CourseEntity_title ON CourseEntity(title)");

        db.F("DROP TABLE IF EXISTS ChapterEntity");
        // Chapters make the same switch from `studiedLectures` to `studiedLecturesCount`. The
        // count is NOT NULL, so every row needs one.
        db.F("CREATE TABLE ChapterEntity ( `id` INTEGER NOT NULL PRIMARY KEY , `title` TEXT NOT NULL , `description` TEXT, `picture` TEXT, `lessonCount` INTEGER NOT NULL, `lectureCount` INTEGER NOT NULL, `studiedLecturesCount` INTEGER NOT NULL, `requirePreviousView` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `exam` TEXT)");
        db.F("CREATE INDEX ChapterEntity_title ON ChapterEntity(title)");
    }
}
