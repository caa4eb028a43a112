package app.data.serializers;

import o4.b_2;

import w4.d_2;

import wi.t_2;

/**
 * Version 5 takes the parent ids out of the content keys, leaves each table keyed by `id` alone,
 * and moves parent links into join tables.
 */
public final class Migration4To5 extends b_2 {
    Migration4To5() {
        super(4, 5);
    }

    @Override
    public void b(d_2 db) {
        t_2.i(db, "db");
        db.F("DROP TABLE IF EXISTS `CourseEntity`");
        // `pic` becomes `picture`, and the existing course rows are discarded along with the
        // table.
        db.F("CREATE TABLE CourseEntity ( `id` INTEGER NOT NULL PRIMARY KEY , `title` TEXT, `description` TEXT, `picture` TEXT, `attributes` TEXT, `lessonCount` INTEGER NOT NULL , `lectureCount` INTEGER NOT NULL , `examCount` INTEGER NOT NULL, `participantCount` INTEGER NOT NULL, `salesNumber` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `intro` TEXT, `purchased` INTEGER NOT NULL, `studiedLectures` TEXT , `rate` TEXT , `like` TEXT , `teachers` TEXT , `category` TEXT , `tags` TEXT , `productCode` TEXT , `price` TEXT)");
        db.F("CREATE INDEX CourseEntity_title ON CourseEntity(title)");

        db.F("DROP TABLE IF EXISTS `ChapterEntity`");
        // `courseId` leaves the chapter key, so a chapter's course is now found only through
        // CourseChapter.
        db.F("CREATE TABLE ChapterEntity ( `id` INTEGER NOT NULL PRIMARY KEY , `title` TEXT NOT NULL , `description` TEXT, `picture` TEXT, `lessonCount` INTEGER NOT NULL, `lectureCount` INTEGER NOT NULL, `studiedLectures` TEXT, `requirePreviousView` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `exam` TEXT)");
        db.F("CREATE INDEX ChapterEntity_title ON ChapterEntity(title)");

        db.F("DROP TABLE IF EXISTS `LessonEntity`");
        db.F("CREATE TABLE LessonEntity ( `id` INTEGER NOT NULL PRIMARY KEY , `title` TEXT NOT NULL , `description` TEXT, `picture` TEXT, `lectureCount` INTEGER NOT NULL, `studiedLectures` TEXT, `requirePreviousView` INTEGER NOT NULL, `priority` INTEGER NOT NULL)");
        db.F("CREATE INDEX LessonEntity_title ON LessonEntity(title)");

        db.F("DROP TABLE IF EXISTS `LectureEntity`");
        db.F("CREATE TABLE LectureEntity ( `id` INTEGER NOT NULL PRIMARY KEY , `title` TEXT NOT NULL , `description` TEXT , `picture` TEXT , `isFree` INTEGER NOT NULL, `isStudied` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `media` TEXT)");
        db.F("CREATE INDEX LectureEntity_title ON LectureEntity(title)");

        // MyCourseEntity keeps its version 3 columns, so rebuilding it only clears its rows.
        db.F("DROP TABLE IF EXISTS `MyCourseEntity`");
        db.F("CREATE TABLE MyCourseEntity ( `id` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `pic` TEXT, PRIMARY KEY(`id`))");
        db.F("CREATE INDEX MyCourseEntity_title ON MyCourseEntity(title)");

        db.F("DROP TABLE IF EXISTS `CourseChapter`");
        // Each link table has a composite key, so a (parent, child) pair is stored once and one
        // child can link to several parents.
        db.F("CREATE TABLE CourseChapter ( `courseId` INTEGER NOT NULL, `chapterId` INTEGER NOT NULL, PRIMARY KEY(`courseId`, chapterId))");
        db.F("DROP TABLE IF EXISTS `ChapterLesson`");
        db.F("CREATE TABLE ChapterLesson ( `chapterId` INTEGER NOT NULL, `lessonId` INTEGER NOT NULL, PRIMARY KEY(`chapterId`, lessonId))");
        db.F("DROP TABLE IF EXISTS `LessonLecture`");
        db.F("CREATE TABLE LessonLecture ( `lessonId` INTEGER NOT NULL, `lectureId` INTEGER NOT NULL, PRIMARY KEY(`lessonId`, lectureId))");

    }
}
