/*
 * Wraps one lazily opened LmsDatabase behind a shared object. Its observe functions hand back DAO
 * queries unchanged, except observeMasterCourse, which combines two flows into a Course with
 * summed totals. The save, replace and update functions write entities built from the
 * app.certificate.model objects through their FACTORY or from-converters. Writes that touch more
 * than one table, such as an entity row plus its join row to a parent id, run inside
 * withTransaction, so the whole group commits or rolls back together. Replace functions first
 * delete the rows for a parent and then reinsert the given list in that same transaction.
 */
package com.norletor.mahak.module.lms.data.db

import androidx.room.withTransaction
import com.norletor.mahak.module.lms.model.Lecture
import app.config.AppConfig2
import app.course.CertificateCourseEntity
import app.course.CertificateMasterCourseEntity
import app.course.ChapterEntity
import app.course.ChapterLessonEntity
import app.course.CourseChapterEntity
import app.course.CourseCommentEntity
import app.course.CourseEntity
import app.course.LastCourseLectureEntity
import app.course.LectureEntity
import app.course.LectureHvyEntity
import app.course.LessonEntity
import app.course.LessonLectureEntity
import app.course.MasterCourseEntity
import app.course.MasterCourseRelationEntity
import app.course.MyCourseEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.transformLatest
import app.certificate.model.Certificate
import app.certificate.model.Chapter
import app.certificate.model.Comment2
import app.certificate.model.Course
import app.certificate.model.Course2
import app.certificate.model.Lesson
import app.certificate.model.LiteCourse

/**
 * As an object, it gives every caller the same database handle and holds no other state.
 */
object ContentRepository {

    /**
     * The first access opens the database and reads AppConfig2.context at that moment, so the
     * context must be set before any repository call. The default lazy mode is synchronized, so
     * concurrent first calls still share one instance.
     */
    private val database by lazy {
        LmsDatabase.getInstance(AppConfig2.context)
    }

    // The DAOs, read as properties.
    private val LmsDatabase.attachmentDao get() = attachmentDao()
    /**
     * Each of these extension properties calls its DAO accessor on every read; the DAO is not
     * cached in this object.
     */
    private val LmsDatabase.bookmarkDao get() = bookmarkDao()
    private val LmsDatabase.courseDao get() = courseDao()
    private val LmsDatabase.courseProgressDao get() = courseProgressDao()
    private val LmsDatabase.lessonDao get() = lessonDao()
    private val LmsDatabase.quizDao get() = quizDao()
    private val LmsDatabase.quizAnswerDao get() = quizAnswerDao()
    private val LmsDatabase.sectionDao get() = sectionDao()
    private val LmsDatabase.studentDao get() = studentDao()
    private val LmsDatabase.teacherDao get() = teacherDao()
    private val LmsDatabase.commentDao get() = commentDao()
    private val LmsDatabase.noteDao get() = noteDao()
    private val LmsDatabase.reviewDao get() = reviewDao()
    private val LmsDatabase.scoreDao get() = scoreDao()
    private val LmsDatabase.progressDao get() = progressDao()

    fun observeCourse(courseId: Long) = database.quizAnswerDao.observeCourse(courseId)

    // Emits the master course together with its courses and their summed counts.
    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeMasterCourse(courseId: Long): Flow<Course?> {
        // Each emission from this source starts one pass of the transform below, and the source
        // may emit null.
        val masterCourses = database.reviewDao.observeCertificateByCourse(courseId)
        // The inner flow never ends, so a newer master-course emission cancels the collect of
        // the courses joined to the older one and starts over.
        return masterCourses.transformLatest { masterCourse ->
                if (masterCourse == null) {
                    // A missing master course is forwarded as null, and the return ends this pass
                    // without subscribing to the course list.
                    emit(null)
                    return@transformLatest
                }
                // Every new course list rebuilds the Course with summed totals. For example,
                // lessonsCount values 3 and 5 give 8, and an empty list gives 0 for all three
                // sums.
                database.scoreDao.observeMasterCourseById(masterCourse.courseId).collect { courses ->
                    emit(
                        Course(
                            id = masterCourse.courseId,
                            title = masterCourse.title,
                            description = masterCourse.description,
                            picture = masterCourse.picture,
                            attributes = masterCourse.attributes,
                            intro = masterCourse.intro,
                            isPurchased = masterCourse.purchased,
                            price = masterCourse.price,
                            productCode = masterCourse.productCode,
                            exam = masterCourse.exam,
                            certificate = masterCourse.certificate,
                            lessonsCount = courses.sumOf { it.lessonsCount },
                            lecturesCount = courses.sumOf { it.lecturesCount },
                            duration = courses.sumOf { it.duration },
                            courses = courses
                        )
                    )
                }
        }
    }

    /**
     * The virtual and physical variants differ only in the type string passed to the same query.
     */
    fun observeVirtualCertificates(courseId: Long) = database.bookmarkDao.observeCertificates(courseId, "virtual")

    fun observePhysicalCertificates(courseId: Long) = database.bookmarkDao.observeCertificates(courseId, "physical")

    /**
     * These use the attachment DAO with the same two type strings as the certificate pair above.
     */
    fun observeVirtualAttachments(courseId: Long) = database.attachmentDao.getCourseCertificates(courseId, "virtual")

    fun observePhysicalAttachments(courseId: Long) = database.attachmentDao.getCourseCertificates(courseId, "physical")

    fun observeProgress() = database.progressDao.observeCourses()

    fun observeCertificatesByCourse(courseId: Long) = database.courseDao.observeCertificatesByCourse(courseId)

    fun observeLectureProgress(courseId: Long, chapterId: Long, lessonId: Long) =
        database.studentDao.observeProgress(courseId, chapterId, lessonId)

    fun observeMasterCourseById(courseId: Long) = database.scoreDao.observeMasterCourseById(courseId)

    fun observeChapters(courseId: Long, masterCourseId: Long) =
        database.commentDao.observeChapters(courseId, masterCourseId)

    fun pageChapters(courseId: Long) = database.quizDao.pageChapters(courseId)

    /**
     * The chapter row and its link to masterCourseId share one transaction, so if the link insert
     * throws, the chapter insert is rolled back too.
     */
    suspend fun saveChapter(masterCourseId: Long, chapter: Chapter) {
        database.withTransaction {
            database.courseDao.insertCertificate(ChapterEntity.FACTORY.create(chapter))
            database.lessonDao.insertCourseChapter(CourseChapterEntity(masterCourseId, chapter.id))
        }
    }

    /**
     * Each item gets the same pairing as in saveChapter, but the whole list shares one
     * transaction; an empty list writes nothing.
     */
    suspend fun saveChapters(masterCourseId: Long, chapters: List<Chapter>) {
        database.withTransaction {
            chapters.forEach {
                database.courseDao.insertCertificate(ChapterEntity.FACTORY.create(it))
                database.lessonDao.insertCourseChapter(CourseChapterEntity(masterCourseId, it.id))
            }
        }
    }

    suspend fun saveCourse(course: Course2) {
        // saveMasterCourse calls this for each nested course, so inside that call the write joins
        // its transaction.
        database.quizAnswerDao.upsertCourse(CourseEntity.FACTORY.create(course))
    }

    suspend fun saveCourseCertificate(courseId: Long, certificate: Certificate) {
        database.attachmentDao.insertCertificate(CertificateCourseEntity.FACTORY.create(courseId, certificate))
    }

    suspend fun saveComment(masterCourseId: Long, comment: Comment2) {
        // This has no transaction of its own. saveComments and replaceComments call it from within
        // withTransaction, so there it joins their transaction.
        database.quizDao.insertChapters(CourseCommentEntity.FACTORY.create(masterCourseId, comment))
    }

    suspend fun saveComments(masterCourseId: Long, comments: List<Comment2>) {
        database.withTransaction {
            comments.forEach { saveComment(masterCourseId, it) }
        }
    }

    suspend fun saveLastCourseLecture(
        parentId: Long,
        chapterId: Long,
        courseId: Long,
        lessonId: Long,
        lectureId: Long
    ) {
        // The five ids are passed by name, so the order of the parameters cannot swap fields in
        // the stored row.
        database.sectionDao.upsert(
            LastCourseLectureEntity(
                parentId = parentId,
                chapterId = chapterId,
                courseId = courseId,
                lessonId = lessonId,
                lectureId = lectureId
            )
        )
    }

    suspend fun saveLectureHeavy(lectureId: Long, firstText: String, secondText: String) {
        database.teacherDao.insertHeavy(LectureHvyEntity(lectureId, firstText, secondText))
    }

    suspend fun saveLessonLectures(lessonId: Long, lectures: List<Lecture>) {
        // Each lecture row and its link to lessonId are written in one transaction. Unlike
        // replaceLectures, this keeps the links that already exist.
        database.withTransaction {
            lectures.forEach {
                database.studentDao.saveLecture(LectureEntity.FACTORY.fromLecture(it))
                database.noteDao.insertLessonLecture(LessonLectureEntity(lessonId, it.id))
            }
        }
    }

    suspend fun saveLessons(masterCourseId: Long, lessons: List<Lesson>) {
        // Every lesson is linked to masterCourseId through ChapterLessonEntity, with the row and
        // its link committed together.
        database.withTransaction {
            lessons.forEach {
                database.commentDao.insertChapter(LessonEntity.fromLesson(it))
                database.courseProgressDao.insertChapterLesson(ChapterLessonEntity(masterCourseId, it.id))
            }
        }
    }

    /**
     * Because this uses runInTransaction, the master row, every relation row and every nested
     * course save commit together. takeIf skips the loop for both a null and an empty chapters
     * list. For each nested item, the relation (course.id, nested.id) is written before the nested
     * course itself.
     */
    suspend fun saveMasterCourse(course: Course) = runInTransaction {
        database.reviewDao.insertCertificateMaster(MasterCourseEntity.FACTORY.fromCourse(course))
        course.chapters?.takeIf { it.isNotEmpty() }?.forEach { nested ->
            database.scoreDao.insertMasterCourse(MasterCourseRelationEntity(course.id, nested.id))
            saveCourse(nested)
        }
    }

    suspend fun saveCertificateOrder(courseId: Long, certificate: Certificate) {
        // replaceCertificates calls this once per certificate inside its own transaction.
        database.bookmarkDao.insertOrder(CertificateMasterCourseEntity.FACTORY.create(courseId, certificate))
    }

    /**
     * Returns the block's result, so callers can group several repository calls into one commit
     * and still get a value back.
     */
    suspend fun <R> runInTransaction(block: suspend () -> R): R =
        database.withTransaction(block)

    suspend fun updateProgress(
        courseId: Long,
        lessonId: Long,
        chapterId: Long,
        lectureIds: List<Long>,
        delta: Int
    ) {
        // All four adjustments share one transaction, so a failure in any of them rolls back the
        // counts and flags already written.
        database.withTransaction {
            // This runs only when the lookup for courseId returns a row. It writes that row's
            // studiedLecturesCount plus delta, so 4 studied with a delta of -1 writes 3.
            database.quizAnswerDao.deleteCourse(courseId)?.let {
                database.quizAnswerDao.updateProgress(courseId, it.studiedLecturesCount + delta)
            }
            // The same count arithmetic, but keyed by lessonId; a null result skips it.
            database.courseDao.getLatestCertificateByCourse(lessonId)?.let {
                database.courseDao.getCertificateByCourseAndType(lessonId, it.studiedLecturesCount + delta)
            }
            // updateChapterLessons gets lectureIds only when a chapter row exists for chapterId.
            database.commentDao.getChapter(chapterId)?.let {
                database.commentDao.updateChapterLessons(chapterId, lectureIds)
            }
            // Each progress row found for the three ids is marked completed exactly when its id is
            // in lectureIds. Rows whose ids are not in the list are set to not completed.
            database.studentDao.getProgress(courseId, lessonId, chapterId).forEach {
                database.studentDao.setCompleted(it.id, lectureIds.contains(it.id))
            }
        }
    }

    suspend fun saveLiteCourses(courses: List<LiteCourse>) {
        // refreshCourses and the bulk save commit together, so the replacement list is written
        // only if both steps succeed.
        database.withTransaction {
            database.progressDao.refreshCourses()
            database.progressDao.saveCourses(courses.map { MyCourseEntity.FACTORY.fromMyCourse(it) })
        }
    }

    suspend fun replaceChapters(masterCourseId: Long, chapters: List<Chapter>) {
        database.withTransaction {
            // Rows keyed by masterCourseId are cleared from both the chapter and link tables
            // before the reinsert. With an empty list, the course ends up with no chapter links.
            database.courseDao.deleteByCourseId(masterCourseId)
            database.lessonDao.deleteCourseChapters(masterCourseId)
            chapters.forEach {
                database.courseDao.insertCertificate(ChapterEntity.FACTORY.create(it))
                database.lessonDao.insertCourseChapter(CourseChapterEntity(masterCourseId, it.id))
            }
        }
    }

    suspend fun replaceComments(masterCourseId: Long, comments: List<Comment2>) {
        database.withTransaction {
            // Deleting first means comments missing from the new list do not survive the replace.
            database.quizDao.deleteChapters(masterCourseId)
            comments.forEach { saveComment(masterCourseId, it) }
        }
    }

    suspend fun replaceLectures(courseId: Long, lessonId: Long, chapterId: Long, lectures: List<Lecture>) {
        // Existing links keyed by chapterId are cleared, and each lecture is then reinserted and
        // linked to chapterId. lessonId is passed only to the updateProgress call.
        database.withTransaction {
            database.studentDao.updateProgress(courseId, lessonId, chapterId)
            database.noteDao.deleteLessonLecturesByLessonId(chapterId)
            lectures.forEach {
                database.studentDao.saveLecture(LectureEntity.FACTORY.fromLecture(it))
                database.noteDao.insertLessonLecture(LessonLectureEntity(chapterId, it.id))
            }
        }
    }

    suspend fun replaceLessons(masterCourseId: Long, courseId: Long, lessons: List<Lesson>) {
        database.withTransaction {
            // The delete uses both ids, while the reinsert below links every new lesson to
            // courseId.
            database.commentDao.deleteChapter(masterCourseId, courseId)
            database.courseProgressDao.deleteLessonsByChapter(courseId)
            lessons.forEach {
                database.commentDao.insertChapter(LessonEntity.fromLesson(it))
                database.courseProgressDao.insertChapterLesson(ChapterLessonEntity(courseId, it.id))
            }
        }
    }

    suspend fun replaceCertificates(masterCourseId: Long, certificates: List<Certificate>) {
        // Each given certificate is inserted through saveCertificateOrder, and all of them commit
        // in one transaction.
        database.withTransaction {
            database.bookmarkDao.getCertificate(masterCourseId)
            certificates.forEach { saveCertificateOrder(masterCourseId, it) }
        }
    }

    suspend fun getCertificates(masterCourseId: Long) =
        database.courseDao.getCertificatesByCourse(masterCourseId)

    suspend fun deleteTeachers(lectureId: Long) = database.teacherDao.getHeavy(lectureId)

    suspend fun getChapter(chapterId: Long) = database.commentDao.getChapter(chapterId)

    suspend fun getChapterLessons(courseId: Long, chapterId: Long) =
        database.commentDao.getChapterLessons(courseId, chapterId)

    suspend fun deleteSection(lessonId: Long) = database.sectionDao.getLastCourseLecture(lessonId)

    suspend fun insertLectureProgress(courseId: Long, chapterId: Long, lessonId: Long) =
        database.studentDao.insertProgress(courseId, chapterId, lessonId)
}
