package com.norletor.mahak.module.lms.data.db

import android.content.Context
import androidx.room.Room
import app.course.data.CertificateDao
import app.course.data.CertificateDao2
import app.course.data.ChapterDao
import app.course.data.ChapterDao2
import app.course.data.ChapterLessonDao
import app.course.data.CourseCertificateDao
import app.course.data.CourseCertificateDao2
import app.course.data.CourseChapterDao
import app.course.data.CourseDao
import app.course.data.CourseStore
import app.course.data.LastCourseLectureDao
import app.course.data.LectureHvyDao
import app.course.data.LectureProgressDao
import app.course.data.LessonLectureDao
import app.course.data.MasterCourseDao
import app.data.serializers.DatabaseMigrations
import androidx.room.RoomDatabase

/**
 * Room database for course data, stored in the file "lms.db".
 */
abstract class LmsDatabase : RoomDatabase() {

    companion object {
        /**
         * Each call builds a new database object over the same file.
         */
        fun createDatabase(context: Context): LmsDatabase =
            Room.databaseBuilder(context, LmsDatabase::class.java, "lms.db")
                .addMigrations(
                    DatabaseMigrations.createMigration1To2(),
                    DatabaseMigrations.createMigration2To3(),
                    DatabaseMigrations.createMigration3To4(),
                    DatabaseMigrations.createMigration4To5(),
                    DatabaseMigrations.createMigration5To6(),
                    DatabaseMigrations.createMigration6To7(),
                    DatabaseMigrations.createMigration7To8(),
                    DatabaseMigrations.createMigration8To9(),
                    DatabaseMigrations.createMigration9To10(),
                    DatabaseMigrations.createMigration10To11(),
                    DatabaseMigrations.createMigration11To12(),
                ).build()
    }

    /**
     * Each accessor returns the DAO named by its return type, which differs from the method name.
     * For example, attachmentDao returns CourseCertificateDao.
     */
    abstract fun attachmentDao(): CourseCertificateDao

    abstract fun bookmarkDao(): CertificateDao

    abstract fun courseDao(): CertificateDao2

    abstract fun courseProgressDao(): ChapterLessonDao

    abstract fun lessonDao(): CourseChapterDao

    abstract fun quizDao(): ChapterDao2

    abstract fun quizAnswerDao(): CourseDao

    abstract fun sectionDao(): LastCourseLectureDao

    abstract fun studentDao(): LectureProgressDao

    abstract fun teacherDao(): LectureHvyDao

    abstract fun commentDao(): ChapterDao

    abstract fun noteDao(): LessonLectureDao

    abstract fun reviewDao(): CourseCertificateDao2

    abstract fun scoreDao(): MasterCourseDao

    abstract fun progressDao(): CourseStore

}
