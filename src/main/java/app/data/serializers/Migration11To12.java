/*
 * Schema step 11 to 12: drops and rebuilds the course, my-course, master-course, chapter, lesson,
 * lecture and certificate tables, so every row they held is gone and must be loaded again. Each
 * drop comes before its create, so IF NOT EXISTS has no effect there. Each title index is made
 * right after its table, using the index_<Table>_title naming. The join tables, LectureHvyEntity
 * and MasterCourseRelationEntity are not touched and keep their rows.
 */
package app.data.serializers;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration11To12 extends Migration {

    Migration11To12() {
        super(11, 12);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        // Dropping the table also drops its old CourseEntity_title index, so the new index cannot
        // clash with it.
        db.execSQL("DROP TABLE IF EXISTS `CourseEntity`");
        // Compared with the version 9 layout, the count columns take plural names (lessonCount
        // becomes lessonsCount) and exam becomes exams.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CourseEntity` (`id` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `picture` TEXT, `attributes` TEXT, `lessonsCount` INTEGER NOT NULL, `lecturesCount` INTEGER NOT NULL, `participantsCount` INTEGER NOT NULL, `salesNumber` INTEGER NOT NULL, `commentsCount` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `intro` TEXT, `purchased` INTEGER NOT NULL, `studiedLecturesCount` INTEGER NOT NULL, `rate` TEXT, `like` TEXT, `teachers` TEXT, `category` TEXT, `tags` TEXT, `productCode` TEXT, `price` TEXT, `exams` TEXT, `certificate` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_CourseEntity_title` ON `CourseEntity` (`title`)");
        db.execSQL("DROP TABLE IF EXISTS `MyCourseEntity`");
        // title becomes NOT NULL, pic becomes picture, and a nullable REAL progress column is
        // added.
        db.execSQL("CREATE TABLE IF NOT EXISTS `MyCourseEntity` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `picture` TEXT, `progress` REAL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_MyCourseEntity_title` ON `MyCourseEntity` (`title`)");
        db.execSQL("DROP TABLE IF EXISTS `MasterCourseEntity`");
        // Has the same columns as at version 10, except that title is now NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `MasterCourseEntity` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `picture` TEXT, `attributes` TEXT, `intro` TEXT, `purchased` INTEGER NOT NULL, `price` TEXT, `productCode` TEXT, `exam` TEXT, `certificate` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_MasterCourseEntity_title` ON `MasterCourseEntity` (`title`)");
        db.execSQL("DROP TABLE IF EXISTS `ChapterEntity`");
        // The count columns take plural names, and studiedLecturesCount stays an integer.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ChapterEntity` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `picture` TEXT, `lessonsCount` INTEGER NOT NULL, `lecturesCount` INTEGER NOT NULL, `studiedLecturesCount` INTEGER NOT NULL, `requirePreviousView` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `exam` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ChapterEntity_title` ON `ChapterEntity` (`title`)");
        db.execSQL("DROP TABLE IF EXISTS `LessonEntity`");
        // Lessons keep their studied lectures as TEXT rather than as a count.
        db.execSQL("CREATE TABLE IF NOT EXISTS `LessonEntity` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `picture` TEXT, `lecturesCount` INTEGER NOT NULL, `studiedLectures` TEXT, `requirePreviousView` INTEGER NOT NULL, `priority` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_LessonEntity_title` ON `LessonEntity` (`title`)");
        db.execSQL("DROP TABLE IF EXISTS `LectureEntity`");
        // Has the same layout as at version 6, but recreating the table still empties it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `LectureEntity` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `picture` TEXT, `isFree` INTEGER NOT NULL, `isStudied` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `media` TEXT, `attachments` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_LectureEntity_title` ON `LectureEntity` (`title`)");
        // Comments move to a new table name. The old table and its rows are dropped, and
        // CourseCommentEntity is created only if absent, so a CourseCommentEntity that already
        // exists keeps its shape and rows.
        db.execSQL("DROP TABLE IF EXISTS `CommentEntity`");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CourseCommentEntity` (`id` INTEGER NOT NULL, `courseId` INTEGER NOT NULL, `comment` TEXT, `commentedAt` INTEGER NOT NULL, `status` INTEGER NOT NULL, `user` TEXT NOT NULL, `replyCount` INTEGER NOT NULL, `replyTo` TEXT, PRIMARY KEY(`id`, `courseId`))");
        // This discards the certificate rows that the 10-to-11 rename kept. The column is spelled
        // discountCode from here on.
        db.execSQL("DROP TABLE IF EXISTS `CertificateCourseEntity`");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CertificateCourseEntity` (`id` INTEGER NOT NULL, `courseId` INTEGER NOT NULL, `type` TEXT NOT NULL, `status` INTEGER NOT NULL, `discountCode` TEXT, `price` TEXT NOT NULL, `fileName` TEXT, `purchasedAt` INTEGER, `descriptions` TEXT, `address` TEXT, PRIMARY KEY(`id`))");
        // Has the same columns as CertificateCourseEntity. id is the only key, so one course may
        // own several rows.
        db.execSQL("DROP TABLE IF EXISTS `CertificateMasterCourseEntity`");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CertificateMasterCourseEntity` (`id` INTEGER NOT NULL, `courseId` INTEGER NOT NULL, `type` TEXT NOT NULL, `status` INTEGER NOT NULL, `discountCode` TEXT, `price` TEXT NOT NULL, `fileName` TEXT, `purchasedAt` INTEGER, `descriptions` TEXT, `address` TEXT, PRIMARY KEY(`id`))");
    }
}
