package com.norletor.mahak.module.lms.data.db

import androidx.room.InvalidationTracker

import app.course.data.CertificateCourseDaoImpl
import app.course.data.CertificateDao
import app.course.data.CertificateDao2
import app.course.data.CertificateMasterCourseDao
import app.course.data.ChapterDao
import app.course.data.ChapterDao2
import app.course.data.ChapterDaoImpl
import app.course.data.ChapterLessonDao
import app.course.data.ChapterLessonDaoImpl
import app.course.data.CourseCertificateDao
import app.course.data.CourseCertificateDao2
import app.course.data.CourseChapterDao
import app.course.data.CourseChapterRoomDao
import app.course.data.CourseCommentDao_Impl
import app.course.data.CourseDao
import app.course.data.CourseDaoImpl
import app.course.data.CourseStore
import app.course.data.LastCourseLectureDao
import app.course.data.LastCourseLectureDaoImpl
import app.course.data.LectureDaoImpl
import app.course.data.LectureHvyDao
import app.course.data.LectureHvyDaoImpl
import app.course.data.LectureProgressDao
import app.course.data.LessonDao
import app.course.data.LessonLectureDao
import app.course.data.LessonLectureDaoImpl
import app.course.data.MasterCourseDao
import app.course.data.MasterCourseDaoImpl
import app.course.data.MasterCourseRelationDaoImpl
import app.course.data.MyCourseDao_Impl

import k4.H_2

import s4.p_2

import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
public class LmsDatabase_Impl : LmsDatabase() {
  /**
   * Inside a lazy lambda, this is still LmsDatabase_Impl, so every DAO is handed this database.
   */
  private val courseDao: Lazy<CourseDaoImpl> = lazy {
      CourseDaoImpl(this)
  }

  private val chapterDao: Lazy<ChapterDaoImpl> =
      lazy { ChapterDaoImpl(this) }

  private val courseChapterDao: Lazy<CourseChapterRoomDao> =
      lazy { CourseChapterRoomDao(this) }

  private val lessonDao: Lazy<LessonDao> = lazy { LessonDao(this) }

  private val chapterLessonDao: Lazy<ChapterLessonDaoImpl> =
      lazy { ChapterLessonDaoImpl(this) }

  private val lectureDao: Lazy<LectureDaoImpl> =
      lazy { LectureDaoImpl(this) }

  private val lessonLectureDao: Lazy<LessonLectureDaoImpl> =
      lazy { LessonLectureDaoImpl(this) }

  private val lectureHvyDao: Lazy<LectureHvyDaoImpl> =
      lazy { LectureHvyDaoImpl(this) }

  private val lastCourseLectureDao: Lazy<LastCourseLectureDaoImpl> =
      lazy { LastCourseLectureDaoImpl(this) }

  private val myCourseDao: Lazy<MyCourseDao_Impl> =
      lazy { MyCourseDao_Impl(this) }

  private val masterCourseRelationDao: Lazy<MasterCourseRelationDaoImpl> =
      lazy { MasterCourseRelationDaoImpl(this) }

  private val masterCourseDao: Lazy<MasterCourseDaoImpl> =
      lazy { MasterCourseDaoImpl(this) }

  private val certificateCourseDao: Lazy<CertificateCourseDaoImpl> =
      lazy { CertificateCourseDaoImpl(this) }

  private val certificateMasterCourseDao: Lazy<CertificateMasterCourseDao> =
      lazy { CertificateMasterCourseDao(this) }

  private val courseCommentDao: Lazy<CourseCommentDao_Impl> =
      lazy { CourseCommentDao_Impl(this) }

  /**
   * Each call builds a fresh delegate object. All schema knowledge (table creation, dropping and
   * checking) lives in this one object.
   */
  protected override fun r(): H_2 {
    // The first hash string here is repeated verbatim in the room_master_table insert at the end
    // of a(). Both literals must change together whenever any table, column or index below
    // changes.
    val _openDelegate: H_2 = object : H_2(12,
        "9c0f05a831b203b839dd58565ee922cb", "3c11bdadb0cc25ebf8541df3da9f5247") {
      // Every statement uses IF NOT EXISTS, so this step does not fail on a file that already
      // holds some of these objects. No table refers to another, so table order is free. Each
      // CREATE INDEX must still follow its own CREATE TABLE, because SQLite rejects an index on a
      // table that does not exist yet.
      override fun a(connection: v4.b_2) {
        // CertificateCourseEntity and CertificateMasterCourseEntity have identical column lists,
        // but they are separate tables. A column change to one is not carried to the other, here
        // or in j().
        v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `CertificateCourseEntity` (`id` INTEGER NOT NULL, `courseId` INTEGER NOT NULL, `type` TEXT NOT NULL, `status` INTEGER NOT NULL, `discountCode` TEXT, `price` TEXT NOT NULL, `fileName` TEXT, `purchasedAt` INTEGER, `descriptions` TEXT, `address` TEXT, PRIMARY KEY(`id`))")
        v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `CertificateMasterCourseEntity` (`id` INTEGER NOT NULL, `courseId` INTEGER NOT NULL, `type` TEXT NOT NULL, `status` INTEGER NOT NULL, `discountCode` TEXT, `price` TEXT NOT NULL, `fileName` TEXT, `purchasedAt` INTEGER, `descriptions` TEXT, `address` TEXT, PRIMARY KEY(`id`))")
        v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `ChapterEntity` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `picture` TEXT, `lessonsCount` INTEGER NOT NULL, `lecturesCount` INTEGER NOT NULL, `studiedLecturesCount` INTEGER NOT NULL, `requirePreviousView` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `exam` TEXT, PRIMARY KEY(`id`))")
        v4.a_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_ChapterEntity_title` ON `ChapterEntity` (`title`)")
        // None of the four link tables (ChapterLesson, CourseChapter, LessonLecture,
        // MasterCourseRelationEntity) has a REFERENCES clause. So the schema never removes link
        // rows when a parent row goes, and never rejects a link to an id with no row. The
        // composite key lets each pair appear only once.
        v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `ChapterLesson` (`chapterId` INTEGER NOT NULL, `lessonId` INTEGER NOT NULL, PRIMARY KEY(`chapterId`, `lessonId`))")
        v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `CourseCommentEntity` (`id` INTEGER NOT NULL, `courseId` INTEGER NOT NULL, `comment` TEXT, `commentedAt` INTEGER NOT NULL, `status` INTEGER NOT NULL, `user` TEXT NOT NULL, `replyCount` INTEGER NOT NULL, `replyTo` TEXT, PRIMARY KEY(`id`, `courseId`))")
        v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `CourseChapter` (`courseId` INTEGER NOT NULL, `chapterId` INTEGER NOT NULL, PRIMARY KEY(`courseId`, `chapterId`))")
        // title is nullable here, unlike the NOT NULL title in the other tables. The check in j()
        // passes false for it to match.
        v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `CourseEntity` (`id` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `picture` TEXT, `attributes` TEXT, `lessonsCount` INTEGER NOT NULL, `lecturesCount` INTEGER NOT NULL, `participantsCount` INTEGER NOT NULL, `salesNumber` INTEGER NOT NULL, `commentsCount` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `intro` TEXT, `purchased` INTEGER NOT NULL, `studiedLecturesCount` INTEGER NOT NULL, `rate` TEXT, `like` TEXT, `teachers` TEXT, `category` TEXT, `tags` TEXT, `productCode` TEXT, `price` TEXT, `exams` TEXT, `certificate` TEXT, PRIMARY KEY(`id`))")
        v4.a_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_CourseEntity_title` ON `CourseEntity` (`title`)")
        v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `LastCourseLectureEntity` (`courseId` INTEGER NOT NULL, `chapterId` INTEGER NOT NULL, `lessonId` INTEGER NOT NULL, `lectureId` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`courseId`))")
        v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `LectureEntity` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `picture` TEXT, `isFree` INTEGER NOT NULL, `isStudied` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `media` TEXT, `attachments` TEXT, PRIMARY KEY(`id`))")
        v4.a_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_LectureEntity_title` ON `LectureEntity` (`title`)")
        // lectureId is the whole key, so there is at most one row per lecture. v and y are both
        // NOT NULL.
        v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `LectureHvyEntity` (`lectureId` INTEGER NOT NULL, `v` TEXT NOT NULL, `y` TEXT NOT NULL, PRIMARY KEY(`lectureId`))")
        v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `LessonEntity` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `picture` TEXT, `lecturesCount` INTEGER NOT NULL, `studiedLectures` TEXT, `requirePreviousView` INTEGER NOT NULL, `priority` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        v4.a_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_LessonEntity_title` ON `LessonEntity` (`title`)")
        v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `LessonLecture` (`lessonId` INTEGER NOT NULL, `lectureId` INTEGER NOT NULL, PRIMARY KEY(`lessonId`, `lectureId`))")
        v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `MasterCourseEntity` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `picture` TEXT, `attributes` TEXT, `intro` TEXT, `purchased` INTEGER NOT NULL, `price` TEXT, `productCode` TEXT, `exam` TEXT, `certificate` TEXT, PRIMARY KEY(`id`))")
        v4.a_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_MasterCourseEntity_title` ON `MasterCourseEntity` (`title`)")
        v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `MasterCourseRelationEntity` (`masterCourseId` INTEGER NOT NULL, `courseId` INTEGER NOT NULL, PRIMARY KEY(`masterCourseId`, `courseId`))")
        v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `MyCourseEntity` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `picture` TEXT, `progress` REAL, PRIMARY KEY(`id`))")
        v4.a_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_MyCourseEntity_title` ON `MyCourseEntity` (`title`)")
        v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // This hash literal must equal the first hash passed to the H_2 constructor in r(). If one
        // changes without the other, the stored row stops matching. INSERT OR REPLACE with a fixed
        // id keeps room_master_table at a single row, so running this step again overwrites that
        // row instead of adding one.
        v4.a_2.a(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9c0f05a831b203b839dd58565ee922cb')")
      }

      // This list must cover every table created in a(). SQLite drops a table's indices along with
      // the table, so they need no statements of their own. room_master_table is not dropped here.
      override fun b(connection: v4.b_2) {
        v4.a_2.a(connection, "DROP TABLE IF EXISTS `CertificateCourseEntity`")
        v4.a_2.a(connection, "DROP TABLE IF EXISTS `CertificateMasterCourseEntity`")
        v4.a_2.a(connection, "DROP TABLE IF EXISTS `ChapterEntity`")
        v4.a_2.a(connection, "DROP TABLE IF EXISTS `ChapterLesson`")
        v4.a_2.a(connection, "DROP TABLE IF EXISTS `CourseCommentEntity`")
        v4.a_2.a(connection, "DROP TABLE IF EXISTS `CourseChapter`")
        v4.a_2.a(connection, "DROP TABLE IF EXISTS `CourseEntity`")
        v4.a_2.a(connection, "DROP TABLE IF EXISTS `LastCourseLectureEntity`")
        v4.a_2.a(connection, "DROP TABLE IF EXISTS `LectureEntity`")
        v4.a_2.a(connection, "DROP TABLE IF EXISTS `LectureHvyEntity`")
        v4.a_2.a(connection, "DROP TABLE IF EXISTS `LessonEntity`")
        v4.a_2.a(connection, "DROP TABLE IF EXISTS `LessonLecture`")
        v4.a_2.a(connection, "DROP TABLE IF EXISTS `MasterCourseEntity`")
        v4.a_2.a(connection, "DROP TABLE IF EXISTS `MasterCourseRelationEntity`")
        v4.a_2.a(connection, "DROP TABLE IF EXISTS `MyCourseEntity`")
      }

      override fun f(connection: v4.b_2) {
      }

      override fun g(connection: v4.b_2) {
        // Inside this anonymous object, plain this is the delegate itself. The qualified
        // this@LmsDatabase_Impl is needed to reach the enclosing database's P.
        this@LmsDatabase_Impl.P(connection)
      }

      override fun h(connection: v4.b_2) {
      }

      override fun i(connection: v4.b_2) {
        s4.b_2.a(connection)
      }

      override
          fun j(connection: v4.b_2): H_2.a_2 {
        // Each table is described twice: once as SQL in a() and once here. The two descriptions
        // must agree column for column. The boolean argument mirrors NOT NULL in the CREATE
        // statement (`id INTEGER NOT NULL` gives true, `discountCode TEXT` gives false). The
        // integer after it is the column's place in PRIMARY KEY, or 0 when the column is not part
        // of the key.
        val _columnsCertificateCourseEntity: MutableMap<String, p_2.a_2> = LinkedHashMap()
        _columnsCertificateCourseEntity.put("id", p_2.a_2("id", "INTEGER", true, 1, null, 1))
        _columnsCertificateCourseEntity.put("courseId", p_2.a_2("courseId", "INTEGER", true, 0, null, 1))
        _columnsCertificateCourseEntity.put("type", p_2.a_2("type", "TEXT", true, 0, null, 1))
        _columnsCertificateCourseEntity.put("status", p_2.a_2("status", "INTEGER", true, 0, null, 1))
        _columnsCertificateCourseEntity.put("discountCode", p_2.a_2("discountCode", "TEXT", false, 0, null, 1))
        _columnsCertificateCourseEntity.put("price", p_2.a_2("price", "TEXT", true, 0, null, 1))
        _columnsCertificateCourseEntity.put("fileName", p_2.a_2("fileName", "TEXT", false, 0, null, 1))
        _columnsCertificateCourseEntity.put("purchasedAt", p_2.a_2("purchasedAt", "INTEGER", false, 0, null, 1))
        _columnsCertificateCourseEntity.put("descriptions", p_2.a_2("descriptions", "TEXT", false, 0, null, 1))
        _columnsCertificateCourseEntity.put("address", p_2.a_2("address", "TEXT", false, 0, null, 1))
        val _indicesCertificateCourseEntity: MutableSet<p_2.d_2> = mutableSetOf<p_2.d_2>()
        val _infoCertificateCourseEntity: p_2 = p_2("CertificateCourseEntity",
            _columnsCertificateCourseEntity, mutableSetOf(), _indicesCertificateCourseEntity)
        val _existingCertificateCourseEntity: p_2 = p_2.e.a(connection,
            "CertificateCourseEntity")
        // Kotlin == calls equals, so the expected and found descriptions are compared by value,
        // not by identity. The first table that differs returns at once. The message therefore
        // names only that table, even when later tables are also off.
        if (!(_infoCertificateCourseEntity == _existingCertificateCourseEntity)) {
          return H_2.a_2(false,
              "CertificateCourseEntity(com.norletor.mahak.module.lms.data.db.entity.CertificateCourseEntity).\n"
              + " Expected:\n" + _infoCertificateCourseEntity + "\n" +
              " Found:\n" + _existingCertificateCourseEntity)
        }
        val _columnsCertificateMasterCourseEntity: MutableMap<String, p_2.a_2> = LinkedHashMap()
        _columnsCertificateMasterCourseEntity.put("id", p_2.a_2("id", "INTEGER", true, 1, null, 1))
        _columnsCertificateMasterCourseEntity.put("courseId", p_2.a_2("courseId", "INTEGER", true, 0, null, 1))
        _columnsCertificateMasterCourseEntity.put("type", p_2.a_2("type", "TEXT", true, 0, null, 1))
        _columnsCertificateMasterCourseEntity.put("status", p_2.a_2("status", "INTEGER", true, 0, null, 1))
        _columnsCertificateMasterCourseEntity.put("discountCode", p_2.a_2("discountCode", "TEXT", false, 0, null, 1))
        _columnsCertificateMasterCourseEntity.put("price", p_2.a_2("price", "TEXT", true, 0, null, 1))
        _columnsCertificateMasterCourseEntity.put("fileName", p_2.a_2("fileName", "TEXT", false, 0, null, 1))
        _columnsCertificateMasterCourseEntity.put("purchasedAt", p_2.a_2("purchasedAt", "INTEGER", false, 0, null, 1))
        _columnsCertificateMasterCourseEntity.put("descriptions", p_2.a_2("descriptions", "TEXT", false, 0, null, 1))
        _columnsCertificateMasterCourseEntity.put("address", p_2.a_2("address", "TEXT", false, 0, null, 1))
        val _indicesCertificateMasterCourseEntity: MutableSet<p_2.d_2> = mutableSetOf<p_2.d_2>()
        val _infoCertificateMasterCourseEntity: p_2 = p_2("CertificateMasterCourseEntity",
            _columnsCertificateMasterCourseEntity, mutableSetOf(),
            _indicesCertificateMasterCourseEntity)
        val _existingCertificateMasterCourseEntity: p_2 = p_2.e.a(connection,
            "CertificateMasterCourseEntity")
        if (!(_infoCertificateMasterCourseEntity == _existingCertificateMasterCourseEntity)) {
          return H_2.a_2(false,
              "CertificateMasterCourseEntity(com.norletor.mahak.module.lms.data.db.entity.CertificateMasterCourseEntity).\n"
              + " Expected:\n" + _infoCertificateMasterCourseEntity + "\n" +
              " Found:\n" + _existingCertificateMasterCourseEntity)
        }
        val _columnsChapterEntity: MutableMap<String, p_2.a_2> = LinkedHashMap()
        _columnsChapterEntity.put("id", p_2.a_2("id", "INTEGER", true, 1, null, 1))
        _columnsChapterEntity.put("title", p_2.a_2("title", "TEXT", true, 0, null, 1))
        _columnsChapterEntity.put("description", p_2.a_2("description", "TEXT", false, 0, null, 1))
        _columnsChapterEntity.put("picture", p_2.a_2("picture", "TEXT", false, 0, null, 1))
        _columnsChapterEntity.put("lessonsCount", p_2.a_2("lessonsCount", "INTEGER", true, 0, null, 1))
        _columnsChapterEntity.put("lecturesCount", p_2.a_2("lecturesCount", "INTEGER", true, 0, null, 1))
        _columnsChapterEntity.put("studiedLecturesCount", p_2.a_2("studiedLecturesCount", "INTEGER", true, 0, null, 1))
        _columnsChapterEntity.put("requirePreviousView", p_2.a_2("requirePreviousView", "INTEGER", true, 0, null, 1))
        _columnsChapterEntity.put("priority", p_2.a_2("priority", "INTEGER", true, 0, null, 1))
        _columnsChapterEntity.put("exam", p_2.a_2("exam", "TEXT", false, 0, null, 1))
        val _indicesChapterEntity: MutableSet<p_2.d_2> = mutableSetOf<p_2.d_2>()
        // false mirrors the plain CREATE INDEX (not UNIQUE) in a(), so duplicate titles are
        // allowed. The index name, column list and ASC order must match the SQL exactly.
        _indicesChapterEntity.add(p_2.d_2("index_ChapterEntity_title", false,
            listOf("title"), listOf("ASC")))
        val _infoChapterEntity: p_2 = p_2("ChapterEntity",
            _columnsChapterEntity, mutableSetOf(), _indicesChapterEntity)
        val _existingChapterEntity: p_2 = p_2.e.a(connection, "ChapterEntity")
        if (!(_infoChapterEntity == _existingChapterEntity)) {
          return H_2.a_2(false,
              "ChapterEntity(com.norletor.mahak.module.lms.data.db.entity.ChapterEntity).\n"
              + " Expected:\n" + _infoChapterEntity + "\n" + " Found:\n" +
              _existingChapterEntity)
        }
        val _columnsChapterLesson: MutableMap<String, p_2.a_2> = LinkedHashMap()
        // In this composite key chapterId is position 1 and lessonId is position 2, the order
        // written in PRIMARY KEY(`chapterId`, `lessonId`). Swapping the numbers makes this check
        // fail against a table built by a().
        _columnsChapterLesson.put("chapterId", p_2.a_2("chapterId", "INTEGER", true, 1, null, 1))
        _columnsChapterLesson.put("lessonId", p_2.a_2("lessonId", "INTEGER", true, 2, null, 1))
        val _indicesChapterLesson: MutableSet<p_2.d_2> = mutableSetOf<p_2.d_2>()
        val _infoChapterLesson: p_2 = p_2("ChapterLesson",
            _columnsChapterLesson, mutableSetOf(), _indicesChapterLesson)
        val _existingChapterLesson: p_2 = p_2.e.a(connection, "ChapterLesson")
        if (!(_infoChapterLesson == _existingChapterLesson)) {
          return H_2.a_2(false,
              "ChapterLesson(com.norletor.mahak.module.lms.data.db.entity.ChapterLesson).\n"
              + " Expected:\n" + _infoChapterLesson + "\n" + " Found:\n" +
              _existingChapterLesson)
        }
        val _columnsCourseCommentEntity: MutableMap<String, p_2.a_2> = LinkedHashMap()
        // The key is (id, courseId), so the same id may appear once per course. A lookup by id
        // alone can match several rows.
        _columnsCourseCommentEntity.put("id", p_2.a_2("id", "INTEGER", true, 1, null, 1))
        _columnsCourseCommentEntity.put("courseId", p_2.a_2("courseId", "INTEGER", true, 2, null, 1))
        _columnsCourseCommentEntity.put("comment", p_2.a_2("comment", "TEXT", false, 0, null, 1))
        _columnsCourseCommentEntity.put("commentedAt", p_2.a_2("commentedAt", "INTEGER", true, 0, null, 1))
        _columnsCourseCommentEntity.put("status", p_2.a_2("status", "INTEGER", true, 0, null, 1))
        _columnsCourseCommentEntity.put("user", p_2.a_2("user", "TEXT", true, 0, null, 1))
        _columnsCourseCommentEntity.put("replyCount", p_2.a_2("replyCount", "INTEGER", true, 0, null, 1))
        _columnsCourseCommentEntity.put("replyTo", p_2.a_2("replyTo", "TEXT", false, 0, null, 1))
        val _indicesCourseCommentEntity: MutableSet<p_2.d_2> = mutableSetOf<p_2.d_2>()
        val _infoCourseCommentEntity: p_2 = p_2("CourseCommentEntity",
            _columnsCourseCommentEntity, mutableSetOf(), _indicesCourseCommentEntity)
        val _existingCourseCommentEntity: p_2 = p_2.e.a(connection,
            "CourseCommentEntity")
        if (!(_infoCourseCommentEntity == _existingCourseCommentEntity)) {
          return H_2.a_2(false,
              "CourseCommentEntity(com.norletor.mahak.module.lms.data.db.entity.CourseCommentEntity).\n"
              + " Expected:\n" + _infoCourseCommentEntity + "\n" +
              " Found:\n" + _existingCourseCommentEntity)
        }
        val _columnsCourseChapter: MutableMap<String, p_2.a_2> = LinkedHashMap()
        _columnsCourseChapter.put("courseId", p_2.a_2("courseId", "INTEGER", true, 1, null, 1))
        _columnsCourseChapter.put("chapterId", p_2.a_2("chapterId", "INTEGER", true, 2, null, 1))
        val _indicesCourseChapter: MutableSet<p_2.d_2> = mutableSetOf<p_2.d_2>()
        val _infoCourseChapter: p_2 = p_2("CourseChapter",
            _columnsCourseChapter, mutableSetOf(), _indicesCourseChapter)
        val _existingCourseChapter: p_2 = p_2.e.a(connection, "CourseChapter")
        if (!(_infoCourseChapter == _existingCourseChapter)) {
          return H_2.a_2(false,
              "CourseChapter(com.norletor.mahak.module.lms.data.db.entity.CourseChapter).\n" +
              " Expected:\n" + _infoCourseChapter + "\n" + " Found:\n" + _existingCourseChapter)
        }
        val _columnsCourseEntity: MutableMap<String, p_2.a_2> = LinkedHashMap()
        _columnsCourseEntity.put("id", p_2.a_2("id", "INTEGER", true, 1, null, 1))
        // false mirrors the nullable title in CourseEntity's CREATE statement. Copying the true
        // used for title in the other tables would fail this check.
        _columnsCourseEntity.put("title", p_2.a_2("title", "TEXT", false, 0, null, 1))
        _columnsCourseEntity.put("description", p_2.a_2("description", "TEXT", false, 0, null, 1))
        _columnsCourseEntity.put("picture", p_2.a_2("picture", "TEXT", false, 0, null, 1))
        _columnsCourseEntity.put("attributes", p_2.a_2("attributes", "TEXT", false, 0, null, 1))
        _columnsCourseEntity.put("lessonsCount", p_2.a_2("lessonsCount", "INTEGER", true, 0, null, 1))
        _columnsCourseEntity.put("lecturesCount", p_2.a_2("lecturesCount", "INTEGER", true, 0, null, 1))
        _columnsCourseEntity.put("participantsCount", p_2.a_2("participantsCount", "INTEGER", true, 0, null, 1))
        _columnsCourseEntity.put("salesNumber", p_2.a_2("salesNumber", "INTEGER", true, 0, null, 1))
        _columnsCourseEntity.put("commentsCount", p_2.a_2("commentsCount", "INTEGER", true, 0, null, 1))
        _columnsCourseEntity.put("duration", p_2.a_2("duration", "INTEGER", true, 0, null, 1))
        _columnsCourseEntity.put("intro", p_2.a_2("intro", "TEXT", false, 0, null, 1))
        _columnsCourseEntity.put("purchased", p_2.a_2("purchased", "INTEGER", true, 0, null, 1))
        _columnsCourseEntity.put("studiedLecturesCount", p_2.a_2("studiedLecturesCount", "INTEGER", true, 0, null, 1))
        _columnsCourseEntity.put("rate", p_2.a_2("rate", "TEXT", false, 0, null, 1))
        _columnsCourseEntity.put("like", p_2.a_2("like", "TEXT", false, 0, null, 1))
        _columnsCourseEntity.put("teachers", p_2.a_2("teachers", "TEXT", false, 0, null, 1))
        _columnsCourseEntity.put("category", p_2.a_2("category", "TEXT", false, 0, null, 1))
        _columnsCourseEntity.put("tags", p_2.a_2("tags", "TEXT", false, 0, null, 1))
        _columnsCourseEntity.put("productCode", p_2.a_2("productCode", "TEXT", false, 0, null, 1))
        _columnsCourseEntity.put("price", p_2.a_2("price", "TEXT", false, 0, null, 1))
        _columnsCourseEntity.put("exams", p_2.a_2("exams", "TEXT", false, 0, null, 1))
        _columnsCourseEntity.put("certificate", p_2.a_2("certificate", "TEXT", false, 0, null, 1))
        val _indicesCourseEntity: MutableSet<p_2.d_2> = mutableSetOf<p_2.d_2>()
        _indicesCourseEntity.add(p_2.d_2("index_CourseEntity_title", false,
            listOf("title"), listOf("ASC")))
        val _infoCourseEntity: p_2 = p_2("CourseEntity",
            _columnsCourseEntity, mutableSetOf(), _indicesCourseEntity)
        val _existingCourseEntity: p_2 = p_2.e.a(connection, "CourseEntity")
        if (!(_infoCourseEntity == _existingCourseEntity)) {
          return H_2.a_2(false,
              "CourseEntity(com.norletor.mahak.module.lms.data.db.entity.CourseEntity).\n" +
              " Expected:\n" + _infoCourseEntity + "\n" + " Found:\n" + _existingCourseEntity)
        }
        val _columnsLastCourseLectureEntity: MutableMap<String, p_2.a_2> = LinkedHashMap()
        // courseId alone is the primary key, so this table holds at most one row per course.
        _columnsLastCourseLectureEntity.put("courseId", p_2.a_2("courseId", "INTEGER", true, 1, null, 1))
        _columnsLastCourseLectureEntity.put("chapterId", p_2.a_2("chapterId", "INTEGER", true, 0, null, 1))
        _columnsLastCourseLectureEntity.put("lessonId", p_2.a_2("lessonId", "INTEGER", true, 0, null, 1))
        _columnsLastCourseLectureEntity.put("lectureId", p_2.a_2("lectureId", "INTEGER", true, 0, null, 1))
        _columnsLastCourseLectureEntity.put("position", p_2.a_2("position", "INTEGER", true, 0, null, 1))
        val _indicesLastCourseLectureEntity: MutableSet<p_2.d_2> = mutableSetOf<p_2.d_2>()
        val _infoLastCourseLectureEntity: p_2 = p_2(
            "LastCourseLectureEntity",
            _columnsLastCourseLectureEntity,
            mutableSetOf(),
            _indicesLastCourseLectureEntity
        )
        val _existingLastCourseLectureEntity: p_2 = p_2.e.a(
            connection,
            "LastCourseLectureEntity"
        )
        if (!(_infoLastCourseLectureEntity == _existingLastCourseLectureEntity)) {
          return H_2.a_2(false,
              "LastCourseLectureEntity(com.norletor.mahak.module.lms.data.db.entity.LastCourseLectureEntity).\n"
              + " Expected:\n" + _infoLastCourseLectureEntity + "\n" +
              " Found:\n" + _existingLastCourseLectureEntity)
        }
        val _columnsLectureEntity: MutableMap<String, p_2.a_2> = LinkedHashMap()
        _columnsLectureEntity.put("id", p_2.a_2("id", "INTEGER", true, 1, null, 1))
        _columnsLectureEntity.put("title", p_2.a_2("title", "TEXT", true, 0, null, 1))
        _columnsLectureEntity.put("description", p_2.a_2("description", "TEXT", false, 0, null, 1))
        _columnsLectureEntity.put("picture", p_2.a_2("picture", "TEXT", false, 0, null, 1))
        _columnsLectureEntity.put("isFree", p_2.a_2("isFree", "INTEGER", true, 0, null, 1))
        _columnsLectureEntity.put("isStudied", p_2.a_2("isStudied", "INTEGER", true, 0, null, 1))
        _columnsLectureEntity.put("priority", p_2.a_2("priority", "INTEGER", true, 0, null, 1))
        _columnsLectureEntity.put("media", p_2.a_2("media", "TEXT", false, 0, null, 1))
        _columnsLectureEntity.put("attachments", p_2.a_2("attachments", "TEXT", false, 0, null, 1))
        val _indicesLectureEntity: MutableSet<p_2.d_2> = mutableSetOf<p_2.d_2>()
        _indicesLectureEntity.add(p_2.d_2("index_LectureEntity_title", false,
            listOf("title"), listOf("ASC")))
        val _infoLectureEntity: p_2 = p_2("LectureEntity",
            _columnsLectureEntity, mutableSetOf(), _indicesLectureEntity)
        val _existingLectureEntity: p_2 = p_2.e.a(connection, "LectureEntity")
        if (!(_infoLectureEntity == _existingLectureEntity)) {
          return H_2.a_2(false,
              "LectureEntity(com.norletor.mahak.module.lms.data.db.entity.LectureEntity).\n" +
              " Expected:\n" + _infoLectureEntity + "\n" + " Found:\n" + _existingLectureEntity)
        }
        val _columnsLectureHvyEntity: MutableMap<String, p_2.a_2> = LinkedHashMap()
        _columnsLectureHvyEntity.put("lectureId", p_2.a_2("lectureId", "INTEGER", true, 1, null, 1))
        _columnsLectureHvyEntity.put("v", p_2.a_2("v", "TEXT", true, 0, null, 1))
        _columnsLectureHvyEntity.put("y", p_2.a_2("y", "TEXT", true, 0, null, 1))
        val _indicesLectureHvyEntity: MutableSet<p_2.d_2> = mutableSetOf<p_2.d_2>()
        val _infoLectureHvyEntity: p_2 = p_2("LectureHvyEntity",
            _columnsLectureHvyEntity, mutableSetOf(), _indicesLectureHvyEntity)
        val _existingLectureHvyEntity: p_2 = p_2.e.a(connection, "LectureHvyEntity")
        if (!(_infoLectureHvyEntity == _existingLectureHvyEntity)) {
          return H_2.a_2(false,
              "LectureHvyEntity(com.norletor.mahak.module.lms.data.db.entity.LectureHvyEntity).\n"
              + " Expected:\n" + _infoLectureHvyEntity + "\n" + " Found:\n" +
              _existingLectureHvyEntity)
        }
        val _columnsLessonEntity: MutableMap<String, p_2.a_2> = LinkedHashMap()
        _columnsLessonEntity.put("id", p_2.a_2("id", "INTEGER", true, 1, null, 1))
        _columnsLessonEntity.put("title", p_2.a_2("title", "TEXT", true, 0, null, 1))
        _columnsLessonEntity.put("description", p_2.a_2("description", "TEXT", false, 0, null, 1))
        _columnsLessonEntity.put("picture", p_2.a_2("picture", "TEXT", false, 0, null, 1))
        _columnsLessonEntity.put("lecturesCount", p_2.a_2("lecturesCount", "INTEGER", true, 0, null, 1))
        _columnsLessonEntity.put("studiedLectures", p_2.a_2("studiedLectures", "TEXT", false, 0, null, 1))
        _columnsLessonEntity.put("requirePreviousView", p_2.a_2("requirePreviousView", "INTEGER", true, 0, null, 1))
        _columnsLessonEntity.put("priority", p_2.a_2("priority", "INTEGER", true, 0, null, 1))
        val _indicesLessonEntity: MutableSet<p_2.d_2> = mutableSetOf<p_2.d_2>()
        _indicesLessonEntity.add(p_2.d_2("index_LessonEntity_title", false,
            listOf("title"), listOf("ASC")))
        val _infoLessonEntity: p_2 = p_2("LessonEntity",
            _columnsLessonEntity, mutableSetOf(), _indicesLessonEntity)
        val _existingLessonEntity: p_2 = p_2.e.a(connection, "LessonEntity")
        if (!(_infoLessonEntity == _existingLessonEntity)) {
          return H_2.a_2(false,
              "LessonEntity(com.norletor.mahak.module.lms.data.db.entity.LessonEntity).\n" +
              " Expected:\n" + _infoLessonEntity + "\n" + " Found:\n" + _existingLessonEntity)
        }
        val _columnsLessonLecture: MutableMap<String, p_2.a_2> = LinkedHashMap()
        _columnsLessonLecture.put("lessonId", p_2.a_2("lessonId", "INTEGER", true, 1, null, 1))
        _columnsLessonLecture.put("lectureId", p_2.a_2("lectureId", "INTEGER", true, 2, null, 1))
        val _indicesLessonLecture: MutableSet<p_2.d_2> = mutableSetOf<p_2.d_2>()
        val _infoLessonLecture: p_2 = p_2("LessonLecture",
            _columnsLessonLecture, mutableSetOf(), _indicesLessonLecture)
        val _existingLessonLecture: p_2 = p_2.e.a(connection, "LessonLecture")
        if (!(_infoLessonLecture == _existingLessonLecture)) {
          return H_2.a_2(false,
              "LessonLecture(com.norletor.mahak.module.lms.data.db.entity.LessonLecture).\n" +
              " Expected:\n" + _infoLessonLecture + "\n" + " Found:\n" + _existingLessonLecture)
        }
        val _columnsMasterCourseEntity: MutableMap<String, p_2.a_2> = LinkedHashMap()
        _columnsMasterCourseEntity.put("id", p_2.a_2("id", "INTEGER", true, 1, null, 1))
        _columnsMasterCourseEntity.put("title", p_2.a_2("title", "TEXT", true, 0, null, 1))
        _columnsMasterCourseEntity.put("description", p_2.a_2("description", "TEXT", false, 0, null, 1))
        _columnsMasterCourseEntity.put("picture", p_2.a_2("picture", "TEXT", false, 0, null, 1))
        _columnsMasterCourseEntity.put("attributes", p_2.a_2("attributes", "TEXT", false, 0, null, 1))
        _columnsMasterCourseEntity.put("intro", p_2.a_2("intro", "TEXT", false, 0, null, 1))
        _columnsMasterCourseEntity.put("purchased", p_2.a_2("purchased", "INTEGER", true, 0, null, 1))
        _columnsMasterCourseEntity.put("price", p_2.a_2("price", "TEXT", false, 0, null, 1))
        _columnsMasterCourseEntity.put("productCode", p_2.a_2("productCode", "TEXT", false, 0, null, 1))
        _columnsMasterCourseEntity.put("exam", p_2.a_2("exam", "TEXT", false, 0, null, 1))
        _columnsMasterCourseEntity.put("certificate", p_2.a_2("certificate", "TEXT", false, 0, null, 1))
        val _indicesMasterCourseEntity: MutableSet<p_2.d_2> = mutableSetOf<p_2.d_2>()
        _indicesMasterCourseEntity.add(p_2.d_2("index_MasterCourseEntity_title",
            false, listOf("title"), listOf("ASC")))
        val _infoMasterCourseEntity: p_2 = p_2("MasterCourseEntity",
            _columnsMasterCourseEntity, mutableSetOf(), _indicesMasterCourseEntity)
        val _existingMasterCourseEntity: p_2 = p_2.e.a(connection,
            "MasterCourseEntity")
        if (!(_infoMasterCourseEntity == _existingMasterCourseEntity)) {
          return H_2.a_2(false,
              "MasterCourseEntity(com.norletor.mahak.module.lms.data.db.entity.MasterCourseEntity).\n"
              + " Expected:\n" + _infoMasterCourseEntity + "\n" + " Found:\n" +
              _existingMasterCourseEntity)
        }
        val _columnsMasterCourseRelationEntity: MutableMap<String, p_2.a_2> = LinkedHashMap()
        _columnsMasterCourseRelationEntity.put("masterCourseId", p_2.a_2("masterCourseId", "INTEGER", true, 1, null, 1))
        _columnsMasterCourseRelationEntity.put("courseId", p_2.a_2("courseId", "INTEGER", true, 2, null, 1))
        val _indicesMasterCourseRelationEntity: MutableSet<p_2.d_2> = mutableSetOf<p_2.d_2>()
        val _infoMasterCourseRelationEntity: p_2 = p_2(
            "MasterCourseRelationEntity",
            _columnsMasterCourseRelationEntity,
            mutableSetOf(),
            _indicesMasterCourseRelationEntity)
        val _existingMasterCourseRelationEntity: p_2 = p_2.e.a(connection,
            "MasterCourseRelationEntity")
        if (!(_infoMasterCourseRelationEntity == _existingMasterCourseRelationEntity)) {
          return H_2.a_2(false,
              "MasterCourseRelationEntity(com.norletor.mahak.module.lms.data.db.entity.MasterCourseRelationEntity).\n"
              + " Expected:\n" + _infoMasterCourseRelationEntity + "\n" +
              " Found:\n" + _existingMasterCourseRelationEntity)
        }
        val _columnsMyCourseEntity: MutableMap<String, p_2.a_2> = LinkedHashMap()
        _columnsMyCourseEntity.put("id", p_2.a_2("id", "INTEGER", true, 1, null, 1))
        _columnsMyCourseEntity.put("title", p_2.a_2("title", "TEXT", true, 0, null, 1))
        _columnsMyCourseEntity.put("description", p_2.a_2("description", "TEXT", false, 0, null, 1))
        _columnsMyCourseEntity.put("picture", p_2.a_2("picture", "TEXT", false, 0, null, 1))
        // progress is the only REAL column and is nullable, so a null here is distinct from 0.0.
        _columnsMyCourseEntity.put("progress", p_2.a_2("progress", "REAL", false, 0, null, 1))
        val _indicesMyCourseEntity: MutableSet<p_2.d_2> = mutableSetOf<p_2.d_2>()
        _indicesMyCourseEntity.add(p_2.d_2("index_MyCourseEntity_title", false,
            listOf("title"), listOf("ASC")))
        val _infoMyCourseEntity: p_2 = p_2("MyCourseEntity",
            _columnsMyCourseEntity, mutableSetOf(), _indicesMyCourseEntity)
        val _existingMyCourseEntity: p_2 = p_2.e.a(connection, "MyCourseEntity")
        if (!(_infoMyCourseEntity == _existingMyCourseEntity)) {
          return H_2.a_2(false,
              "MyCourseEntity(com.norletor.mahak.module.lms.data.db.entity.MyCourseEntity).\n" +
              " Expected:\n" + _infoMyCourseEntity + "\n" + " Found:\n" + _existingMyCourseEntity)
        }
        // This is reached only after all fifteen tables have matched. A table created in a() but
        // given no block here is never compared.
        return H_2.a_2(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * autoMigrationSpecs is not read. A new, empty mutable list is returned on every call, so no
   * caller sees entries added by another.
   */
  override fun n(autoMigrationSpecs: Map<Class<*>, Any>): List<Any> {
    val _autoMigrationList: MutableList<Any> = mutableListOf<Any>()
    return _autoMigrationList
  }

  /**
   * A new empty LinkedHashSet is returned on every call.
   */
  public override fun B(): Set<Class<*>> {
    val _typeConvertersMap: MutableSet<Class<*>> = LinkedHashSet<Class<*>>()
    return _typeConvertersMap
  }

  /**
   * Each key is the interface type that one accessor below declares. Its value comes from the
   * implementation that accessor returns; for example, CertificateDao2 pairs with ChapterDaoImpl,
   * as in courseDao(). mutableMapOf keeps insertion order.
   */
  protected override fun D(): Map<KClass<*>, Any> {
    val _daosMap: MutableMap<KClass<*>, Any> = mutableMapOf<KClass<*>, Any>()
    _daosMap.put(CourseDao::class, CourseDaoImpl.getRequiredConverters())
    _daosMap.put(CertificateDao2::class, ChapterDaoImpl.getRequiredConverters())
    _daosMap.put(CourseChapterDao::class, CourseChapterRoomDao.getRequiredConverters())
    _daosMap.put(ChapterDao::class, LessonDao.getRequiredConverters())
    _daosMap.put(ChapterLessonDao::class, ChapterLessonDaoImpl.getRequiredConverters())
    _daosMap.put(LectureProgressDao::class, LectureDaoImpl.getRequiredConverters())
    _daosMap.put(LessonLectureDao::class, LessonLectureDaoImpl.getRequiredConverters())
    _daosMap.put(LectureHvyDao::class, LectureHvyDaoImpl.getRequiredConverters())
    _daosMap.put(LastCourseLectureDao::class, LastCourseLectureDaoImpl.getRequiredConverters())
    _daosMap.put(CourseStore::class, MyCourseDao_Impl.getRequiredConverters())
    _daosMap.put(CourseCertificateDao2::class, MasterCourseRelationDaoImpl.getRequiredConverters())
    _daosMap.put(MasterCourseDao::class, MasterCourseDaoImpl.getRequiredConverters())
    _daosMap.put(CourseCertificateDao::class, CertificateCourseDaoImpl.getRequiredConverters())
    _daosMap.put(CertificateDao::class, CertificateMasterCourseDao.getRequiredConverters())
    _daosMap.put(ChapterDao2::class, CourseCommentDao_Impl.getRequiredConverters())
    return _daosMap
  }

  /**
   * The names passed here must be the same fifteen tables created in a(). A table left out is not
   * observed by the InvalidationTracker, so queries watching it get no change notice.
   * room_master_table is deliberately absent, and both maps stay empty.
   */
  protected override fun q(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf<String, String>()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf<String, Set<String>>()
    return InvalidationTracker(
      this,
      _shadowTablesMap,
      _viewTables,
      "CertificateCourseEntity","CertificateMasterCourseEntity","ChapterEntity",
          "ChapterLesson","CourseCommentEntity","CourseChapter","CourseEntity",
          "LastCourseLectureEntity","LectureEntity","LectureHvyEntity","LessonEntity",
          "LessonLecture","MasterCourseEntity","MasterCourseRelationEntity","MyCourseEntity"
    )
  }

  /**
   * This returns the shared CertificateCourseDaoImpl. CourseCertificateDao, its declared type, is
   * the key that instance has in D().
   */
  override fun attachmentDao(): CourseCertificateDao {
    val _result: CertificateCourseDaoImpl = certificateCourseDao.value
    return _result
  }

  /**
   * This returns the shared CertificateMasterCourseDao under the CertificateDao type, the key used
   * for it in D().
   */
  public override fun bookmarkDao(): CertificateDao {
    val _result: CertificateMasterCourseDao = certificateMasterCourseDao.value
    return _result
  }

  /**
   * This returns the shared ChapterDaoImpl under CertificateDao2.
   */
  public override fun courseDao(): CertificateDao2 {
    val _result: ChapterDaoImpl = chapterDao.value
    return _result
  }

  /**
   * This returns the shared ChapterLessonDaoImpl. Its ChapterLessonDao key in D() matches this
   * return type.
   */
  public override fun courseProgressDao(): ChapterLessonDao {
    val _result: ChapterLessonDaoImpl = chapterLessonDao.value
    return _result
  }

  /**
   * This returns the shared CourseChapterRoomDao under CourseChapterDao.
   */
  public override fun lessonDao(): CourseChapterDao {
    val _result: CourseChapterRoomDao = courseChapterDao.value
    return _result
  }

  /**
   * This returns the shared CourseCommentDao_Impl under ChapterDao2.
   */
  public override fun quizDao(): ChapterDao2 {
    val _result: CourseCommentDao_Impl = courseCommentDao.value
    return _result
  }

  /**
   * This returns the shared CourseDaoImpl under CourseDao.
   */
  public override fun quizAnswerDao(): CourseDao {
    val _result: CourseDaoImpl = courseDao.value
    return _result
  }

  /**
   * This returns the shared LastCourseLectureDaoImpl under LastCourseLectureDao.
   */
  public override fun sectionDao(): LastCourseLectureDao {
    val _result: LastCourseLectureDaoImpl = lastCourseLectureDao.value
    return _result
  }

  /**
   * This returns the shared LectureDaoImpl under LectureProgressDao.
   */
  public override fun studentDao(): LectureProgressDao {
    val _result: LectureDaoImpl = lectureDao.value
    return _result
  }

  /**
   * This returns the shared LectureHvyDaoImpl under LectureHvyDao.
   */
  public override fun teacherDao(): LectureHvyDao {
    val _result: LectureHvyDaoImpl = lectureHvyDao.value
    return _result
  }

  /**
   * This returns the shared LessonDao instance under the ChapterDao type.
   */
  override fun commentDao(): ChapterDao {
    val _result: LessonDao = lessonDao.value
    return _result
  }

  /**
   * This returns the shared LessonLectureDaoImpl under LessonLectureDao.
   */
  public override fun noteDao(): LessonLectureDao {
    val _result: LessonLectureDaoImpl = lessonLectureDao.value
    return _result
  }

  /**
   * This returns the shared MasterCourseRelationDaoImpl under CourseCertificateDao2.
   */
  public override fun reviewDao(): CourseCertificateDao2 {
    val _result: MasterCourseRelationDaoImpl = masterCourseRelationDao.value
    return _result
  }

  /**
   * This returns the shared MasterCourseDaoImpl under MasterCourseDao.
   */
  public override fun scoreDao(): MasterCourseDao {
    val _result: MasterCourseDaoImpl = masterCourseDao.value
    return _result
  }

  /**
   * This returns the shared MyCourseDao_Impl under CourseStore.
   */
  public override fun progressDao(): CourseStore {
    val _result: MyCourseDao_Impl = myCourseDao.value
    return _result
  }
}
