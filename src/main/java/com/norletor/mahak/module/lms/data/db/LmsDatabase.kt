/*
 * Builds and holds the app's one Room database for course content, and offers Flow and suspend
 * helpers over its DAOs. createDatabase opens "lms.db" with a chain of step-by-step migrations,
 * and getInstance keeps a single copy. Every helper reaches that copy through db, which uses the
 * context from AppConfig2. Reads cast DAO results to model types such as Chapter, Lesson and
 * Lecture, and writes wrap values in entities like LectureHvyEntity and LastCourseLectureEntity.
 * fetchText reads remote text with the shared HTTP client, and saveStudiedLectures passes its work
 * on to ContentRepository.
 */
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
import app.data.serializers.DatabaseMigrations.instance as DatabaseMigrations
import androidx.room.RoomDatabase
import app.certificate.model.Chapter
import app.certificate.model.LastCourseLecture
import app.certificate.model.Lesson
import app.config.AppConfig2
import app.course.LastCourseLectureEntity
import app.course.LectureHvyEntity
import app.network.ApiConfig
import com.norletor.mahak.module.lms.model.Lecture
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

abstract class LmsDatabase : RoomDatabase() {

    companion object {
        /**
         * Each Migration covers one version step, from 1To2 through 11To12, so Room can chain them
         * from any of those versions. With no fallback set, Room throws on open if a needed step
         * is missing. Calling this directly builds a separate instance, so getInstance is the
         * shared path.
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

        /**
         * Volatile so that a value written inside the synchronized block is seen by threads that
         * read it on the unlocked fast path. The second null check inside the lock stops two
         * threads from both building a database.
         */
        @Volatile
        private var instance: LmsDatabase? = null

        /** The one database object the app shares, built on first use. */
        fun getInstance(context: Context): LmsDatabase =
            instance ?: synchronized(this) { instance ?: createDatabase(context).also { instance = it } }

        /**
         * A getter, not a stored value: each access goes through getInstance, so the first helper
         * call builds the database from the AppConfig2 context.
         */
        private val db get() = getInstance(AppConfig2.context)

        /** The course's chapters in their order; emits again whenever they change. */
        @Suppress("UNCHECKED_CAST")
        fun observeChapters(courseId: Long): Flow<List<Chapter>?> =
            db.courseDao().observeCertificatesByCourse(courseId) as Flow<List<Chapter>?>

        /** The lessons of every chapter of the course, chapter by chapter. */
        @Suppress("UNCHECKED_CAST")
        @OptIn(ExperimentalCoroutinesApi::class)
        fun observeLessons(courseId: Long): Flow<List<Lesson>?> = observeChapters(courseId).flatMapLatest { chapters ->
            if (chapters.isNullOrEmpty()) flowOf(emptyList())
            else combine(chapters.map { db.commentDao().observeChapters(courseId, it.id) as Flow<List<Lesson>> }) { lists ->
                lists.flatMap { it }
            }
        }

        /**
         * Reads the course's saved resume point through sectionDao. The nullable cast lets a null
         * from the DAO come back as null.
         */
        suspend fun getLastPlayedLecture(courseId: Long): LastCourseLecture? =
            db.sectionDao().getLastCourseLecture(courseId) as LastCourseLecture?

        suspend fun getLesson(lessonId: Long): Lesson? = db.commentDao().getChapter(lessonId) as Lesson?

        /** The lesson's lectures in their order. */
        suspend fun getChapterLectures(courseId: Long, chapterId: Long, lessonId: Long): List<Lecture> =
            db.studentDao().insertProgress(courseId, chapterId, lessonId) as List<Lecture>

        /**
         * Reads the lecture's stored key row through teacherDao, treats it as a LectureMediaPair
         * and builds an HlsKey from its first and second parts. A null row gives null.
         */
        suspend fun getHlsKey(lectureId: Long): Lecture.Media.HlsKey? =
            (db.teacherDao().getHeavy(lectureId) as Lecture.Media.LectureMediaPair?)?.let { Lecture.Media.HlsKey(it.first, it.second) }

        /**
         * Stores the key's iv and key under the lecture id, so a later getHlsKey for the same
         * lectureId can rebuild it.
         */
        suspend fun saveHlsKey(lectureId: Long, key: Lecture.Media.HlsKey) {
            db.teacherDao().insertHeavy(LectureHvyEntity(lectureId, key.iv, key.key))
        }

        /** The text at [url], or null when it can't be read. */
        suspend fun fetchText(url: String): String? = try {
            // Uses the shared Ktor client from ApiConfig. A status outside 200..299 gives null
            // instead of the body.
            val response = ApiConfig.instance.client.get(url)
            if (response.status.isSuccess()) response.bodyAsText() else null
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine still stops. Without this branch,
            // the Throwable branch below would swallow the cancel.
            throw e
        } catch (e: Throwable) {
            // Every other failure, whether network or body reading, becomes null, so callers can't
            // tell an error from a bad status.
            null
        }

        /** Stores the lesson's studied lectures; [newCount] of them are new for the course and chapter counts. */
        suspend fun saveStudiedLectures(courseId: Long, chapterId: Long, lessonId: Long, lectureIds: List<Long>, newCount: Int) =
            ContentRepository.updateProgress(courseId, chapterId, lessonId, lectureIds, newCount)

        suspend fun saveLastLecture(courseId: Long, chapterId: Long, lessonId: Long, lectureId: Long, position: Long) {
            // upsert inserts the row, or updates the one with the same primary key, so saving
            // again replaces the earlier resume point for that key.
            db.sectionDao().upsert(LastCourseLectureEntity(courseId = courseId, chapterId = chapterId, lessonId = lessonId, lectureId = lectureId, position = position))
        }
    }

    /**
     * Room implements each accessor in the concrete subclass. The names don't follow the returned
     * DAO type, so go by the type when tracing a call.
     */
    abstract fun attachmentDao(): CourseCertificateDao

    abstract fun bookmarkDao(): CertificateDao

    /**
     * courseDao supplies the chapter flow for observeChapters.
     */
    abstract fun courseDao(): CertificateDao2

    abstract fun courseProgressDao(): ChapterLessonDao

    abstract fun lessonDao(): CourseChapterDao

    abstract fun quizDao(): ChapterDao2

    abstract fun quizAnswerDao(): CourseDao

    /**
     * sectionDao serves the last-lecture read and the upsert above.
     */
    abstract fun sectionDao(): LastCourseLectureDao

    /**
     * studentDao's insertProgress is the call getChapterLectures uses to read lectures.
     */
    abstract fun studentDao(): LectureProgressDao

    /**
     * teacherDao holds the key rows read by getHlsKey and written by saveHlsKey.
     */
    abstract fun teacherDao(): LectureHvyDao

    /**
     * commentDao supplies the per-chapter lesson flows for observeLessons and the single lesson
     * for getLesson.
     */
    abstract fun commentDao(): ChapterDao

    abstract fun noteDao(): LessonLectureDao

    abstract fun reviewDao(): CourseCertificateDao2

    abstract fun scoreDao(): MasterCourseDao

    abstract fun progressDao(): CourseStore

}
