/*
 * Implements LmsDatabase on top of Room. It declares fifteen entity tables at schema version 12
 * and serves one lazily built DAO object per accessor. Room calls createOpenDelegate() and drives
 * the returned delegate: createAllTables() builds a fresh file and stamps its identity hash,
 * onOpen() starts change tracking, and onValidateSchema() compares each live table with the
 * expected column and index description. The same fifteen table names are repeated in
 * createAllTables(), dropAllTables(), onValidateSchema(), createInvalidationTracker() and
 * clearAllTables(). Adding, renaming or removing a table means editing all five places together.
 */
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

import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import androidx.room.util.TableInfo

import kotlin.reflect.KClass

/**
 * Both warnings are silenced for the whole class. Each DAO holder below is a private Lazy whose
 * initializer passes this database instance as the only constructor argument, so every DAO object
 * belongs to exactly one database instance.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
public class LmsDatabase_Impl : LmsDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so CourseDaoImpl is constructed at most once, on the
   * first read of .value, even when threads race. This property is read by quizAnswerDao(). The
   * public courseDao() method shares the name but reads the chapterDao property, and inside the
   * class the bare name courseDao with .value resolves to this property.
   */
  private val courseDao: Lazy<CourseDaoImpl> = lazy {
      CourseDaoImpl(this)
  }

  /**
   * Read only by courseDao(), which hands this ChapterDaoImpl out under its CertificateDao2 return
   * type.
   */
  private val chapterDao: Lazy<ChapterDaoImpl> =
      lazy { ChapterDaoImpl(this) }

  /**
   * Read only by lessonDao(), which returns it typed as CourseChapterDao.
   */
  private val courseChapterDao: Lazy<CourseChapterRoomDao> =
      lazy { CourseChapterRoomDao(this) }

  /**
   * The bare name lessonDao inside commentDao() means this property, not the lessonDao() method.
   * commentDao() therefore returns this LessonDao, while lessonDao() returns the courseChapterDao
   * object. Renaming this property requires updating commentDao(), its only reader.
   */
  private val lessonDao: Lazy<LessonDao> = lazy { LessonDao(this) }

  /**
   * Read only by courseProgressDao().
   */
  private val chapterLessonDao: Lazy<ChapterLessonDaoImpl> =
      lazy { ChapterLessonDaoImpl(this) }

  /**
   * Read only by studentDao(), which exposes this LectureDaoImpl as LectureProgressDao.
   */
  private val lectureDao: Lazy<LectureDaoImpl> =
      lazy { LectureDaoImpl(this) }

  /**
   * Read only by noteDao().
   */
  private val lessonLectureDao: Lazy<LessonLectureDaoImpl> =
      lazy { LessonLectureDaoImpl(this) }

  private val lectureHvyDao: Lazy<LectureHvyDaoImpl> =
      lazy { LectureHvyDaoImpl(this) }

  private val lastCourseLectureDao: Lazy<LastCourseLectureDaoImpl> =
      lazy { LastCourseLectureDaoImpl(this) }

  private val myCourseDao: Lazy<MyCourseDao_Impl> =
      lazy { MyCourseDao_Impl(this) }

  /**
   * Read only by scoreDao(), which returns it under the MasterCourseDao type.
   */
  private val masterCourseRelationDao: Lazy<MasterCourseRelationDaoImpl> =
      lazy { MasterCourseRelationDaoImpl(this) }

  /**
   * Read only by reviewDao(), under the CourseCertificateDao2 type.
   */
  private val masterCourseDao: Lazy<MasterCourseDaoImpl> =
      lazy { MasterCourseDaoImpl(this) }

  /**
   * Read only by attachmentDao().
   */
  private val certificateCourseDao: Lazy<CertificateCourseDaoImpl> =
      lazy { CertificateCourseDaoImpl(this) }

  /**
   * Read only by bookmarkDao().
   */
  private val certificateMasterCourseDao: Lazy<CertificateMasterCourseDao> =
      lazy { CertificateMasterCourseDao(this) }

  /**
   * Built on the first quizDao() call. No other accessor reads it.
   */
  private val courseCommentDao: Lazy<CourseCommentDao_Impl> =
      lazy { CourseCommentDao_Impl(this) }

  /**
   * Room asks for this delegate while opening the file and uses it for creation, migration,
   * validation and open. The first argument, 12, is the schema version. A fresh file goes through
   * createAllTables(), while a file stamped with a lower version goes through migration and then
   * onValidateSchema().
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first hash string here is repeated verbatim in the room_master_table insert at the end
    // of createAllTables(). Both literals must change together whenever any table, column or index below
    // changes.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(12,
        "9c0f05a831b203b839dd58565ee922cb", "3ce6b5a3d2643809650c79563d80e664") {
      // Room calls this for a file that has no schema yet. Each statement uses IF NOT EXISTS, so
      // an existing table with the same name is left as it is, whatever its columns. Tables are
      // created in name order. None declares a FOREIGN KEY, so the order carries no dependency.
      override fun createAllTables(connection: SQLiteConnection) {
        // CertificateCourseEntity and CertificateMasterCourseEntity have identical column lists,
        // but they are separate tables. A column change to one is not carried to the other, here
        // or in onValidateSchema().
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CertificateCourseEntity` (`id` INTEGER NOT NULL, `courseId` INTEGER NOT NULL, `type` TEXT NOT NULL, `status` INTEGER NOT NULL, `discountCode` TEXT, `price` TEXT NOT NULL, `fileName` TEXT, `purchasedAt` INTEGER, `descriptions` TEXT, `address` TEXT, PRIMARY KEY(`id`))")
        // price is TEXT NOT NULL in both certificate tables, whereas CourseEntity and
        // MasterCourseEntity declare price as nullable TEXT. The validation entries keep that
        // split, with true for the certificate tables and false for the other two.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CertificateMasterCourseEntity` (`id` INTEGER NOT NULL, `courseId` INTEGER NOT NULL, `type` TEXT NOT NULL, `status` INTEGER NOT NULL, `discountCode` TEXT, `price` TEXT NOT NULL, `fileName` TEXT, `purchasedAt` INTEGER, `descriptions` TEXT, `address` TEXT, PRIMARY KEY(`id`))")
        // lessonsCount, lecturesCount and studiedLecturesCount are NOT NULL, so every row must
        // carry a number for each, zero included. Only description, picture and exam may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ChapterEntity` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `picture` TEXT, `lessonsCount` INTEGER NOT NULL, `lecturesCount` INTEGER NOT NULL, `studiedLecturesCount` INTEGER NOT NULL, `requirePreviousView` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `exam` TEXT, PRIMARY KEY(`id`))")
        // title is NOT NULL in this table, so every row has a real value in this index.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ChapterEntity_title` ON `ChapterEntity` (`title`)")
        // This is a link table. The composite key lets a chapter hold many lessons and a lesson
        // sit in many chapters, but each pair only once. For example, (3, 8) and (3, 9) may both
        // exist, while a second (3, 8) conflicts. No FOREIGN KEY ties either id to ChapterEntity
        // or LessonEntity, so SQLite will not reject a link to a missing row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ChapterLesson` (`chapterId` INTEGER NOT NULL, `lessonId` INTEGER NOT NULL, PRIMARY KEY(`chapterId`, `lessonId`))")
        // The key is the pair (id, courseId), not id alone. A comment with id 5 may be stored once
        // for course 3 and again for course 4, giving two rows. user is NOT NULL, while comment
        // and replyTo may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CourseCommentEntity` (`id` INTEGER NOT NULL, `courseId` INTEGER NOT NULL, `comment` TEXT, `commentedAt` INTEGER NOT NULL, `status` INTEGER NOT NULL, `user` TEXT NOT NULL, `replyCount` INTEGER NOT NULL, `replyTo` TEXT, PRIMARY KEY(`id`, `courseId`))")
        // This has the same link-table shape as ChapterLesson, with courseId first in the key. A
        // course can list chapter 8 only once, though chapter 8 can appear under several courses.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CourseChapter` (`courseId` INTEGER NOT NULL, `chapterId` INTEGER NOT NULL, PRIMARY KEY(`courseId`, `chapterId`))")
        // title is nullable here, unlike the NOT NULL title in the other tables. The check in onValidateSchema()
        // passes false for it to match.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CourseEntity` (`id` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `picture` TEXT, `attributes` TEXT, `lessonsCount` INTEGER NOT NULL, `lecturesCount` INTEGER NOT NULL, `participantsCount` INTEGER NOT NULL, `salesNumber` INTEGER NOT NULL, `commentsCount` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `intro` TEXT, `purchased` INTEGER NOT NULL, `studiedLecturesCount` INTEGER NOT NULL, `rate` TEXT, `like` TEXT, `teachers` TEXT, `category` TEXT, `tags` TEXT, `productCode` TEXT, `price` TEXT, `exams` TEXT, `certificate` TEXT, PRIMARY KEY(`id`))")
        // Because title may be NULL here, rows with no title still get index entries. The index is
        // not UNIQUE, so any number of rows can share a title or lack one.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_CourseEntity_title` ON `CourseEntity` (`title`)")
        // courseId alone is the key, so the table holds at most one row per course. chapterId,
        // lessonId, lectureId and position all describe that single row, and another insert with
        // the same courseId collides with it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `LastCourseLectureEntity` (`courseId` INTEGER NOT NULL, `chapterId` INTEGER NOT NULL, `lessonId` INTEGER NOT NULL, `lectureId` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`courseId`))")
        // isFree and isStudied are NOT NULL INTEGER columns, while media and attachments may be
        // NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `LectureEntity` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `picture` TEXT, `isFree` INTEGER NOT NULL, `isStudied` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `media` TEXT, `attachments` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_LectureEntity_title` ON `LectureEntity` (`title`)")
        // lectureId alone is the key, so each lecture has at most one row here, and both v and y
        // must be non-NULL text.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `LectureHvyEntity` (`lectureId` INTEGER NOT NULL, `v` TEXT NOT NULL, `y` TEXT NOT NULL, PRIMARY KEY(`lectureId`))")
        // studiedLectures is a nullable TEXT column here. ChapterEntity and CourseEntity instead
        // keep an INTEGER NOT NULL studiedLecturesCount.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `LessonEntity` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `picture` TEXT, `lecturesCount` INTEGER NOT NULL, `studiedLectures` TEXT, `requirePreviousView` INTEGER NOT NULL, `priority` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_LessonEntity_title` ON `LessonEntity` (`title`)")
        // This is the link table between lessons and lectures. Each (lessonId, lectureId) pair is
        // unique, in that key order.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `LessonLecture` (`lessonId` INTEGER NOT NULL, `lectureId` INTEGER NOT NULL, PRIMARY KEY(`lessonId`, `lectureId`))")
        // Unlike CourseEntity, title is NOT NULL here. The table has a single exam column rather
        // than exams.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `MasterCourseEntity` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `picture` TEXT, `attributes` TEXT, `intro` TEXT, `purchased` INTEGER NOT NULL, `price` TEXT, `productCode` TEXT, `exam` TEXT, `certificate` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_MasterCourseEntity_title` ON `MasterCourseEntity` (`title`)")
        // Pairs a master course with its member courses. The composite key lets course 4 belong to
        // master courses 1 and 2, with each pair stored once.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `MasterCourseRelationEntity` (`masterCourseId` INTEGER NOT NULL, `courseId` INTEGER NOT NULL, PRIMARY KEY(`masterCourseId`, `courseId`))")
        // progress is the only REAL column in the schema and may be NULL, so a row can exist with
        // no progress value at all.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `MyCourseEntity` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `picture` TEXT, `progress` REAL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_MyCourseEntity_title` ON `MyCourseEntity` (`title`)")
        // Created last, after every entity table. The identity hash is therefore written only once
        // the schema statements above have all run without throwing.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // This hash literal must equal the first hash passed to the RoomOpenDelegate constructor in createOpenDelegate(). If one
        // changes without the other, the stored row stops matching. INSERT OR REPLACE with a fixed
        // id keeps room_master_table at a single row, so running this step again overwrites that
        // row instead of adding one.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9c0f05a831b203b839dd58565ee922cb')")
      }

      // This list must cover every table created in createAllTables(). SQLite drops a table's indices along with
      // the table, so they need no statements of their own. room_master_table is not dropped here.
      override fun dropAllTables(connection: SQLiteConnection) {
        // No table declares a FOREIGN KEY, so the drop order does not matter. IF EXISTS keeps each
        // step from failing when a table is already gone.
        connection.execSQL("DROP TABLE IF EXISTS `CertificateCourseEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `CertificateMasterCourseEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `ChapterEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `ChapterLesson`")
        connection.execSQL("DROP TABLE IF EXISTS `CourseCommentEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `CourseChapter`")
        connection.execSQL("DROP TABLE IF EXISTS `CourseEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `LastCourseLectureEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `LectureEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `LectureHvyEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `LessonEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `LessonLecture`")
        connection.execSQL("DROP TABLE IF EXISTS `MasterCourseEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `MasterCourseRelationEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `MyCourseEntity`")
      }

      // Left empty. A fresh file gets the tables and the identity row from createAllTables() and
      // nothing more.
      override fun onCreate(connection: SQLiteConnection) {
      }

      override fun onOpen(connection: SQLiteConnection) {
        // Runs on each open of the file, fresh or existing. It sets up the change tracking that
        // createInvalidationTracker() configured, so writes to the fifteen tracked tables reach
        // their observers.
        this@LmsDatabase_Impl.internalInitInvalidationTracker(connection)
      }

      // Left empty, so no extra work follows a completed migration.
      override fun onPostMigrate(connection: SQLiteConnection) {
      }

      override fun onPreMigrate(connection: SQLiteConnection) {
        // Before any migration, this drops the triggers Room keeps in step with FTS tables.
        // createAllTables() makes no FTS table, so on a schema built by this class it finds none
        // to drop.
        dropFtsSyncTriggers(connection)
      }

      // Room uses this check after migrating a file, and a false result with its message rejects
      // the migrated schema. Tables are compared in the same name order as createAllTables(). The
      // method returns at the first mismatch, so a report names one table even when several
      // differ.
      override
          fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Each table is described twice: once as SQL in createAllTables() and once here. The two descriptions
        // must agree column for column. The boolean argument mirrors NOT NULL in the CREATE
        // statement (`id INTEGER NOT NULL` gives true, `discountCode TEXT` gives false). The
        // integer after it is the column's place in PRIMARY KEY, or 0 when the column is not part
        // of the key.
        val _columnsCertificateCourseEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // id is the sole key column, at position 1. The null argument is the expected default
        // value, matching the absence of any DEFAULT clause in the CREATE statement.
        _columnsCertificateCourseEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsCertificateCourseEntity.put("courseId", TableInfo.Column("courseId", "INTEGER", true, 0, null, 1))
        _columnsCertificateCourseEntity.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsCertificateCourseEntity.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, 1))
        _columnsCertificateCourseEntity.put("discountCode", TableInfo.Column("discountCode", "TEXT", false, 0, null, 1))
        _columnsCertificateCourseEntity.put("price", TableInfo.Column("price", "TEXT", true, 0, null, 1))
        _columnsCertificateCourseEntity.put("fileName", TableInfo.Column("fileName", "TEXT", false, 0, null, 1))
        _columnsCertificateCourseEntity.put("purchasedAt", TableInfo.Column("purchasedAt", "INTEGER", false, 0, null, 1))
        _columnsCertificateCourseEntity.put("descriptions", TableInfo.Column("descriptions", "TEXT", false, 0, null, 1))
        _columnsCertificateCourseEntity.put("address", TableInfo.Column("address", "TEXT", false, 0, null, 1))
        // Left empty because no CREATE INDEX targets this table. Adding one in createAllTables()
        // without adding it here makes the comparison below fail.
        val _indicesCertificateCourseEntity: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        // The empty set in third place is the expected foreign-key set. It is empty because the
        // CREATE statement has no FOREIGN KEY clause.
        val _infoCertificateCourseEntity: TableInfo = TableInfo("CertificateCourseEntity",
            _columnsCertificateCourseEntity, mutableSetOf(), _indicesCertificateCourseEntity)
        // Reads the live table's columns, keys and indices from this connection. A missing table
        // reads back with no columns and so never equals the expected info.
        val _existingCertificateCourseEntity: TableInfo = TableInfo.read(connection,
            "CertificateCourseEntity")
        // TableInfo equality compares name, columns, foreign keys and indices. Column order in the
        // map does not matter, but type, nullability and key position do.
        if (!(_infoCertificateCourseEntity == _existingCertificateCourseEntity)) {
          // The message joins the table name, the entity class path and both descriptions, so the
          // expected and found schemas can be compared directly from the failure text.
          return RoomOpenDelegate.ValidationResult(false,
              "CertificateCourseEntity(com.norletor.mahak.module.lms.data.db.entity.CertificateCourseEntity).\n"
              + " Expected:\n" + _infoCertificateCourseEntity + "\n" +
              " Found:\n" + _existingCertificateCourseEntity)
        }
        // This block repeats the CertificateCourseEntity block under another table name. A change
        // to either certificate table must be made in that table's own block.
        val _columnsCertificateMasterCourseEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsCertificateMasterCourseEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsCertificateMasterCourseEntity.put("courseId", TableInfo.Column("courseId", "INTEGER", true, 0, null, 1))
        _columnsCertificateMasterCourseEntity.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsCertificateMasterCourseEntity.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, 1))
        _columnsCertificateMasterCourseEntity.put("discountCode", TableInfo.Column("discountCode", "TEXT", false, 0, null, 1))
        _columnsCertificateMasterCourseEntity.put("price", TableInfo.Column("price", "TEXT", true, 0, null, 1))
        _columnsCertificateMasterCourseEntity.put("fileName", TableInfo.Column("fileName", "TEXT", false, 0, null, 1))
        _columnsCertificateMasterCourseEntity.put("purchasedAt", TableInfo.Column("purchasedAt", "INTEGER", false, 0, null, 1))
        _columnsCertificateMasterCourseEntity.put("descriptions", TableInfo.Column("descriptions", "TEXT", false, 0, null, 1))
        _columnsCertificateMasterCourseEntity.put("address", TableInfo.Column("address", "TEXT", false, 0, null, 1))
        val _indicesCertificateMasterCourseEntity: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoCertificateMasterCourseEntity: TableInfo = TableInfo("CertificateMasterCourseEntity",
            _columnsCertificateMasterCourseEntity, mutableSetOf(),
            _indicesCertificateMasterCourseEntity)
        val _existingCertificateMasterCourseEntity: TableInfo = TableInfo.read(connection,
            "CertificateMasterCourseEntity")
        if (!(_infoCertificateMasterCourseEntity == _existingCertificateMasterCourseEntity)) {
          return RoomOpenDelegate.ValidationResult(false,
              "CertificateMasterCourseEntity(com.norletor.mahak.module.lms.data.db.entity.CertificateMasterCourseEntity).\n"
              + " Expected:\n" + _infoCertificateMasterCourseEntity + "\n" +
              " Found:\n" + _existingCertificateMasterCourseEntity)
        }
        // Ten columns are expected, with only id in the key and description, picture and exam
        // marked nullable, as in the CREATE statement.
        val _columnsChapterEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsChapterEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsChapterEntity.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsChapterEntity.put("description", TableInfo.Column("description", "TEXT", false, 0, null, 1))
        _columnsChapterEntity.put("picture", TableInfo.Column("picture", "TEXT", false, 0, null, 1))
        _columnsChapterEntity.put("lessonsCount", TableInfo.Column("lessonsCount", "INTEGER", true, 0, null, 1))
        _columnsChapterEntity.put("lecturesCount", TableInfo.Column("lecturesCount", "INTEGER", true, 0, null, 1))
        _columnsChapterEntity.put("studiedLecturesCount", TableInfo.Column("studiedLecturesCount", "INTEGER", true, 0, null, 1))
        _columnsChapterEntity.put("requirePreviousView", TableInfo.Column("requirePreviousView", "INTEGER", true, 0, null, 1))
        _columnsChapterEntity.put("priority", TableInfo.Column("priority", "INTEGER", true, 0, null, 1))
        _columnsChapterEntity.put("exam", TableInfo.Column("exam", "TEXT", false, 0, null, 1))
        val _indicesChapterEntity: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        // false mirrors the plain CREATE INDEX (not UNIQUE) in createAllTables(), so duplicate titles are
        // allowed. The index name, column list and ASC order must match the SQL exactly.
        _indicesChapterEntity.add(TableInfo.Index("index_ChapterEntity_title", false,
            listOf("title"), listOf("ASC")))
        // Unlike the two certificate tables, this info carries one index. A file missing
        // index_ChapterEntity_title fails here even if every column matches.
        val _infoChapterEntity: TableInfo = TableInfo("ChapterEntity",
            _columnsChapterEntity, mutableSetOf(), _indicesChapterEntity)
        val _existingChapterEntity: TableInfo = TableInfo.read(connection, "ChapterEntity")
        if (!(_infoChapterEntity == _existingChapterEntity)) {
          return RoomOpenDelegate.ValidationResult(false,
              "ChapterEntity(com.norletor.mahak.module.lms.data.db.entity.ChapterEntity).\n"
              + " Expected:\n" + _infoChapterEntity + "\n" + " Found:\n" +
              _existingChapterEntity)
        }
        val _columnsChapterLesson: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // In this composite key chapterId is position 1 and lessonId is position 2, the order
        // written in PRIMARY KEY(`chapterId`, `lessonId`). Swapping the numbers makes this check
        // fail against a table built by createAllTables().
        _columnsChapterLesson.put("chapterId", TableInfo.Column("chapterId", "INTEGER", true, 1, null, 1))
        _columnsChapterLesson.put("lessonId", TableInfo.Column("lessonId", "INTEGER", true, 2, null, 1))
        val _indicesChapterLesson: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoChapterLesson: TableInfo = TableInfo("ChapterLesson",
            _columnsChapterLesson, mutableSetOf(), _indicesChapterLesson)
        val _existingChapterLesson: TableInfo = TableInfo.read(connection, "ChapterLesson")
        if (!(_infoChapterLesson == _existingChapterLesson)) {
          return RoomOpenDelegate.ValidationResult(false,
              "ChapterLesson(com.norletor.mahak.module.lms.data.db.entity.ChapterLesson).\n"
              + " Expected:\n" + _infoChapterLesson + "\n" + " Found:\n" +
              _existingChapterLesson)
        }
        // There are two key positions here: id is 1 and courseId is 2, following PRIMARY KEY(`id`,
        // `courseId`). Marking courseId as 0 would describe a table keyed on id alone, and the
        // check would fail against the real one.
        val _columnsCourseCommentEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsCourseCommentEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsCourseCommentEntity.put("courseId", TableInfo.Column("courseId", "INTEGER", true, 2, null, 1))
        _columnsCourseCommentEntity.put("comment", TableInfo.Column("comment", "TEXT", false, 0, null, 1))
        _columnsCourseCommentEntity.put("commentedAt", TableInfo.Column("commentedAt", "INTEGER", true, 0, null, 1))
        _columnsCourseCommentEntity.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, 1))
        _columnsCourseCommentEntity.put("user", TableInfo.Column("user", "TEXT", true, 0, null, 1))
        _columnsCourseCommentEntity.put("replyCount", TableInfo.Column("replyCount", "INTEGER", true, 0, null, 1))
        _columnsCourseCommentEntity.put("replyTo", TableInfo.Column("replyTo", "TEXT", false, 0, null, 1))
        val _indicesCourseCommentEntity: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoCourseCommentEntity: TableInfo = TableInfo("CourseCommentEntity",
            _columnsCourseCommentEntity, mutableSetOf(), _indicesCourseCommentEntity)
        val _existingCourseCommentEntity: TableInfo = TableInfo.read(connection,
            "CourseCommentEntity")
        if (!(_infoCourseCommentEntity == _existingCourseCommentEntity)) {
          return RoomOpenDelegate.ValidationResult(false,
              "CourseCommentEntity(com.norletor.mahak.module.lms.data.db.entity.CourseCommentEntity).\n"
              + " Expected:\n" + _infoCourseCommentEntity + "\n" +
              " Found:\n" + _existingCourseCommentEntity)
        }
        // Link table with courseId at key position 1 and chapterId at 2, matching PRIMARY
        // KEY(`courseId`, `chapterId`). No index is expected.
        val _columnsCourseChapter: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsCourseChapter.put("courseId", TableInfo.Column("courseId", "INTEGER", true, 1, null, 1))
        _columnsCourseChapter.put("chapterId", TableInfo.Column("chapterId", "INTEGER", true, 2, null, 1))
        val _indicesCourseChapter: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoCourseChapter: TableInfo = TableInfo("CourseChapter",
            _columnsCourseChapter, mutableSetOf(), _indicesCourseChapter)
        val _existingCourseChapter: TableInfo = TableInfo.read(connection, "CourseChapter")
        if (!(_infoCourseChapter == _existingCourseChapter)) {
          return RoomOpenDelegate.ValidationResult(false,
              "CourseChapter(com.norletor.mahak.module.lms.data.db.entity.CourseChapter).\n" +
              " Expected:\n" + _infoCourseChapter + "\n" + " Found:\n" + _existingCourseChapter)
        }
        // Twenty-three columns are expected. Only id, the six count-and-duration integers,
        // purchased and studiedLecturesCount are NOT NULL. Every TEXT column, including price, is
        // nullable.
        val _columnsCourseEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsCourseEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsCourseEntity.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
        _columnsCourseEntity.put("description", TableInfo.Column("description", "TEXT", false, 0, null, 1))
        _columnsCourseEntity.put("picture", TableInfo.Column("picture", "TEXT", false, 0, null, 1))
        _columnsCourseEntity.put("attributes", TableInfo.Column("attributes", "TEXT", false, 0, null, 1))
        _columnsCourseEntity.put("lessonsCount", TableInfo.Column("lessonsCount", "INTEGER", true, 0, null, 1))
        _columnsCourseEntity.put("lecturesCount", TableInfo.Column("lecturesCount", "INTEGER", true, 0, null, 1))
        _columnsCourseEntity.put("participantsCount", TableInfo.Column("participantsCount", "INTEGER", true, 0, null, 1))
        _columnsCourseEntity.put("salesNumber", TableInfo.Column("salesNumber", "INTEGER", true, 0, null, 1))
        _columnsCourseEntity.put("commentsCount", TableInfo.Column("commentsCount", "INTEGER", true, 0, null, 1))
        _columnsCourseEntity.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, 1))
        _columnsCourseEntity.put("intro", TableInfo.Column("intro", "TEXT", false, 0, null, 1))
        _columnsCourseEntity.put("purchased", TableInfo.Column("purchased", "INTEGER", true, 0, null, 1))
        _columnsCourseEntity.put("studiedLecturesCount", TableInfo.Column("studiedLecturesCount", "INTEGER", true, 0, null, 1))
        _columnsCourseEntity.put("rate", TableInfo.Column("rate", "TEXT", false, 0, null, 1))
        // like is an SQL keyword. The CREATE statement quotes it with backticks, and any
        // hand-written query on this column needs the same quoting.
        _columnsCourseEntity.put("like", TableInfo.Column("like", "TEXT", false, 0, null, 1))
        _columnsCourseEntity.put("teachers", TableInfo.Column("teachers", "TEXT", false, 0, null, 1))
        _columnsCourseEntity.put("category", TableInfo.Column("category", "TEXT", false, 0, null, 1))
        _columnsCourseEntity.put("tags", TableInfo.Column("tags", "TEXT", false, 0, null, 1))
        _columnsCourseEntity.put("productCode", TableInfo.Column("productCode", "TEXT", false, 0, null, 1))
        _columnsCourseEntity.put("price", TableInfo.Column("price", "TEXT", false, 0, null, 1))
        _columnsCourseEntity.put("exams", TableInfo.Column("exams", "TEXT", false, 0, null, 1))
        _columnsCourseEntity.put("certificate", TableInfo.Column("certificate", "TEXT", false, 0, null, 1))
        val _indicesCourseEntity: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        // The index is expected even though title may be NULL. Only the name, the uniqueness flag,
        // the column and the ASC order are compared.
        _indicesCourseEntity.add(TableInfo.Index("index_CourseEntity_title", false,
            listOf("title"), listOf("ASC")))
        val _infoCourseEntity: TableInfo = TableInfo("CourseEntity",
            _columnsCourseEntity, mutableSetOf(), _indicesCourseEntity)
        val _existingCourseEntity: TableInfo = TableInfo.read(connection, "CourseEntity")
        if (!(_infoCourseEntity == _existingCourseEntity)) {
          return RoomOpenDelegate.ValidationResult(false,
              "CourseEntity(com.norletor.mahak.module.lms.data.db.entity.CourseEntity).\n" +
              " Expected:\n" + _infoCourseEntity + "\n" + " Found:\n" + _existingCourseEntity)
        }
        // courseId holds key position 1 and the other four columns hold 0, matching the
        // single-column key. No index is expected.
        val _columnsLastCourseLectureEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsLastCourseLectureEntity.put("courseId", TableInfo.Column("courseId", "INTEGER", true, 1, null, 1))
        _columnsLastCourseLectureEntity.put("chapterId", TableInfo.Column("chapterId", "INTEGER", true, 0, null, 1))
        _columnsLastCourseLectureEntity.put("lessonId", TableInfo.Column("lessonId", "INTEGER", true, 0, null, 1))
        _columnsLastCourseLectureEntity.put("lectureId", TableInfo.Column("lectureId", "INTEGER", true, 0, null, 1))
        _columnsLastCourseLectureEntity.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, 1))
        val _indicesLastCourseLectureEntity: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoLastCourseLectureEntity: TableInfo = TableInfo(
            "LastCourseLectureEntity",
            _columnsLastCourseLectureEntity,
            mutableSetOf(),
            _indicesLastCourseLectureEntity
        )
        val _existingLastCourseLectureEntity: TableInfo = TableInfo.read(
            connection,
            "LastCourseLectureEntity"
        )
        if (!(_infoLastCourseLectureEntity == _existingLastCourseLectureEntity)) {
          return RoomOpenDelegate.ValidationResult(false,
              "LastCourseLectureEntity(com.norletor.mahak.module.lms.data.db.entity.LastCourseLectureEntity).\n"
              + " Expected:\n" + _infoLastCourseLectureEntity + "\n" +
              " Found:\n" + _existingLastCourseLectureEntity)
        }
        // isFree and isStudied are expected as NOT NULL INTEGER, and media and attachments as
        // nullable TEXT.
        val _columnsLectureEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsLectureEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsLectureEntity.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsLectureEntity.put("description", TableInfo.Column("description", "TEXT", false, 0, null, 1))
        _columnsLectureEntity.put("picture", TableInfo.Column("picture", "TEXT", false, 0, null, 1))
        _columnsLectureEntity.put("isFree", TableInfo.Column("isFree", "INTEGER", true, 0, null, 1))
        _columnsLectureEntity.put("isStudied", TableInfo.Column("isStudied", "INTEGER", true, 0, null, 1))
        _columnsLectureEntity.put("priority", TableInfo.Column("priority", "INTEGER", true, 0, null, 1))
        _columnsLectureEntity.put("media", TableInfo.Column("media", "TEXT", false, 0, null, 1))
        _columnsLectureEntity.put("attachments", TableInfo.Column("attachments", "TEXT", false, 0, null, 1))
        val _indicesLectureEntity: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        _indicesLectureEntity.add(TableInfo.Index("index_LectureEntity_title", false,
            listOf("title"), listOf("ASC")))
        val _infoLectureEntity: TableInfo = TableInfo("LectureEntity",
            _columnsLectureEntity, mutableSetOf(), _indicesLectureEntity)
        val _existingLectureEntity: TableInfo = TableInfo.read(connection, "LectureEntity")
        if (!(_infoLectureEntity == _existingLectureEntity)) {
          return RoomOpenDelegate.ValidationResult(false,
              "LectureEntity(com.norletor.mahak.module.lms.data.db.entity.LectureEntity).\n" +
              " Expected:\n" + _infoLectureEntity + "\n" + " Found:\n" + _existingLectureEntity)
        }
        // Three columns are expected: lectureId as the sole key, and v and y both as non-nullable
        // TEXT. No index is expected.
        val _columnsLectureHvyEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsLectureHvyEntity.put("lectureId", TableInfo.Column("lectureId", "INTEGER", true, 1, null, 1))
        _columnsLectureHvyEntity.put("v", TableInfo.Column("v", "TEXT", true, 0, null, 1))
        _columnsLectureHvyEntity.put("y", TableInfo.Column("y", "TEXT", true, 0, null, 1))
        val _indicesLectureHvyEntity: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoLectureHvyEntity: TableInfo = TableInfo("LectureHvyEntity",
            _columnsLectureHvyEntity, mutableSetOf(), _indicesLectureHvyEntity)
        val _existingLectureHvyEntity: TableInfo = TableInfo.read(connection, "LectureHvyEntity")
        if (!(_infoLectureHvyEntity == _existingLectureHvyEntity)) {
          return RoomOpenDelegate.ValidationResult(false,
              "LectureHvyEntity(com.norletor.mahak.module.lms.data.db.entity.LectureHvyEntity).\n"
              + " Expected:\n" + _infoLectureHvyEntity + "\n" + " Found:\n" +
              _existingLectureHvyEntity)
        }
        // studiedLectures is the one nullable column besides description and picture. Its TEXT
        // type must stay in step with the CREATE statement.
        val _columnsLessonEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsLessonEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsLessonEntity.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsLessonEntity.put("description", TableInfo.Column("description", "TEXT", false, 0, null, 1))
        _columnsLessonEntity.put("picture", TableInfo.Column("picture", "TEXT", false, 0, null, 1))
        _columnsLessonEntity.put("lecturesCount", TableInfo.Column("lecturesCount", "INTEGER", true, 0, null, 1))
        _columnsLessonEntity.put("studiedLectures", TableInfo.Column("studiedLectures", "TEXT", false, 0, null, 1))
        _columnsLessonEntity.put("requirePreviousView", TableInfo.Column("requirePreviousView", "INTEGER", true, 0, null, 1))
        _columnsLessonEntity.put("priority", TableInfo.Column("priority", "INTEGER", true, 0, null, 1))
        val _indicesLessonEntity: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        _indicesLessonEntity.add(TableInfo.Index("index_LessonEntity_title", false,
            listOf("title"), listOf("ASC")))
        val _infoLessonEntity: TableInfo = TableInfo("LessonEntity",
            _columnsLessonEntity, mutableSetOf(), _indicesLessonEntity)
        val _existingLessonEntity: TableInfo = TableInfo.read(connection, "LessonEntity")
        if (!(_infoLessonEntity == _existingLessonEntity)) {
          return RoomOpenDelegate.ValidationResult(false,
              "LessonEntity(com.norletor.mahak.module.lms.data.db.entity.LessonEntity).\n" +
              " Expected:\n" + _infoLessonEntity + "\n" + " Found:\n" + _existingLessonEntity)
        }
        // lessonId is key position 1 and lectureId is 2, in the order that PRIMARY KEY(`lessonId`,
        // `lectureId`) gives.
        val _columnsLessonLecture: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsLessonLecture.put("lessonId", TableInfo.Column("lessonId", "INTEGER", true, 1, null, 1))
        _columnsLessonLecture.put("lectureId", TableInfo.Column("lectureId", "INTEGER", true, 2, null, 1))
        val _indicesLessonLecture: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoLessonLecture: TableInfo = TableInfo("LessonLecture",
            _columnsLessonLecture, mutableSetOf(), _indicesLessonLecture)
        val _existingLessonLecture: TableInfo = TableInfo.read(connection, "LessonLecture")
        if (!(_infoLessonLecture == _existingLessonLecture)) {
          return RoomOpenDelegate.ValidationResult(false,
              "LessonLecture(com.norletor.mahak.module.lms.data.db.entity.LessonLecture).\n" +
              " Expected:\n" + _infoLessonLecture + "\n" + " Found:\n" + _existingLessonLecture)
        }
        // title is non-nullable here, as in the CREATE statement, unlike CourseEntity's title.
        // exam and certificate are both nullable TEXT.
        val _columnsMasterCourseEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsMasterCourseEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsMasterCourseEntity.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsMasterCourseEntity.put("description", TableInfo.Column("description", "TEXT", false, 0, null, 1))
        _columnsMasterCourseEntity.put("picture", TableInfo.Column("picture", "TEXT", false, 0, null, 1))
        _columnsMasterCourseEntity.put("attributes", TableInfo.Column("attributes", "TEXT", false, 0, null, 1))
        _columnsMasterCourseEntity.put("intro", TableInfo.Column("intro", "TEXT", false, 0, null, 1))
        _columnsMasterCourseEntity.put("purchased", TableInfo.Column("purchased", "INTEGER", true, 0, null, 1))
        _columnsMasterCourseEntity.put("price", TableInfo.Column("price", "TEXT", false, 0, null, 1))
        _columnsMasterCourseEntity.put("productCode", TableInfo.Column("productCode", "TEXT", false, 0, null, 1))
        _columnsMasterCourseEntity.put("exam", TableInfo.Column("exam", "TEXT", false, 0, null, 1))
        _columnsMasterCourseEntity.put("certificate", TableInfo.Column("certificate", "TEXT", false, 0, null, 1))
        val _indicesMasterCourseEntity: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        _indicesMasterCourseEntity.add(TableInfo.Index("index_MasterCourseEntity_title",
            false, listOf("title"), listOf("ASC")))
        val _infoMasterCourseEntity: TableInfo = TableInfo("MasterCourseEntity",
            _columnsMasterCourseEntity, mutableSetOf(), _indicesMasterCourseEntity)
        val _existingMasterCourseEntity: TableInfo = TableInfo.read(connection,
            "MasterCourseEntity")
        if (!(_infoMasterCourseEntity == _existingMasterCourseEntity)) {
          return RoomOpenDelegate.ValidationResult(false,
              "MasterCourseEntity(com.norletor.mahak.module.lms.data.db.entity.MasterCourseEntity).\n"
              + " Expected:\n" + _infoMasterCourseEntity + "\n" + " Found:\n" +
              _existingMasterCourseEntity)
        }
        // masterCourseId takes key position 1 and courseId takes 2. Swapping them would describe a
        // key in the other order and fail the check.
        val _columnsMasterCourseRelationEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsMasterCourseRelationEntity.put("masterCourseId", TableInfo.Column("masterCourseId", "INTEGER", true, 1, null, 1))
        _columnsMasterCourseRelationEntity.put("courseId", TableInfo.Column("courseId", "INTEGER", true, 2, null, 1))
        val _indicesMasterCourseRelationEntity: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoMasterCourseRelationEntity: TableInfo = TableInfo(
            "MasterCourseRelationEntity",
            _columnsMasterCourseRelationEntity,
            mutableSetOf(),
            _indicesMasterCourseRelationEntity)
        val _existingMasterCourseRelationEntity: TableInfo = TableInfo.read(connection,
            "MasterCourseRelationEntity")
        if (!(_infoMasterCourseRelationEntity == _existingMasterCourseRelationEntity)) {
          return RoomOpenDelegate.ValidationResult(false,
              "MasterCourseRelationEntity(com.norletor.mahak.module.lms.data.db.entity.MasterCourseRelationEntity).\n"
              + " Expected:\n" + _infoMasterCourseRelationEntity + "\n" +
              " Found:\n" + _existingMasterCourseRelationEntity)
        }
        val _columnsMyCourseEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsMyCourseEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsMyCourseEntity.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsMyCourseEntity.put("description", TableInfo.Column("description", "TEXT", false, 0, null, 1))
        _columnsMyCourseEntity.put("picture", TableInfo.Column("picture", "TEXT", false, 0, null, 1))
        // REAL is the type expected for progress. A live column declared TEXT or INTEGER would not
        // match.
        _columnsMyCourseEntity.put("progress", TableInfo.Column("progress", "REAL", false, 0, null, 1))
        val _indicesMyCourseEntity: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        _indicesMyCourseEntity.add(TableInfo.Index("index_MyCourseEntity_title", false,
            listOf("title"), listOf("ASC")))
        val _infoMyCourseEntity: TableInfo = TableInfo("MyCourseEntity",
            _columnsMyCourseEntity, mutableSetOf(), _indicesMyCourseEntity)
        val _existingMyCourseEntity: TableInfo = TableInfo.read(connection, "MyCourseEntity")
        if (!(_infoMyCourseEntity == _existingMyCourseEntity)) {
          return RoomOpenDelegate.ValidationResult(false,
              "MyCourseEntity(com.norletor.mahak.module.lms.data.db.entity.MyCourseEntity).\n" +
              " Expected:\n" + _infoMyCourseEntity + "\n" + " Found:\n" + _existingMyCourseEntity)
        }
        // This is reached only after all fifteen tables have matched. A table created in createAllTables() but
        // given no block here is never compared.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    // A new delegate object is built on each call to createOpenDelegate().
    return _openDelegate
  }

  /**
   * Returns an empty list, so this class supplies no automatic migration steps. The
   * autoMigrationSpecs argument is not read.
   */
  override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrationList: MutableList<Migration> = mutableListOf<Migration>()
    return _autoMigrationList
  }

  /**
   * The set stays empty, so no AutoMigrationSpec class is required. This is consistent with
   * createAutoMigrations() producing no steps.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _typeConvertersMap: MutableSet<KClass<out AutoMigrationSpec>> = LinkedHashSet<KClass<out AutoMigrationSpec>>()
    return _typeConvertersMap
  }

  /**
   * Maps each DAO type to the type converter classes it needs. All fifteen entries map to
   * emptyList(), so no DAO asks for a converter. The keys are the declared return types of the
   * fifteen accessors below, one key per accessor, not the Impl classes.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _daosMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf<KClass<*>, List<KClass<*>>>()
    _daosMap.put(CourseDao::class, emptyList())
    _daosMap.put(CertificateDao2::class, emptyList())
    _daosMap.put(CourseChapterDao::class, emptyList())
    _daosMap.put(ChapterDao::class, emptyList())
    _daosMap.put(ChapterLessonDao::class, emptyList())
    _daosMap.put(LectureProgressDao::class, emptyList())
    _daosMap.put(LessonLectureDao::class, emptyList())
    _daosMap.put(LectureHvyDao::class, emptyList())
    _daosMap.put(LastCourseLectureDao::class, emptyList())
    _daosMap.put(CourseStore::class, emptyList())
    _daosMap.put(CourseCertificateDao2::class, emptyList())
    _daosMap.put(MasterCourseDao::class, emptyList())
    _daosMap.put(CourseCertificateDao::class, emptyList())
    _daosMap.put(CertificateDao::class, emptyList())
    _daosMap.put(ChapterDao2::class, emptyList())
    return _daosMap
  }

  /**
   * The names passed here must be the same fifteen tables created in createAllTables(). A table left out is not
   * observed by the InvalidationTracker, so queries watching it get no change notice.
   * room_master_table is deliberately absent, and both maps stay empty.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Empty because createAllTables() makes no FTS table, so there are no shadow tables to map
    // back to a parent.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf<String, String>()
    // Empty because no view is created, so no view depends on the tracked tables.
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

  override fun clearAllTables() {
    // Removes the rows of each named table, while the tables themselves keep their structure. The
    // false argument says no foreign keys are in play, matching the empty foreign-key sets in
    // onValidateSchema(). room_master_table is not named, so the identity hash row remains.
    performClear(false, "CertificateCourseEntity", "CertificateMasterCourseEntity", "ChapterEntity", "ChapterLesson",
        "CourseCommentEntity", "CourseChapter", "CourseEntity", "LastCourseLectureEntity", "LectureEntity", "LectureHvyEntity",
        "LessonEntity", "LessonLecture", "MasterCourseEntity", "MasterCourseRelationEntity", "MyCourseEntity")
  }

  /**
   * This returns the shared CertificateCourseDaoImpl. CourseCertificateDao, its declared type, is
   * the key that instance has in getRequiredTypeConverterClasses().
   */
  override fun attachmentDao(): CourseCertificateDao {
    // Reading .value builds the object on the first call and returns that same object on every
    // later call. The same holds for each accessor below.
    val _result: CertificateCourseDaoImpl = certificateCourseDao.value
    return _result
  }

  /**
   * This returns the shared CertificateMasterCourseDao under the CertificateDao type, the key used
   * for it in getRequiredTypeConverterClasses().
   */
  public override fun bookmarkDao(): CertificateDao {
    val _result: CertificateMasterCourseDao = certificateMasterCourseDao.value
    return _result
  }

  /**
   * Returns the shared ChapterDaoImpl from the chapterDao property, typed as CertificateDao2,
   * which is its key in getRequiredTypeConverterClasses().
   */
  public override fun courseDao(): CertificateDao2 {
    val _result: ChapterDaoImpl = chapterDao.value
    return _result
  }

  /**
   * This returns the shared ChapterLessonDaoImpl. Its ChapterLessonDao key in getRequiredTypeConverterClasses() matches this
   * return type.
   */
  public override fun courseProgressDao(): ChapterLessonDao {
    val _result: ChapterLessonDaoImpl = chapterLessonDao.value
    return _result
  }

  /**
   * Reads the courseChapterDao property, not the lessonDao property, and returns that
   * CourseChapterRoomDao as CourseChapterDao.
   */
  public override fun lessonDao(): CourseChapterDao {
    val _result: CourseChapterRoomDao = courseChapterDao.value
    return _result
  }

  /**
   * Returns the CourseCommentDao_Impl held in courseCommentDao, typed as ChapterDao2.
   */
  public override fun quizDao(): ChapterDao2 {
    val _result: CourseCommentDao_Impl = courseCommentDao.value
    return _result
  }

  /**
   * The name courseDao below refers to the private Lazy property holding CourseDaoImpl, so this
   * returns that object as CourseDao.
   */
  public override fun quizAnswerDao(): CourseDao {
    val _result: CourseDaoImpl = courseDao.value
    return _result
  }

  /**
   * Returns the single LastCourseLectureDaoImpl, typed as LastCourseLectureDao.
   */
  public override fun sectionDao(): LastCourseLectureDao {
    val _result: LastCourseLectureDaoImpl = lastCourseLectureDao.value
    return _result
  }

  /**
   * Returns the LectureDaoImpl held in the lectureDao property, exposed as LectureProgressDao.
   */
  public override fun studentDao(): LectureProgressDao {
    val _result: LectureDaoImpl = lectureDao.value
    return _result
  }

  /**
   * Returns the LectureHvyDaoImpl from lectureHvyDao, typed as LectureHvyDao.
   */
  public override fun teacherDao(): LectureHvyDao {
    val _result: LectureHvyDaoImpl = lectureHvyDao.value
    return _result
  }

  /**
   * lessonDao here names the Lazy<LessonDao> property, so this hands out that LessonDao object as
   * ChapterDao.
   */
  override fun commentDao(): ChapterDao {
    val _result: LessonDao = lessonDao.value
    return _result
  }

  /**
   * Returns the LessonLectureDaoImpl held in lessonLectureDao, typed as LessonLectureDao.
   */
  public override fun noteDao(): LessonLectureDao {
    val _result: LessonLectureDaoImpl = lessonLectureDao.value
    return _result
  }

  /**
   * This returns the shared MasterCourseDaoImpl under CourseCertificateDao2.
   */
  public override fun reviewDao(): CourseCertificateDao2 {
    val _result: MasterCourseDaoImpl = masterCourseDao.value
    return _result
  }

  /**
   * This returns the shared MasterCourseRelationDaoImpl under MasterCourseDao.
   */
  public override fun scoreDao(): MasterCourseDao {
    val _result: MasterCourseRelationDaoImpl = masterCourseRelationDao.value
    return _result
  }

  /**
   * Returns the MyCourseDao_Impl from myCourseDao, typed as CourseStore. Like every other accessor
   * here, it reads one lazy property that no other accessor reads.
   */
  public override fun progressDao(): CourseStore {
    val _result: MyCourseDao_Impl = myCourseDao.value
    return _result
  }
}
