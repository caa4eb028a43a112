/*
 * Supplies the concrete school database: twelve lazily built data access objects, and an anonymous
 * H_2 subclass whose methods create, drop and check twelve tables plus three unique indexes. The
 * schema appears three times: as CREATE statements in a, as column and index descriptions in j,
 * and as the table name list in q. A change to any table has to be made in all three places. j
 * walks the tables in the order a creates them and stops at the first one whose built description
 * differs from the one p_2.e.a returns for that name. D pairs each interface with the
 * implementation class its lazy field constructs, while B and n report no automatic migrations.
 */
package com.norletor.mahak.module.school.data.db

import androidx.room.c_2
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import dao.SchoolTipDao
import dao.SchoolTipDaoImpl
import k4.H_2
import kotlin.reflect.KClass
import s4.p_2
import app.dao.ClassroomContactDao
import app.dao.ClassroomContactDaoImpl
import app.dao.ClassroomDao
import app.dao.ClassroomDaoImpl
import app.dao.GroupContactDao
import app.dao.LessonDaoImpl
import app.dao.NotifClassroomDao
import app.dao.NotifClassroomDaoImpl
import app.dao.NotifDao
import app.dao.PageDao
import app.dao.QuestionDao
import app.dao.RelTextbookDao
import app.dao.RelTextbookDaoImpl
import app.dao.SchoolContactDao
import app.dao.SchoolContactDaoImpl
import app.dao.StudentDao
import app.dao.StudentDaoImpl
import app.dao.TextbookContactDao
import app.dao.TextbookDao
import schooldao.TextbookSeenDao
import app.dao.TextbookSeenDaoImpl
import app.dao.UserSyncDao

/**
 * Extends SchoolDatabase and overrides its hooks. All instance state lives in the twelve Lazy
 * fields below, so nothing is built until a getter first reads a value. Every lazy initializer
 * passes the database object itself to its implementation's constructor.
 */
internal class SchoolDatabase_Impl : SchoolDatabase() {
    /**
     * Kotlin's lazy is synchronized by default, so the first read of value builds
     * ClassroomContactDaoImpl once, and later or concurrent reads get that same instance. The
     * initializer captures this but runs only on first access, after construction has finished.
     * Reading value from an init block or a property initializer would hand the object out before
     * construction completes.
     */
    private val _classroomContactDao: Lazy<ClassroomContactDao> = lazy { ClassroomContactDaoImpl(this) }
    /**
     * Holds a ClassroomDaoImpl behind the GroupContactDao type. D registers that same class's
     * converters under the GroupContactDao key, so changing the class here means changing it there
     * too.
     */
    private val _groupContactDao: Lazy<GroupContactDao> = lazy { ClassroomDaoImpl(this) }
    /**
     * Holds a LessonDaoImpl behind the ClassroomDao type, the same pairing D uses for its
     * ClassroomDao entry.
     */
    private val _classroomDao: Lazy<ClassroomDao> = lazy { LessonDaoImpl(this) }
    /**
     * Holds a NotifClassroomDaoImpl behind the NotifDao type, matching the NotifDao entry in D.
     */
    private val _notifDao: Lazy<NotifDao> = lazy { NotifClassroomDaoImpl(this) }
    /**
     * QuestionDao is constructed directly with the database and exposed through the
     * NotifClassroomDao type. D reads converters from QuestionDao under the NotifClassroomDao key.
     */
    private val _notifClassroomDao: Lazy<NotifClassroomDao> = lazy { QuestionDao(this) }
    /**
     * PageDao is exposed through the UserSyncDao type, and D takes PageDao's converters for the
     * UserSyncDao key.
     */
    private val _userSyncDao: Lazy<UserSyncDao> = lazy { PageDao(this) }
    private val _relTextbookDao: Lazy<RelTextbookDao> = lazy { RelTextbookDaoImpl(this) }
    private val _schoolContactDao: Lazy<SchoolContactDao> = lazy { SchoolContactDaoImpl(this) }
    private val _schoolTipDao: Lazy<SchoolTipDao> = lazy { SchoolTipDaoImpl(this) }
    /**
     * Holds a StudentDaoImpl behind the TextbookContactDao type, paired the same way in D.
     */
    private val _textbookContactDao: Lazy<TextbookContactDao> = lazy { StudentDaoImpl(this) }
    /**
     * Built like the others on first read of value. D lists TextbookSeenDaoImpl's converters under
     * TextbookSeenDao.
     */
    private val _textbookSeenDao: Lazy<TextbookSeenDao> = lazy { TextbookSeenDaoImpl(this) }
    /**
     * TextbookDao is exposed through the StudentDao type, and D takes TextbookDao's converters for
     * the StudentDao key.
     */
    private val _studentDao: Lazy<StudentDao> = lazy { TextbookDao(this) }

    /**
     * Builds a new anonymous H_2 subclass on every call, passing 1 and two hash strings. The first
     * string is the same one a writes into room_master_table, so the two must change together.
     */
    protected override fun r(): H_2 = object : H_2(1,
            "3d6cedb42b9d0a40b9c583d4dea1b120", "99315d6246c4002a7703dc52ea37838c") {
        // Creates the schema from nothing, in a fixed order: twelve tables, three unique indexes
        // and room_master_table. Every statement uses IF NOT EXISTS or INSERT OR REPLACE, so
        // running a over an existing schema does not fail. A table that already exists with
        // different columns is not altered here; only j's comparison would show the difference.
        public override fun a(connection: v4.b_2) {
            // RelPage has the two-column primary key (pageId, relId), so a given pair can appear
            // only once, whatever its userId or type.
            v4.a_2.a(connection,
                    "CREATE TABLE IF NOT EXISTS `RelPage` (`pageId` INTEGER NOT NULL, `relId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `userId` INTEGER NOT NULL, PRIMARY KEY(`pageId`, `relId`))")
            // This unique index covers pageId, relId and userId. Because the primary key already
            // makes (pageId, relId) unique, every triple is unique too. The statement must follow
            // the CREATE TABLE above, since SQLite rejects an index on a table that does not exist
            // yet.
            v4.a_2.a(connection,
                    "CREATE UNIQUE INDEX IF NOT EXISTS `index_RelPage_pageId_relId_userId` ON `RelPage` (`pageId`, `relId`, `userId`)")
            // Textbook is keyed by id alone and gets no index. Its NOT NULL columns (id, type,
            // priority, commentingState, createdAt, lang, unfavourable, totalCount and offset) are
            // exactly the ones j flags with true.
            v4.a_2.a(connection,
                    "CREATE TABLE IF NOT EXISTS `Textbook` (`id` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `elementId` INTEGER, `text` TEXT, `pic` TEXT, `type` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `authors` TEXT, `attachments` TEXT, `tags` TEXT, `banners` TEXT, `rate` TEXT, `intro` TEXT, `stream` TEXT, `iLiked` INTEGER, `downloadCount` INTEGER, `paintCount` INTEGER, `commentCount` INTEGER, `commentingState` INTEGER NOT NULL, `commentingExpire` INTEGER, `hasPainting` INTEGER, `hasVoiceRecording` INTEGER, `pricing` TEXT, `createdAt` INTEGER NOT NULL, `lang` TEXT NOT NULL, `unfavourable` INTEGER NOT NULL, `nextId` INTEGER, `prevId` INTEGER, `totalCount` INTEGER NOT NULL, `offset` INTEGER NOT NULL, `morepics` TEXT, `interactiveVideo` TEXT, PRIMARY KEY(`id`))")
            // RelTextbook uses id with textbookId as its composite key. As with RelPage, j gives
            // those two columns key positions 1 and 2 in that same order.
            v4.a_2.a(connection,
                    "CREATE TABLE IF NOT EXISTS `RelTextbook` (`id` INTEGER NOT NULL, `textbookId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`, `textbookId`))")
            // The unique index adds userId to the two key columns. Like the RelPage index, it has
            // to follow its table's CREATE statement.
            v4.a_2.a(connection,
                    "CREATE UNIQUE INDEX IF NOT EXISTS `index_RelTextbook_id_textbookId_userId` ON `RelTextbook` (`id`, `textbookId`, `userId`)")
            // TextbookSeen keeps one row per id, with time, page and a REAL progress value, all of
            // them required.
            v4.a_2.a(connection,
                    "CREATE TABLE IF NOT EXISTS `TextbookSeen` (`id` INTEGER NOT NULL, `time` INTEGER NOT NULL, `page` INTEGER NOT NULL, `progress` REAL NOT NULL, PRIMARY KEY(`id`))")
            // Student is the only table whose id uses AUTOINCREMENT. When an insert leaves id
            // unset, SQLite assigns a value that never reuses the id of a deleted row.
            v4.a_2.a(connection,
                    "CREATE TABLE IF NOT EXISTS `Student` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `firstName` TEXT, `lastName` TEXT, `username` TEXT, `gender` INTEGER NOT NULL, `email` TEXT, `mobile` TEXT, `avatar` TEXT, `birthDate` INTEGER, `priority` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
            // Through this index userId is unique across Student rows. A second row with the same
            // userId is rejected unless the insert uses a conflict clause such as REPLACE.
            v4.a_2.a(connection,
                    "CREATE UNIQUE INDEX IF NOT EXISTS `index_Student_userId` ON `Student` (`userId`)")
            // Classroom is keyed by id alone, and lang is its only required TEXT column.
            v4.a_2.a(connection,
                    "CREATE TABLE IF NOT EXISTS `Classroom` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `title` TEXT, `pic` TEXT, `desc` TEXT, `icon` TEXT, `permissionType` INTEGER NOT NULL, `teacher` TEXT, `canSetMember` INTEGER NOT NULL, `readOnly` INTEGER NOT NULL, `tips` TEXT, `classId` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `pricing` TEXT, `lang` TEXT NOT NULL, PRIMARY KEY(`id`))")
            // Lesson is keyed by id alone. classId and groupId are required plain columns here,
            // not part of the key.
            v4.a_2.a(connection,
                    "CREATE TABLE IF NOT EXISTS `Lesson` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `catId` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `markdown` TEXT, `pic` TEXT, `elementId` INTEGER, `video` TEXT, `banners` TEXT, `extraPic` TEXT, `sources` TEXT, `classId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `expireDate` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            // SchoolContact uses a three-part key (contactId, classId, groupId), so the same
            // contactId may appear once per class and group combination.
            v4.a_2.a(connection,
                    "CREATE TABLE IF NOT EXISTS `SchoolContact` (`contactId` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `name` TEXT NOT NULL, `picture` TEXT, `type` TEXT NOT NULL, `studentCount` INTEGER NOT NULL, `teacher` TEXT, `lastMessage` TEXT, `unreadMessageCount` INTEGER, `isOnline` INTEGER NOT NULL, `lastVisit` INTEGER NOT NULL, `priority` INTEGER NOT NULL, PRIMARY KEY(`contactId`, `classId`, `groupId`))")
            // ClassroomContact repeats SchoolContact's column list and key exactly, but it is a
            // separate table, so a row stored in one never shows up in the other.
            v4.a_2.a(connection,
                    "CREATE TABLE IF NOT EXISTS `ClassroomContact` (`contactId` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `name` TEXT NOT NULL, `picture` TEXT, `type` TEXT NOT NULL, `studentCount` INTEGER NOT NULL, `teacher` TEXT, `lastMessage` TEXT, `unreadMessageCount` INTEGER, `isOnline` INTEGER NOT NULL, `lastVisit` INTEGER NOT NULL, `priority` INTEGER NOT NULL, PRIMARY KEY(`contactId`, `classId`, `groupId`))")
            // NotifClassroom requires lang, status and userRole as text, and requires both time
            // bounds, startsTimeAte and expiresTimeAt, while waitingTime may be null.
            v4.a_2.a(connection,
                    "CREATE TABLE IF NOT EXISTS `NotifClassroom` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `lang` TEXT NOT NULL, `status` TEXT NOT NULL, `title` TEXT, `desc` TEXT, `userRole` TEXT NOT NULL, `waitingTime` INTEGER, `startsTimeAte` INTEGER NOT NULL, `expiresTimeAt` INTEGER NOT NULL, `teacher` TEXT, PRIMARY KEY(`id`))")
            // Question shares many column names with Textbook but spells attachment in the
            // singular, and it adds question, choices, answer and userAnswer. j lists the same
            // names, so a rename must touch both places.
            v4.a_2.a(connection,
                    "CREATE TABLE IF NOT EXISTS `Question` (`id` INTEGER NOT NULL, `parentId` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `desc2` TEXT, `bgColor` TEXT, `text` TEXT, `entity` INTEGER NOT NULL, `pic` TEXT, `video` TEXT, `audio` TEXT, `type` INTEGER NOT NULL, `authors` TEXT, `attachment` TEXT, `tags` TEXT, `banners` TEXT, `rate` TEXT, `intro` TEXT, `stream` TEXT, `iLiked` INTEGER, `downloadCount` INTEGER, `paintCount` INTEGER, `commentCount` INTEGER, `commentingState` INTEGER NOT NULL, `commentingExpire` INTEGER, `hasPainting` INTEGER, `hasVoiceRecording` INTEGER, `pricing` TEXT, `question` TEXT, `questionPic` TEXT, `questionAudio` TEXT, `questionVideo` TEXT, `choices` TEXT, `answer` TEXT, `priority` INTEGER NOT NULL, `nextId` INTEGER, `prevId` INTEGER, `totalCount` INTEGER NOT NULL, `offset` INTEGER NOT NULL, `unfavourable` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `userAnswer` TEXT, PRIMARY KEY(`id`))")
            // SchoolTip is the last table created here and also the last one j checks.
            v4.a_2.a(connection,
                    "CREATE TABLE IF NOT EXISTS `SchoolTip` (`id` INTEGER NOT NULL, `icon` TEXT, `pic` TEXT, `question` TEXT, `answer` TEXT, `createdAt` INTEGER NOT NULL, `lang` TEXT NOT NULL, PRIMARY KEY(`id`))")
            v4.a_2.a(connection,
                    "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // INSERT OR REPLACE on a fixed id keeps a single row for that id and overwrites any
            // identity_hash stored earlier. The string written matches the first hash passed to
            // H_2 in r.
            v4.a_2.a(connection,
                    "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3d6cedb42b9d0a40b9c583d4dea1b120')")
        }

        // Drops the twelve tables that a creates. SQLite removes each table's indexes along with
        // it, so no DROP INDEX is needed. IF EXISTS lets b run where some tables are missing, and
        // room_master_table is left in place.
        public override fun b(connection: v4.b_2) {
            v4.a_2.a(connection, "DROP TABLE IF EXISTS `RelPage`")
            v4.a_2.a(connection, "DROP TABLE IF EXISTS `Textbook`")
            v4.a_2.a(connection, "DROP TABLE IF EXISTS `RelTextbook`")
            v4.a_2.a(connection, "DROP TABLE IF EXISTS `TextbookSeen`")
            v4.a_2.a(connection, "DROP TABLE IF EXISTS `Student`")
            v4.a_2.a(connection, "DROP TABLE IF EXISTS `Classroom`")
            v4.a_2.a(connection, "DROP TABLE IF EXISTS `Lesson`")
            v4.a_2.a(connection, "DROP TABLE IF EXISTS `SchoolContact`")
            v4.a_2.a(connection, "DROP TABLE IF EXISTS `ClassroomContact`")
            v4.a_2.a(connection, "DROP TABLE IF EXISTS `NotifClassroom`")
            v4.a_2.a(connection, "DROP TABLE IF EXISTS `Question`")
            v4.a_2.a(connection, "DROP TABLE IF EXISTS `SchoolTip`")
        }

        // Inside the anonymous object a plain this would mean the H_2 subclass. The label
        // this@SchoolDatabase_Impl is needed to reach the enclosing database's P with the same
        // connection.
        public override fun g(connection: v4.b_2) {
            this@SchoolDatabase_Impl.P(connection)
        }

        // Empty override, so this call has no effect on the connection; h below is empty in the
        // same way.
        public override fun f(connection: v4.b_2) {
        }

        public override fun h(connection: v4.b_2) {
        }

        // Passes the connection unchanged to s4.b_2.a and does nothing else.
        public override fun i(connection: v4.b_2) {
            s4.b_2.a(connection)
        }

        // Checks every table in the order a creates them. For each one it builds an expected p_2
        // from column, foreign-key and index collections and compares it with equals against what
        // p_2.e.a returns for the table name. The first mismatch returns H_2.a_2 with false and a
        // message naming that table, so later tables are never examined. Only when all twelve
        // match does it return true with a null message.
        public override fun j(connection: v4.b_2): H_2.a_2 {
            // Each p_2.a_2 takes six values: the column name, its declared type, a flag that is
            // true exactly where the CREATE statement says NOT NULL, the column's place in the
            // primary key (0 if outside it), null, and 1. For example, pageId gets 1 and relId
            // gets 2, mirroring PRIMARY KEY(pageId, relId).
            val _columnsRelPage: MutableMap<String, p_2.a_2> = mutableMapOf()
            _columnsRelPage.put("pageId", p_2.a_2("pageId",
                    "INTEGER", true, 1, null, 1))
            _columnsRelPage.put("relId", p_2.a_2("relId",
                    "INTEGER", true, 2, null, 1))
            // type and userId carry key position 0 because RelPage's key is only pageId and relId.
            _columnsRelPage.put("type", p_2.a_2("type",
                    "INTEGER", true, 0, null, 1))
            _columnsRelPage.put("userId", p_2.a_2("userId",
                    "INTEGER", true, 0, null, 1))
            // With element type Nothing the set can never hold a value, so it stays empty. None of
            // the CREATE statements declare foreign keys either.
            val _foreignKeysRelPage: MutableSet<Nothing> = mutableSetOf()
            val _indicesRelPage: MutableSet<p_2.d_2> = mutableSetOf()
            // The entry copies the CREATE UNIQUE INDEX in a: the same name, true for unique, the
            // three columns in index order, and ASC for each, since the statement gives no
            // direction and SQLite then sorts ascending.
            _indicesRelPage.add(p_2.d_2("index_RelPage_pageId_relId_userId",
                    true, listOf("pageId", "relId", "userId"), listOf("ASC", "ASC",
                    "ASC")))
            val _infoRelPage: p_2 = p_2("RelPage",
                    _columnsRelPage, _foreignKeysRelPage, _indicesRelPage)
            // Read from the live connection after the expected description is built. The name
            // passed must match the CREATE TABLE name exactly.
            val _existingRelPage: p_2 = p_2.e.a(connection, "RelPage")
            if (!_infoRelPage.equals(_existingRelPage)) {
                // The message starts with the table name and a model class name. It then gives the
                // expected description after an Expected label and the found one after a Found
                // label. trimMargin strips everything up to each |, so the source indentation
                // never reaches the text.
                return H_2.a_2(false,
                        """
                            |RelPage(com.norletor.mahak.module.school.model.page.RelPage).
                            | Expected:
                            |""".trimMargin() + _infoRelPage + """
                            |
                            | Found:
                            |""".trimMargin() + _existingRelPage)
            }
            // Textbook is checked the same way, with only id in the key and no indexes.
            val _columnsTextbook: MutableMap<String, p_2.a_2> = mutableMapOf()
            // id takes key position 1 as the sole PRIMARY KEY column of Textbook.
            _columnsTextbook.put("id", p_2.a_2("id",
                    "INTEGER", true, 1, null, 1))
            _columnsTextbook.put("title", p_2.a_2("title",
                    "TEXT", false, 0, null, 1))
            _columnsTextbook.put("desc", p_2.a_2("desc",
                    "TEXT", false, 0, null, 1))
            _columnsTextbook.put("elementId", p_2.a_2("elementId",
                    "INTEGER", false, 0, null, 1))
            _columnsTextbook.put("text", p_2.a_2("text",
                    "TEXT", false, 0, null, 1))
            _columnsTextbook.put("pic", p_2.a_2("pic",
                    "TEXT", false, 0, null, 1))
            _columnsTextbook.put("type", p_2.a_2("type",
                    "INTEGER", true, 0, null, 1))
            _columnsTextbook.put("priority", p_2.a_2("priority",
                    "INTEGER", true, 0, null, 1))
            _columnsTextbook.put("authors", p_2.a_2("authors",
                    "TEXT", false, 0, null, 1))
            _columnsTextbook.put("attachments", p_2.a_2("attachments",
                    "TEXT", false, 0, null, 1))
            _columnsTextbook.put("tags", p_2.a_2("tags",
                    "TEXT", false, 0, null, 1))
            _columnsTextbook.put("banners", p_2.a_2("banners",
                    "TEXT", false, 0, null, 1))
            _columnsTextbook.put("rate", p_2.a_2("rate",
                    "TEXT", false, 0, null, 1))
            _columnsTextbook.put("intro", p_2.a_2("intro",
                    "TEXT", false, 0, null, 1))
            _columnsTextbook.put("stream", p_2.a_2("stream",
                    "TEXT", false, 0, null, 1))
            _columnsTextbook.put("iLiked", p_2.a_2("iLiked",
                    "INTEGER", false, 0, null, 1))
            _columnsTextbook.put("downloadCount", p_2.a_2("downloadCount",
                    "INTEGER", false, 0, null, 1))
            _columnsTextbook.put("paintCount", p_2.a_2("paintCount",
                    "INTEGER", false, 0, null, 1))
            _columnsTextbook.put("commentCount", p_2.a_2("commentCount",
                    "INTEGER", false, 0, null, 1))
            _columnsTextbook.put("commentingState", p_2.a_2("commentingState",
                    "INTEGER", true, 0, null, 1))
            _columnsTextbook.put("commentingExpire", p_2.a_2("commentingExpire",
                    "INTEGER", false, 0, null, 1))
            _columnsTextbook.put("hasPainting", p_2.a_2("hasPainting",
                    "INTEGER", false, 0, null, 1))
            _columnsTextbook.put("hasVoiceRecording", p_2.a_2("hasVoiceRecording",
                    "INTEGER", false, 0, null, 1))
            _columnsTextbook.put("pricing", p_2.a_2("pricing",
                    "TEXT", false, 0, null, 1))
            _columnsTextbook.put("createdAt", p_2.a_2("createdAt",
                    "INTEGER", true, 0, null, 1))
            // lang is the one TEXT column flagged true here, matching TEXT NOT NULL in the
            // Textbook statement.
            _columnsTextbook.put("lang", p_2.a_2("lang",
                    "TEXT", true, 0, null, 1))
            _columnsTextbook.put("unfavourable", p_2.a_2("unfavourable",
                    "INTEGER", true, 0, null, 1))
            _columnsTextbook.put("nextId", p_2.a_2("nextId",
                    "INTEGER", false, 0, null, 1))
            _columnsTextbook.put("prevId", p_2.a_2("prevId",
                    "INTEGER", false, 0, null, 1))
            _columnsTextbook.put("totalCount", p_2.a_2("totalCount",
                    "INTEGER", true, 0, null, 1))
            _columnsTextbook.put("offset", p_2.a_2("offset",
                    "INTEGER", true, 0, null, 1))
            _columnsTextbook.put("morepics", p_2.a_2("morepics",
                    "TEXT", false, 0, null, 1))
            _columnsTextbook.put("interactiveVideo", p_2.a_2("interactiveVideo",
                    "TEXT", false, 0, null, 1))
            val _foreignKeysTextbook: MutableSet<Nothing> = mutableSetOf()
            // Stays empty to match a, which creates no index on Textbook.
            val _indicesTextbook: MutableSet<p_2.d_2> = mutableSetOf()
            val _infoTextbook: p_2 = p_2("Textbook",
                    _columnsTextbook, _foreignKeysTextbook, _indicesTextbook)
            val _existingTextbook: p_2 = p_2.e.a(connection, "Textbook")
            if (!_infoTextbook.equals(_existingTextbook)) {
                return H_2.a_2(false,
                        """
                            |Textbook(com.norletor.mahak.module.school.model.Textbook).
                            | Expected:
                            |""".trimMargin() + _infoTextbook + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTextbook)
            }
            val _columnsRelTextbook: MutableMap<String, p_2.a_2> = mutableMapOf()
            // id and textbookId get key positions 1 and 2, in the order of RelTextbook's PRIMARY
            // KEY clause.
            _columnsRelTextbook.put("id", p_2.a_2("id",
                    "INTEGER", true, 1, null, 1))
            _columnsRelTextbook.put("textbookId", p_2.a_2("textbookId",
                    "INTEGER", true, 2, null, 1))
            _columnsRelTextbook.put("userId", p_2.a_2("userId",
                    "INTEGER", true, 0, null, 1))
            _columnsRelTextbook.put("createdAt", p_2.a_2("createdAt",
                    "INTEGER", true, 0, null, 1))
            val _foreignKeysRelTextbook: MutableSet<Nothing> = mutableSetOf()
            val _indicesRelTextbook: MutableSet<p_2.d_2> = mutableSetOf()
            // Mirrors the RelTextbook unique index in a, column for column.
            _indicesRelTextbook.add(p_2.d_2("index_RelTextbook_id_textbookId_userId",
                    true, listOf("id", "textbookId", "userId"), listOf("ASC", "ASC",
                    "ASC")))
            val _infoRelTextbook: p_2 = p_2("RelTextbook",
                    _columnsRelTextbook, _foreignKeysRelTextbook, _indicesRelTextbook)
            val _existingRelTextbook: p_2 = p_2.e.a(connection, "RelTextbook")
            if (!_infoRelTextbook.equals(_existingRelTextbook)) {
                return H_2.a_2(false,
                        """
                            |RelTextbook(com.norletor.mahak.module.school.model.RelTextbook).
                            | Expected:
                            |""".trimMargin() + _infoRelTextbook + """
                            |
                            | Found:
                            |""".trimMargin() + _existingRelTextbook)
            }
            // All four TextbookSeen columns are NOT NULL in a, so every flag below is true.
            val _columnsTextbookSeen: MutableMap<String, p_2.a_2> = mutableMapOf()
            _columnsTextbookSeen.put("id", p_2.a_2("id",
                    "INTEGER", true, 1, null, 1))
            _columnsTextbookSeen.put("time", p_2.a_2("time",
                    "INTEGER", true, 0, null, 1))
            _columnsTextbookSeen.put("page", p_2.a_2("page",
                    "INTEGER", true, 0, null, 1))
            // progress is the only column declared REAL in this schema, and its type string here
            // must read REAL to match.
            _columnsTextbookSeen.put("progress", p_2.a_2("progress",
                    "REAL", true, 0, null, 1))
            val _foreignKeysTextbookSeen: MutableSet<Nothing> = mutableSetOf()
            val _indicesTextbookSeen: MutableSet<p_2.d_2> = mutableSetOf()
            val _infoTextbookSeen: p_2 = p_2("TextbookSeen",
                    _columnsTextbookSeen, _foreignKeysTextbookSeen, _indicesTextbookSeen)
            val _existingTextbookSeen: p_2 = p_2.e.a(connection, "TextbookSeen")
            if (!_infoTextbookSeen.equals(_existingTextbookSeen)) {
                return H_2.a_2(false,
                        """
                            |TextbookSeen(com.norletor.mahak.module.school.model.TextbookSeen).
                            | Expected:
                            |""".trimMargin() + _infoTextbookSeen + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTextbookSeen)
            }
            val _columnsStudent: MutableMap<String, p_2.a_2> = mutableMapOf()
            // id takes key position 1 even though Student declares it inline as INTEGER PRIMARY
            // KEY AUTOINCREMENT rather than in a separate PRIMARY KEY clause.
            _columnsStudent.put("id", p_2.a_2("id",
                    "INTEGER", true, 1, null, 1))
            _columnsStudent.put("userId", p_2.a_2("userId",
                    "INTEGER", true, 0, null, 1))
            _columnsStudent.put("firstName", p_2.a_2("firstName",
                    "TEXT", false, 0, null, 1))
            _columnsStudent.put("lastName", p_2.a_2("lastName",
                    "TEXT", false, 0, null, 1))
            _columnsStudent.put("username", p_2.a_2("username",
                    "TEXT", false, 0, null, 1))
            _columnsStudent.put("gender", p_2.a_2("gender",
                    "INTEGER", true, 0, null, 1))
            _columnsStudent.put("email", p_2.a_2("email",
                    "TEXT", false, 0, null, 1))
            _columnsStudent.put("mobile", p_2.a_2("mobile",
                    "TEXT", false, 0, null, 1))
            _columnsStudent.put("avatar", p_2.a_2("avatar",
                    "TEXT", false, 0, null, 1))
            _columnsStudent.put("birthDate", p_2.a_2("birthDate",
                    "INTEGER", false, 0, null, 1))
            _columnsStudent.put("priority", p_2.a_2("priority",
                    "INTEGER", true, 0, null, 1))
            _columnsStudent.put("createdAt", p_2.a_2("createdAt",
                    "INTEGER", true, 0, null, 1))
            val _foreignKeysStudent: MutableSet<Nothing> = mutableSetOf()
            val _indicesStudent: MutableSet<p_2.d_2> = mutableSetOf()
            // A single-column unique index on userId, the same one a creates after the Student
            // table.
            _indicesStudent.add(p_2.d_2("index_Student_userId", true,
                    listOf("userId"), listOf("ASC")))
            val _infoStudent: p_2 = p_2("Student", _columnsStudent,
                    _foreignKeysStudent, _indicesStudent)
            val _existingStudent: p_2 = p_2.e.a(connection, "Student")
            if (!_infoStudent.equals(_existingStudent)) {
                return H_2.a_2(false,
                        """
                            |Student(com.norletor.mahak.module.school.model.Student).
                            | Expected:
                            |""".trimMargin() + _infoStudent + """
                            |
                            | Found:
                            |""".trimMargin() + _existingStudent)
            }
            val _columnsClassroom: MutableMap<String, p_2.a_2> = mutableMapOf()
            _columnsClassroom.put("id", p_2.a_2("id",
                    "INTEGER", true, 1, null, 1))
            _columnsClassroom.put("userId", p_2.a_2("userId",
                    "INTEGER", true, 0, null, 1))
            _columnsClassroom.put("title", p_2.a_2("title",
                    "TEXT", false, 0, null, 1))
            _columnsClassroom.put("pic", p_2.a_2("pic",
                    "TEXT", false, 0, null, 1))
            _columnsClassroom.put("desc", p_2.a_2("desc",
                    "TEXT", false, 0, null, 1))
            _columnsClassroom.put("icon", p_2.a_2("icon",
                    "TEXT", false, 0, null, 1))
            _columnsClassroom.put("permissionType", p_2.a_2("permissionType",
                    "INTEGER", true, 0, null, 1))
            _columnsClassroom.put("teacher", p_2.a_2("teacher",
                    "TEXT", false, 0, null, 1))
            _columnsClassroom.put("canSetMember", p_2.a_2("canSetMember",
                    "INTEGER", true, 0, null, 1))
            _columnsClassroom.put("readOnly", p_2.a_2("readOnly",
                    "INTEGER", true, 0, null, 1))
            _columnsClassroom.put("tips", p_2.a_2("tips",
                    "TEXT", false, 0, null, 1))
            _columnsClassroom.put("classId", p_2.a_2("classId",
                    "INTEGER", true, 0, null, 1))
            _columnsClassroom.put("priority", p_2.a_2("priority",
                    "INTEGER", true, 0, null, 1))
            _columnsClassroom.put("pricing", p_2.a_2("pricing",
                    "TEXT", false, 0, null, 1))
            _columnsClassroom.put("lang", p_2.a_2("lang",
                    "TEXT", true, 0, null, 1))
            val _foreignKeysClassroom: MutableSet<Nothing> = mutableSetOf()
            val _indicesClassroom: MutableSet<p_2.d_2> = mutableSetOf()
            val _infoClassroom: p_2 = p_2("Classroom",
                    _columnsClassroom, _foreignKeysClassroom, _indicesClassroom)
            val _existingClassroom: p_2 = p_2.e.a(connection, "Classroom")
            if (!_infoClassroom.equals(_existingClassroom)) {
                return H_2.a_2(false,
                        """
                            |Classroom(com.norletor.mahak.module.school.model.Classroom).
                            | Expected:
                            |""".trimMargin() + _infoClassroom + """
                            |
                            | Found:
                            |""".trimMargin() + _existingClassroom)
            }
            val _columnsLesson: MutableMap<String, p_2.a_2> = mutableMapOf()
            _columnsLesson.put("id", p_2.a_2("id",
                    "INTEGER", true, 1, null, 1))
            _columnsLesson.put("userId", p_2.a_2("userId",
                    "INTEGER", true, 0, null, 1))
            _columnsLesson.put("catId", p_2.a_2("catId",
                    "INTEGER", true, 0, null, 1))
            _columnsLesson.put("title", p_2.a_2("title",
                    "TEXT", false, 0, null, 1))
            _columnsLesson.put("desc", p_2.a_2("desc",
                    "TEXT", false, 0, null, 1))
            _columnsLesson.put("markdown", p_2.a_2("markdown",
                    "TEXT", false, 0, null, 1))
            _columnsLesson.put("pic", p_2.a_2("pic",
                    "TEXT", false, 0, null, 1))
            _columnsLesson.put("elementId", p_2.a_2("elementId",
                    "INTEGER", false, 0, null, 1))
            _columnsLesson.put("video", p_2.a_2("video",
                    "TEXT", false, 0, null, 1))
            _columnsLesson.put("banners", p_2.a_2("banners",
                    "TEXT", false, 0, null, 1))
            _columnsLesson.put("extraPic", p_2.a_2("extraPic",
                    "TEXT", false, 0, null, 1))
            _columnsLesson.put("sources", p_2.a_2("sources",
                    "TEXT", false, 0, null, 1))
            _columnsLesson.put("classId", p_2.a_2("classId",
                    "INTEGER", true, 0, null, 1))
            _columnsLesson.put("groupId", p_2.a_2("groupId",
                    "INTEGER", true, 0, null, 1))
            _columnsLesson.put("createdAt", p_2.a_2("createdAt",
                    "INTEGER", true, 0, null, 1))
            _columnsLesson.put("expireDate", p_2.a_2("expireDate",
                    "INTEGER", true, 0, null, 1))
            val _foreignKeysLesson: MutableSet<Nothing> = mutableSetOf()
            val _indicesLesson: MutableSet<p_2.d_2> = mutableSetOf()
            val _infoLesson: p_2 = p_2("Lesson", _columnsLesson,
                    _foreignKeysLesson, _indicesLesson)
            val _existingLesson: p_2 = p_2.e.a(connection, "Lesson")
            if (!_infoLesson.equals(_existingLesson)) {
                return H_2.a_2(false,
                        """
                            |Lesson(com.norletor.mahak.module.school.model.Lesson).
                            | Expected:
                            |""".trimMargin() + _infoLesson + """
                            |
                            | Found:
                            |""".trimMargin() + _existingLesson)
            }
            // contactId, classId and groupId take positions 1, 2 and 3, following PRIMARY
            // KEY(contactId, classId, groupId); every other column is 0.
            val _columnsSchoolContact: MutableMap<String, p_2.a_2> = mutableMapOf()
            _columnsSchoolContact.put("contactId", p_2.a_2("contactId",
                    "INTEGER", true, 1, null, 1))
            _columnsSchoolContact.put("classId", p_2.a_2("classId",
                    "INTEGER", true, 2, null, 1))
            _columnsSchoolContact.put("groupId", p_2.a_2("groupId",
                    "INTEGER", true, 3, null, 1))
            _columnsSchoolContact.put("name", p_2.a_2("name",
                    "TEXT", true, 0, null, 1))
            _columnsSchoolContact.put("picture", p_2.a_2("picture",
                    "TEXT", false, 0, null, 1))
            _columnsSchoolContact.put("type", p_2.a_2("type",
                    "TEXT", true, 0, null, 1))
            _columnsSchoolContact.put("studentCount", p_2.a_2("studentCount",
                    "INTEGER", true, 0, null, 1))
            _columnsSchoolContact.put("teacher", p_2.a_2("teacher",
                    "TEXT", false, 0, null, 1))
            _columnsSchoolContact.put("lastMessage", p_2.a_2("lastMessage",
                    "TEXT", false, 0, null, 1))
            _columnsSchoolContact.put("unreadMessageCount", p_2.a_2("unreadMessageCount",
                    "INTEGER", false, 0, null, 1))
            _columnsSchoolContact.put("isOnline", p_2.a_2("isOnline",
                    "INTEGER", true, 0, null, 1))
            _columnsSchoolContact.put("lastVisit", p_2.a_2("lastVisit",
                    "INTEGER", true, 0, null, 1))
            _columnsSchoolContact.put("priority", p_2.a_2("priority",
                    "INTEGER", true, 0, null, 1))
            val _foreignKeysSchoolContact: MutableSet<Nothing> = mutableSetOf()
            val _indicesSchoolContact: MutableSet<p_2.d_2> = mutableSetOf()
            val _infoSchoolContact: p_2 = p_2("SchoolContact",
                    _columnsSchoolContact, _foreignKeysSchoolContact, _indicesSchoolContact)
            val _existingSchoolContact: p_2 = p_2.e.a(connection, "SchoolContact")
            if (!_infoSchoolContact.equals(_existingSchoolContact)) {
                return H_2.a_2(false,
                        """
                            |SchoolContact(com.norletor.mahak.module.school.model.contact.SchoolContact).
                            | Expected:
                            |""".trimMargin() + _infoSchoolContact + """
                            |
                            | Found:
                            |""".trimMargin() + _existingSchoolContact)
            }
            // Same column list, flags and key positions as SchoolContact. Only the table name and
            // the model class named in the message differ.
            val _columnsClassroomContact: MutableMap<String, p_2.a_2> = mutableMapOf()
            _columnsClassroomContact.put("contactId", p_2.a_2("contactId",
                    "INTEGER", true, 1, null, 1))
            _columnsClassroomContact.put("classId", p_2.a_2("classId",
                    "INTEGER", true, 2, null, 1))
            _columnsClassroomContact.put("groupId", p_2.a_2("groupId",
                    "INTEGER", true, 3, null, 1))
            _columnsClassroomContact.put("name", p_2.a_2("name",
                    "TEXT", true, 0, null, 1))
            _columnsClassroomContact.put("picture", p_2.a_2("picture",
                    "TEXT", false, 0, null, 1))
            _columnsClassroomContact.put("type", p_2.a_2("type",
                    "TEXT", true, 0, null, 1))
            _columnsClassroomContact.put("studentCount", p_2.a_2("studentCount",
                    "INTEGER", true, 0, null, 1))
            _columnsClassroomContact.put("teacher", p_2.a_2("teacher",
                    "TEXT", false, 0, null, 1))
            _columnsClassroomContact.put("lastMessage", p_2.a_2("lastMessage",
                    "TEXT", false, 0, null, 1))
            _columnsClassroomContact.put("unreadMessageCount", p_2.a_2("unreadMessageCount",
                    "INTEGER", false, 0, null, 1))
            _columnsClassroomContact.put("isOnline", p_2.a_2("isOnline",
                    "INTEGER", true, 0, null, 1))
            _columnsClassroomContact.put("lastVisit", p_2.a_2("lastVisit",
                    "INTEGER", true, 0, null, 1))
            _columnsClassroomContact.put("priority", p_2.a_2("priority",
                    "INTEGER", true, 0, null, 1))
            val _foreignKeysClassroomContact: MutableSet<Nothing> = mutableSetOf()
            val _indicesClassroomContact: MutableSet<p_2.d_2> = mutableSetOf()
            val _infoClassroomContact: p_2 = p_2("ClassroomContact",
                    _columnsClassroomContact, _foreignKeysClassroomContact,
                    _indicesClassroomContact)
            val _existingClassroomContact: p_2 = p_2.e.a(connection,
                    "ClassroomContact")
            if (!_infoClassroomContact.equals(_existingClassroomContact)) {
                return H_2.a_2(false,
                        """
                            |ClassroomContact(com.norletor.mahak.module.school.model.contact.ClassroomContact).
                            | Expected:
                            |""".trimMargin() + _infoClassroomContact + """
                            |
                            | Found:
                            |""".trimMargin() + _existingClassroomContact)
            }
            // Only id is in NotifClassroom's key. The three required TEXT columns, lang, status
            // and userRole, are flagged true.
            val _columnsNotifClassroom: MutableMap<String, p_2.a_2> = mutableMapOf()
            _columnsNotifClassroom.put("id", p_2.a_2("id",
                    "INTEGER", true, 1, null, 1))
            _columnsNotifClassroom.put("userId", p_2.a_2("userId",
                    "INTEGER", true, 0, null, 1))
            _columnsNotifClassroom.put("lang", p_2.a_2("lang",
                    "TEXT", true, 0, null, 1))
            _columnsNotifClassroom.put("status", p_2.a_2("status",
                    "TEXT", true, 0, null, 1))
            _columnsNotifClassroom.put("title", p_2.a_2("title",
                    "TEXT", false, 0, null, 1))
            _columnsNotifClassroom.put("desc", p_2.a_2("desc",
                    "TEXT", false, 0, null, 1))
            _columnsNotifClassroom.put("userRole", p_2.a_2("userRole",
                    "TEXT", true, 0, null, 1))
            _columnsNotifClassroom.put("waitingTime", p_2.a_2("waitingTime",
                    "INTEGER", false, 0, null, 1))
            // startsTimeAte is spelled exactly as in the CREATE statement. The name string must
            // match the column for the descriptions to agree.
            _columnsNotifClassroom.put("startsTimeAte", p_2.a_2("startsTimeAte",
                    "INTEGER", true, 0, null, 1))
            _columnsNotifClassroom.put("expiresTimeAt", p_2.a_2("expiresTimeAt",
                    "INTEGER", true, 0, null, 1))
            _columnsNotifClassroom.put("teacher", p_2.a_2("teacher",
                    "TEXT", false, 0, null, 1))
            val _foreignKeysNotifClassroom: MutableSet<Nothing> = mutableSetOf()
            val _indicesNotifClassroom: MutableSet<p_2.d_2> = mutableSetOf()
            val _infoNotifClassroom: p_2 = p_2("NotifClassroom",
                    _columnsNotifClassroom, _foreignKeysNotifClassroom,
                    _indicesNotifClassroom)
            val _existingNotifClassroom: p_2 = p_2.e.a(connection,
                    "NotifClassroom")
            if (!_infoNotifClassroom.equals(_existingNotifClassroom)) {
                return H_2.a_2(false,
                        """
                            |NotifClassroom(com.norletor.mahak.module.school.model.notif.NotifClassroom).
                            | Expected:
                            |""".trimMargin() + _infoNotifClassroom + """
                            |
                            | Found:
                            |""".trimMargin() + _existingNotifClassroom)
            }
            // Question is keyed by id alone. parentId and entity are required integers outside the
            // key.
            val _columnsQuestion: MutableMap<String, p_2.a_2> = mutableMapOf()
            _columnsQuestion.put("id", p_2.a_2("id",
                    "INTEGER", true, 1, null, 1))
            _columnsQuestion.put("parentId", p_2.a_2("parentId",
                    "INTEGER", true, 0, null, 1))
            _columnsQuestion.put("title", p_2.a_2("title",
                    "TEXT", false, 0, null, 1))
            _columnsQuestion.put("desc", p_2.a_2("desc",
                    "TEXT", false, 0, null, 1))
            _columnsQuestion.put("desc2", p_2.a_2("desc2",
                    "TEXT", false, 0, null, 1))
            _columnsQuestion.put("bgColor", p_2.a_2("bgColor",
                    "TEXT", false, 0, null, 1))
            _columnsQuestion.put("text", p_2.a_2("text",
                    "TEXT", false, 0, null, 1))
            _columnsQuestion.put("entity", p_2.a_2("entity",
                    "INTEGER", true, 0, null, 1))
            _columnsQuestion.put("pic", p_2.a_2("pic",
                    "TEXT", false, 0, null, 1))
            _columnsQuestion.put("video", p_2.a_2("video",
                    "TEXT", false, 0, null, 1))
            _columnsQuestion.put("audio", p_2.a_2("audio",
                    "TEXT", false, 0, null, 1))
            _columnsQuestion.put("type", p_2.a_2("type",
                    "INTEGER", true, 0, null, 1))
            _columnsQuestion.put("authors", p_2.a_2("authors",
                    "TEXT", false, 0, null, 1))
            _columnsQuestion.put("attachment", p_2.a_2("attachment",
                    "TEXT", false, 0, null, 1))
            _columnsQuestion.put("tags", p_2.a_2("tags",
                    "TEXT", false, 0, null, 1))
            _columnsQuestion.put("banners", p_2.a_2("banners",
                    "TEXT", false, 0, null, 1))
            _columnsQuestion.put("rate", p_2.a_2("rate",
                    "TEXT", false, 0, null, 1))
            _columnsQuestion.put("intro", p_2.a_2("intro",
                    "TEXT", false, 0, null, 1))
            _columnsQuestion.put("stream", p_2.a_2("stream",
                    "TEXT", false, 0, null, 1))
            _columnsQuestion.put("iLiked", p_2.a_2("iLiked",
                    "INTEGER", false, 0, null, 1))
            _columnsQuestion.put("downloadCount", p_2.a_2("downloadCount",
                    "INTEGER", false, 0, null, 1))
            _columnsQuestion.put("paintCount", p_2.a_2("paintCount",
                    "INTEGER", false, 0, null, 1))
            _columnsQuestion.put("commentCount", p_2.a_2("commentCount",
                    "INTEGER", false, 0, null, 1))
            _columnsQuestion.put("commentingState", p_2.a_2("commentingState",
                    "INTEGER", true, 0, null, 1))
            _columnsQuestion.put("commentingExpire", p_2.a_2("commentingExpire",
                    "INTEGER", false, 0, null, 1))
            _columnsQuestion.put("hasPainting", p_2.a_2("hasPainting",
                    "INTEGER", false, 0, null, 1))
            _columnsQuestion.put("hasVoiceRecording", p_2.a_2("hasVoiceRecording",
                    "INTEGER", false, 0, null, 1))
            _columnsQuestion.put("pricing", p_2.a_2("pricing",
                    "TEXT", false, 0, null, 1))
            _columnsQuestion.put("question", p_2.a_2("question",
                    "TEXT", false, 0, null, 1))
            _columnsQuestion.put("questionPic", p_2.a_2("questionPic",
                    "TEXT", false, 0, null, 1))
            _columnsQuestion.put("questionAudio", p_2.a_2("questionAudio",
                    "TEXT", false, 0, null, 1))
            _columnsQuestion.put("questionVideo", p_2.a_2("questionVideo",
                    "TEXT", false, 0, null, 1))
            _columnsQuestion.put("choices", p_2.a_2("choices",
                    "TEXT", false, 0, null, 1))
            _columnsQuestion.put("answer", p_2.a_2("answer",
                    "TEXT", false, 0, null, 1))
            _columnsQuestion.put("priority", p_2.a_2("priority",
                    "INTEGER", true, 0, null, 1))
            _columnsQuestion.put("nextId", p_2.a_2("nextId",
                    "INTEGER", false, 0, null, 1))
            _columnsQuestion.put("prevId", p_2.a_2("prevId",
                    "INTEGER", false, 0, null, 1))
            _columnsQuestion.put("totalCount", p_2.a_2("totalCount",
                    "INTEGER", true, 0, null, 1))
            _columnsQuestion.put("offset", p_2.a_2("offset",
                    "INTEGER", true, 0, null, 1))
            _columnsQuestion.put("unfavourable", p_2.a_2("unfavourable",
                    "INTEGER", true, 0, null, 1))
            _columnsQuestion.put("createdAt", p_2.a_2("createdAt",
                    "INTEGER", true, 0, null, 1))
            _columnsQuestion.put("userAnswer", p_2.a_2("userAnswer",
                    "TEXT", false, 0, null, 1))
            val _foreignKeysQuestion: MutableSet<Nothing> = mutableSetOf()
            val _indicesQuestion: MutableSet<p_2.d_2> = mutableSetOf()
            val _infoQuestion: p_2 = p_2("Question", _columnsQuestion,
                    _foreignKeysQuestion, _indicesQuestion)
            val _existingQuestion: p_2 = p_2.e.a(connection, "Question")
            if (!_infoQuestion.equals(_existingQuestion)) {
                return H_2.a_2(false,
                        """
                            |Question(com.norletor.mahak.module.school.model.Question).
                            | Expected:
                            |""".trimMargin() + _infoQuestion + """
                            |
                            | Found:
                            |""".trimMargin() + _existingQuestion)
            }
            // SchoolTip is the final table checked. id is its only key column and lang its only
            // required text column.
            val _columnsSchoolTip: MutableMap<String, p_2.a_2> = mutableMapOf()
            _columnsSchoolTip.put("id", p_2.a_2("id", "INTEGER",
                    true, 1, null, 1))
            _columnsSchoolTip.put("icon", p_2.a_2("icon", "TEXT",
                    false, 0, null, 1))
            _columnsSchoolTip.put("pic", p_2.a_2("pic", "TEXT",
                    false, 0, null, 1))
            _columnsSchoolTip.put("question", p_2.a_2("question",
                    "TEXT", false, 0, null, 1))
            _columnsSchoolTip.put("answer", p_2.a_2("answer",
                    "TEXT", false, 0, null, 1))
            _columnsSchoolTip.put("createdAt", p_2.a_2("createdAt",
                    "INTEGER", true, 0, null, 1))
            _columnsSchoolTip.put("lang", p_2.a_2("lang", "TEXT",
                    true, 0, null, 1))
            val _foreignKeysSchoolTip: MutableSet<Nothing> = mutableSetOf()
            val _indicesSchoolTip: MutableSet<p_2.d_2> = mutableSetOf()
            val _infoSchoolTip: p_2 = p_2("SchoolTip",
                    _columnsSchoolTip, _foreignKeysSchoolTip, _indicesSchoolTip)
            val _existingSchoolTip: p_2 = p_2.e.a(connection, "SchoolTip")
            if (!_infoSchoolTip.equals(_existingSchoolTip)) {
                return H_2.a_2(false,
                        """
                            |SchoolTip(com.norletor.mahak.module.school.model.SchoolTip).
                            | Expected:
                            |""".trimMargin() + _infoSchoolTip + """
                            |
                            | Found:
                            |""".trimMargin() + _existingSchoolTip)
            }
            // Reached only when none of the twelve comparisons above returned early, so true here
            // means every table matched.
            return H_2.a_2(true, null)
        }
    }

    /**
     * Passes this database, two empty maps and the twelve table names to c_2, in the order a
     * creates the tables. A table added to a needs its name added to this list as well.
     */
    protected override fun q(): c_2 {
        // Stays empty. a issues no CREATE VIRTUAL TABLE or CREATE VIEW, so there is nothing to
        // list here or in the view map below.
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        return c_2(this, _shadowTablesMap, _viewTables,
                "RelPage", "Textbook", "RelTextbook", "TextbookSeen", "Student", "Classroom",
                "Lesson", "SchoolContact", "ClassroomContact", "NotifClassroom", "Question", "SchoolTip")
    }

    /**
     * Returns a new empty set on each call, so no AutoMigrationSpec is supplied.
     */
    public override fun B(): Set<AutoMigrationSpec> {
        val _autoMigrationSpecsSet: MutableSet<AutoMigrationSpec> = mutableSetOf()
        return _autoMigrationSpecsSet
    }

    protected override
    /**
     * Builds a new map keyed by each DAO interface class. Each value comes from
     * getRequiredConverters on the class that interface's lazy field constructs. The twelve
     * entries match the twelve fields one for one, so adding a DAO means adding both a field and
     * an entry here.
     */
    fun D(): Map<KClass<out Any>, List<KClass<out Any>>> {
        val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> =
                mutableMapOf()
        // NotifClassroomDao takes QuestionDao's converters because _notifClassroomDao is built
        // from QuestionDao.
        _typeConvertersMap.put(NotifClassroomDao::class, QuestionDao.getRequiredConverters())
        _typeConvertersMap.put(StudentDao::class, TextbookDao.getRequiredConverters())
        _typeConvertersMap.put(RelTextbookDao::class, RelTextbookDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(TextbookSeenDao::class, TextbookSeenDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(GroupContactDao::class, ClassroomDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(ClassroomDao::class, LessonDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(TextbookContactDao::class, StudentDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(SchoolContactDao::class, SchoolContactDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(ClassroomContactDao::class, ClassroomContactDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(NotifDao::class, NotifClassroomDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(SchoolTipDao::class, SchoolTipDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(UserSyncDao::class, PageDao.getRequiredConverters())
        return _typeConvertersMap
    }

    /**
     * Ignores autoMigrationSpecs and returns a new empty list, so this class supplies no Migration
     * object.
     */
    public override fun n(autoMigrationSpecs: Map<KClass<out Any>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        return _autoMigrations
    }

    /**
     * Each getter reads its Lazy field's value. The first call on any thread builds the
     * implementation, and later calls return that same instance. The cast only restates the
     * field's declared type.
     */
    public override fun classroomContactDao(): ClassroomContactDao = _classroomContactDao.value as ClassroomContactDao

    /**
     * Returns the ClassroomDaoImpl instance held by _groupContactDao.
     */
    public override fun groupContactDao(): GroupContactDao = _groupContactDao.value as GroupContactDao

    /**
     * Returns the LessonDaoImpl instance held by _classroomDao.
     */
    public override fun classroomDao(): ClassroomDao = _classroomDao.value as ClassroomDao

    public override fun notifDao(): NotifDao = _notifDao.value as NotifDao

    /**
     * Returns the QuestionDao instance held by _notifClassroomDao.
     */
    public override fun notifClassroomDao(): NotifClassroomDao = _notifClassroomDao.value as NotifClassroomDao

    /**
     * Returns the PageDao instance held by _userSyncDao.
     */
    public override fun userSyncDao(): UserSyncDao = _userSyncDao.value as UserSyncDao

    public override fun relTextbookDao(): RelTextbookDao = _relTextbookDao.value as RelTextbookDao

    public override fun schoolContactDao(): SchoolContactDao = _schoolContactDao.value as SchoolContactDao

    public override fun schoolTipDao(): SchoolTipDao = _schoolTipDao.value as SchoolTipDao

    /**
     * Returns the StudentDaoImpl instance held by _textbookContactDao.
     */
    public override fun textbookContactDao(): TextbookContactDao = _textbookContactDao.value as TextbookContactDao

    /**
     * Returns the TextbookDao instance held by _studentDao, built on first use.
     */
    public override fun studentDao(): StudentDao = _studentDao.value as StudentDao
}
