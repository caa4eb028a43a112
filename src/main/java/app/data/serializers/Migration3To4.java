/*
 * Schema step 3 to 4: rebuilds chapters, lessons and lectures as empty tables whose keys include
 * every ancestor id, so each row belongs to one place in the course, chapter, lesson and lecture
 * tree. Each table gets a title index right after it is created.
 */
package app.data.serializers;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration3To4 extends Migration {
    Migration3To4() {
        super(3, 4);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS `ChapterEntity`");
        // With the key (id, courseId), the same chapter id may be stored once per course.
        db.execSQL("CREATE TABLE ChapterEntity ( `id` INTEGER NOT NULL, `courseId` INTEGER NOT NULL , `title` TEXT NOT NULL , `description` TEXT, `pic` TEXT, `lessonCount` INTEGER NOT NULL, `lectureCount` INTEGER NOT NULL, `studiedLectures` TEXT, `requirePreviousView` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `exam` TEXT, PRIMARY KEY(`id`, `courseId`))");
        db.execSQL("CREATE INDEX ChapterEntity_title ON ChapterEntity(title)");

        db.execSQL("DROP TABLE IF EXISTS LessonEntity");
        // The key adds chapterId, so each lesson row is bound to one chapter of one course.
        db.execSQL("CREATE TABLE LessonEntity ( `id` INTEGER NOT NULL, `courseId` INTEGER NOT NULL , `chapterId` INTEGER NOT NULL , `title` TEXT NOT NULL , `description` TEXT, `lectureCount` INTEGER NOT NULL, `studiedLectures` TEXT, `requirePreviousView` INTEGER NOT NULL, `priority` INTEGER NOT NULL, PRIMARY KEY(`id`, `courseId`, chapterId))");
        db.execSQL("CREATE INDEX LessonEntity_title ON LessonEntity(title)");

        db.execSQL("DROP TABLE IF EXISTS LectureEntity");
        // With the key (id, courseId, chapterId, lessonId), lecture 5 in lesson 3 and lecture 5 in
        // lesson 4, both in chapter 2 of course 1, are two separate rows.
        db.execSQL("CREATE TABLE LectureEntity ( `id` INTEGER NOT NULL, `courseId` INTEGER NOT NULL , `chapterId` INTEGER NOT NULL , `lessonId` INTEGER NOT NULL , `title` TEXT NOT NULL , `isFree` INTEGER NOT NULL, `isStudied` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `media` TEXT, PRIMARY KEY(`id`, `courseId`, chapterId, lessonId))");
        db.execSQL("CREATE INDEX LectureEntity_title ON LectureEntity(title)");
    }
}
