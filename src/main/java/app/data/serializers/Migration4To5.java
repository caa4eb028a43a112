/*
 * Schema step 4 to 5: reworks the content tables so each is keyed by its own id alone, and moves
 * the tree links into three join tables of id pairs. All course, chapter, lesson and lecture rows
 * are discarded, and pic becomes picture in those four tables. MyCourseEntity is rebuilt with the
 * same columns as before, so it is emptied without a change of shape.
 */
package app.data.serializers;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration4To5 extends Migration {
    Migration4To5() {
        super(4, 5);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS `CourseEntity`");
        // Has the same columns as at version 2, but with picture in place of pic. The key is
        // declared on the id column itself.
        db.execSQL("CREATE TABLE CourseEntity ( `id` INTEGER NOT NULL PRIMARY KEY , `title` TEXT, `description` TEXT, `picture` TEXT, `attributes` TEXT, `lessonCount` INTEGER NOT NULL , `lectureCount` INTEGER NOT NULL , `examCount` INTEGER NOT NULL, `participantCount` INTEGER NOT NULL, `salesNumber` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `intro` TEXT, `purchased` INTEGER NOT NULL, `studiedLectures` TEXT , `rate` TEXT , `like` TEXT , `teachers` TEXT , `category` TEXT , `tags` TEXT , `productCode` TEXT , `price` TEXT)");
        db.execSQL("CREATE INDEX CourseEntity_title ON CourseEntity(title)");

        db.execSQL("DROP TABLE IF EXISTS `ChapterEntity`");
        // The courseId column and the composite key are gone. A chapter's course is now recorded
        // in CourseChapter.
        db.execSQL("CREATE TABLE ChapterEntity ( `id` INTEGER NOT NULL PRIMARY KEY , `title` TEXT NOT NULL , `description` TEXT, `picture` TEXT, `lessonCount` INTEGER NOT NULL, `lectureCount` INTEGER NOT NULL, `studiedLectures` TEXT, `requirePreviousView` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `exam` TEXT)");
        db.execSQL("CREATE INDEX ChapterEntity_title ON ChapterEntity(title)");

        db.execSQL("DROP TABLE IF EXISTS `LessonEntity`");
        // courseId and chapterId are removed. ChapterLesson now records the parent chapter.
        db.execSQL("CREATE TABLE LessonEntity ( `id` INTEGER NOT NULL PRIMARY KEY , `title` TEXT NOT NULL , `description` TEXT, `picture` TEXT, `lectureCount` INTEGER NOT NULL, `studiedLectures` TEXT, `requirePreviousView` INTEGER NOT NULL, `priority` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX LessonEntity_title ON LessonEntity(title)");

        db.execSQL("DROP TABLE IF EXISTS `LectureEntity`");
        // The parent ids are removed, and description and picture are added. Lectures link to
        // lessons through LessonLecture.
        db.execSQL("CREATE TABLE LectureEntity ( `id` INTEGER NOT NULL PRIMARY KEY , `title` TEXT NOT NULL , `description` TEXT , `picture` TEXT , `isFree` INTEGER NOT NULL, `isStudied` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `media` TEXT)");
        db.execSQL("CREATE INDEX LectureEntity_title ON LectureEntity(title)");

        db.execSQL("DROP TABLE IF EXISTS `MyCourseEntity`");
        db.execSQL("CREATE TABLE MyCourseEntity ( `id` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `pic` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX MyCourseEntity_title ON MyCourseEntity(title)");

        db.execSQL("DROP TABLE IF EXISTS `CourseChapter`");
        // Holds one row per course-chapter link. The pair key blocks duplicate links but lets a
        // chapter sit under several courses.
        db.execSQL("CREATE TABLE CourseChapter ( `courseId` INTEGER NOT NULL, `chapterId` INTEGER NOT NULL, PRIMARY KEY(`courseId`, chapterId))");
        db.execSQL("DROP TABLE IF EXISTS `ChapterLesson`");
        db.execSQL("CREATE TABLE ChapterLesson ( `chapterId` INTEGER NOT NULL, `lessonId` INTEGER NOT NULL, PRIMARY KEY(`chapterId`, lessonId))");
        db.execSQL("DROP TABLE IF EXISTS `LessonLecture`");
        // For example, lecture 5 used by lessons 3 and 4 is one LectureEntity row plus the rows
        // (3, 5) and (4, 5) here.
        db.execSQL("CREATE TABLE LessonLecture ( `lessonId` INTEGER NOT NULL, `lectureId` INTEGER NOT NULL, PRIMARY KEY(`lessonId`, lectureId))");

    }
}
