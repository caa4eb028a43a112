/*
 * Builds and checks the SQLite schema for the content module and hands out its DAOs, all on top of
 * Room. The open delegate creates the nine entity tables: content, its FTS4 index content_fts,
 * relContent, study, seen, category, tags, metadata and notation. Room calls the delegate's hooks
 * while opening a database: createAllTables for a new file, onPreMigrate and onPostMigrate around
 * migrations, onValidateSchema to compare the file with the expected layout, and onOpen to start
 * the invalidation tracker. Every DAO is constructed with this same database instance, so all of
 * them share its connections and its change tracking. The tracker's table list and clearAllTables
 * name the same nine tables.
 */
package com.norletor.mahak.module.content.data.db

import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.RoomOpenDelegate
import androidx.room.util.FtsTableInfo
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Concrete ContentDatabase that fills in the hooks Room needs. Each DAO getter at the bottom reads
 * one of the lazy fields below, so a DAO is built at most once per database instance and then
 * reused.
 */
public class ContentDatabase_Impl : ContentDatabase() {
  // DAO instances are created on first use.
  private val contentDao: Lazy<ContentItemDao> = lazy {
    // Kotlin's lazy defaults to synchronized mode, so threads that call getContentDao at the same
    // moment still receive a single ContentItemDao.
    createContentDao(this)
  }

  /**
   * Backs getDownloadDao. The field name and the DAO type differ here, so pair fields with getters
   * by their types.
   */
  private val tagDao: Lazy<ContentDownloadDao> = lazy {
    createTagDao(this)
  }

  /**
   * Backs getCategoryDao.
   */
  private val categoryDao: Lazy<ContentCategoryDao> = lazy {
    createCategoryDao(this)
  }

  /**
   * Backs getBookmarkDao, which returns a ContentBookmarkDao.
   */
  private val metadataDao: Lazy<ContentBookmarkDao> = lazy {
    createMetadataDao(this)
  }

  /**
   * Backs getNoteDao.
   */
  private val notationDao: Lazy<ContentNoteDao> = lazy {
    createNotationDao(this)
  }

  /**
   * Backs getProgressDao, which returns a ContentProgressDao.
   */
  private val relContentDao: Lazy<ContentProgressDao> = lazy {
    createRelContentDao(this)
  }

  /**
   * Backs getHistoryDao.
   */
  private val seenDao: Lazy<ContentHistoryDao> = lazy {
    createSeenDao(this)
  }

  /**
   * Backs getSettingsDao, which returns a ContentSettingsDao.
   */
  private val studyDao: Lazy<ContentSettingsDao> = lazy {
    createStudyDao(this)
  }

  // content_fts is the shadow table of content.
  protected override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(
      this, mutableMapOf("content_fts" to "content"), mutableMapOf(), "content", "content_fts", "relContent",
      "study", "seen", "category", "tags", "metadata", "notation")

  /**
   * Schema version 1. The first string must equal the identity_hash that createAllTables writes
   * into room_master_table, because Room compares the stored value on open to see whether the file
   * matches this schema. The second string is the older-format hash that Room also accepts.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(1, "3179ab268cb7e32467f5a864957d5d8f",
      "378f307f5fd8306be8ed7447bbc93ba6") {
    // Runs only for a database file that has no tables yet. Every statement uses IF NOT EXISTS, so
    // running it again does no harm.
    public override fun createAllTables(connection: SQLiteConnection) {
      // id is a single INTEGER primary key, so SQLite makes it an alias of rowid. A row with id 42
      // has rowid 42, and the FTS triggers below use that value as its docid.
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `content` (`id` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `elementId` INTEGER, `playlist` TEXT, `text` TEXT, `pic` TEXT, `type` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `authors` TEXT, `attachments` TEXT, `tags` TEXT, `banners` TEXT, `rate` TEXT, `intro` TEXT, `stream` TEXT, `iLiked` INTEGER, `downloadCount` INTEGER, `paintCount` INTEGER, `commentCount` INTEGER, `commentingState` INTEGER NOT NULL, `commentingExpire` INTEGER, `hasPainting` INTEGER, `hasVoiceRecording` INTEGER, `pricing` TEXT, `createdAt` INTEGER NOT NULL, `lang` TEXT NOT NULL, `unfavourable` INTEGER NOT NULL, `nextId` INTEGER, `prevId` INTEGER, `totalCount` INTEGER NOT NULL, `offset` INTEGER NOT NULL, `morepics` TEXT, `interactiveVideo` TEXT, PRIMARY KEY(`id`))")
      // External-content FTS4 table: content_fts stores only the search index for five columns and
      // reads the column text back from content by rowid. It stays in step only through the four
      // triggers that follow.
      connection.execSQL(
          "CREATE VIRTUAL TABLE IF NOT EXISTS `content_fts` USING FTS4(`title` TEXT, `desc` TEXT, `text` TEXT, `authors` TEXT, `tags` TEXT, content=`content`)")
      // Must run BEFORE the update. An external-content FTS4 delete needs the old values still
      // present in content to remove their tokens. Updating the title of row 7 first drops docid
      // 7's old tokens, then the AFTER UPDATE trigger indexes the new title under docid 7.
      connection.execSQL(
          "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_content_fts_BEFORE_UPDATE BEFORE UPDATE ON `content` BEGIN DELETE FROM `content_fts` WHERE `docid`=OLD.`rowid`; END")
      // Also runs BEFORE, for the same reason: once the row is gone its old text can no longer be
      // found to unindex. No AFTER DELETE trigger is needed.
      connection.execSQL(
          "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_content_fts_BEFORE_DELETE BEFORE DELETE ON `content` BEGIN DELETE FROM `content_fts` WHERE `docid`=OLD.`rowid`; END")
      // Re-inserts the row's new values under the same docid, which completes the
      // delete-then-insert pair started by the BEFORE UPDATE trigger.
      connection.execSQL(
          "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_content_fts_AFTER_UPDATE AFTER UPDATE ON `content` BEGIN INSERT INTO `content_fts`(`docid`, `title`, `desc`, `text`, `authors`, `tags`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`desc`, NEW.`text`, NEW.`authors`, NEW.`tags`); END")
      // Runs AFTER the insert, so NEW.rowid already holds the row's assigned id.
      connection.execSQL(
          "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_content_fts_AFTER_INSERT AFTER INSERT ON `content` BEGIN INSERT INTO `content_fts`(`docid`, `title`, `desc`, `text`, `authors`, `tags`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`desc`, NEW.`text`, NEW.`authors`, NEW.`tags`); END")
      // The primary key is the triple (id, contentId, type); userId is not part of it. Rows (5,
      // 10, 'like') and (5, 10, 'view') can coexist. A second (5, 10, 'like') collides even if its
      // userId differs.
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `relContent` (`id` INTEGER NOT NULL, `contentId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `type` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`, `contentId`, `type`))")
      // Validation expects exactly this unique index, with these four columns in this order.
      connection.execSQL(
          "CREATE UNIQUE INDEX IF NOT EXISTS `index_relContent_id_contentId_userId_type` ON `relContent` (`id`, `contentId`, `userId`, `type`)")
      // AUTOINCREMENT ids are never reused after deletes. SQLite tracks the highest id handed out
      // in sqlite_sequence.
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `study` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contentId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `pageCount` INTEGER NOT NULL, `audioTime` INTEGER NOT NULL, `videoTime` INTEGER NOT NULL, `state` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
      // One row per id. progress is stored as REAL, so fractional values are kept.
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `seen` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `time` INTEGER NOT NULL, `page` INTEGER NOT NULL, `progress` REAL NOT NULL, PRIMARY KEY(`id`))")
      // title and lang are NOT NULL, so inserts without them fail.
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `pic` TEXT, `priority` INTEGER NOT NULL, `lang` TEXT NOT NULL, PRIMARY KEY(`id`))")
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `tags` (`id` INTEGER NOT NULL, `title` TEXT, `pic` TEXT, `priority` INTEGER NOT NULL, `lang` TEXT, PRIMARY KEY(`id`))")
      // clientId is the local auto-incremented key. serverId is a separate NOT NULL column.
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `metadata` (`clientId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contentId` INTEGER NOT NULL, `userId` INTEGER, `owner` INTEGER NOT NULL, `contentTitle` TEXT, `contentPic` TEXT, `title` TEXT, `desc` TEXT, `type` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `user` TEXT NOT NULL, `state` INTEGER NOT NULL, `attachments` TEXT, `createdAt` INTEGER NOT NULL, `serverId` INTEGER NOT NULL, `rate` REAL, `rateCount` INTEGER NOT NULL, `myRate` INTEGER, `likeCount` INTEGER NOT NULL, `iLiked` INTEGER)")
      // Because this index is unique, two metadata rows cannot hold the same serverId, for example
      // both 0. What happens on such a clash depends on the conflict strategy of the DAO that
      // writes the row.
      connection.execSQL(
          "CREATE UNIQUE INDEX IF NOT EXISTS `index_metadata_serverId` ON `metadata` (`serverId`)")
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `notation` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `user` TEXT NOT NULL, `contentId` INTEGER NOT NULL, `contentTitle` TEXT, `contentAuthor` TEXT, `contentPic` TEXT, `quote` TEXT, `text` TEXT, `commentCount` INTEGER NOT NULL, `likeCount` INTEGER, `iLiked` INTEGER, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
      // Room keeps its schema identity in this table and reads it back on every open.
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
      // INSERT OR REPLACE on the fixed key 42 keeps a single row, so a rerun overwrites the hash
      // instead of adding a second one.
      connection.execSQL(
          "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3179ab268cb7e32467f5a864957d5d8f')")
    }

    // Drops the nine entity tables but not room_master_table. SQLite removes the content triggers
    // together with the content table.
    public override fun dropAllTables(connection: SQLiteConnection) {
      connection.execSQL("DROP TABLE IF EXISTS `content`")
      connection.execSQL("DROP TABLE IF EXISTS `content_fts`")
      connection.execSQL("DROP TABLE IF EXISTS `relContent`")
      connection.execSQL("DROP TABLE IF EXISTS `study`")
      connection.execSQL("DROP TABLE IF EXISTS `seen`")
      connection.execSQL("DROP TABLE IF EXISTS `category`")
      connection.execSQL("DROP TABLE IF EXISTS `tags`")
      connection.execSQL("DROP TABLE IF EXISTS `metadata`")
      connection.execSQL("DROP TABLE IF EXISTS `notation`")
    }

    // Runs after createAllTables. Nothing is seeded here, so a new database starts with empty
    // tables.
    public override fun onCreate(connection: SQLiteConnection) {
    }

    public override fun onOpen(connection: SQLiteConnection) {
      // Starts the invalidation tracker on this connection, so that writes to the tracked tables
      // notify observing queries. Without it, observers of content or content_fts would not be
      // told of changes.
      this@ContentDatabase_Impl.internalInitInvalidationTracker(connection)
    }

    // Restores the FTS sync triggers of content_fts.
    public override fun onPostMigrate(connection: SQLiteConnection) {
      // onPreMigrate drops these triggers, so while migrations run, rows written into content are
      // not mirrored into content_fts by triggers. IF NOT EXISTS makes this safe when a trigger
      // survived.
      connection.execSQL(
          "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_content_fts_BEFORE_UPDATE BEFORE UPDATE ON `content` BEGIN DELETE FROM `content_fts` WHERE `docid`=OLD.`rowid`; END")
      connection.execSQL(
          "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_content_fts_BEFORE_DELETE BEFORE DELETE ON `content` BEGIN DELETE FROM `content_fts` WHERE `docid`=OLD.`rowid`; END")
      connection.execSQL(
          "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_content_fts_AFTER_UPDATE AFTER UPDATE ON `content` BEGIN INSERT INTO `content_fts`(`docid`, `title`, `desc`, `text`, `authors`, `tags`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`desc`, NEW.`text`, NEW.`authors`, NEW.`tags`); END")
      connection.execSQL(
          "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_content_fts_AFTER_INSERT AFTER INSERT ON `content` BEGIN INSERT INTO `content_fts`(`docid`, `title`, `desc`, `text`, `authors`, `tags`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`desc`, NEW.`text`, NEW.`authors`, NEW.`tags`); END")
    }

    public override fun onPreMigrate(connection: SQLiteConnection) {
      // Room's helper removes the FTS sync triggers before migrations run, so migration statements
      // that change content do not fire them.
      dropFtsSyncTriggers(connection)
    }

    // Compares each table's expected schema with the one found in the database.
    public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
      val columnsContent: MutableMap<String, TableInfo.Column> = mutableMapOf()
      // The arguments are: name, type affinity, notNull, 1-based position in the primary key (0
      // means not in it), default value (null means none), and a source flag. These must match
      // what SQLite reports for the table as it exists on disk.
      columnsContent.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
      columnsContent.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
      columnsContent.put("desc", TableInfo.Column("desc", "TEXT", false, 0, null, 1))
      columnsContent.put("elementId", TableInfo.Column("elementId", "INTEGER", false, 0, null, 1))
      columnsContent.put("playlist", TableInfo.Column("playlist", "TEXT", false, 0, null, 1))
      columnsContent.put("text", TableInfo.Column("text", "TEXT", false, 0, null, 1))
      columnsContent.put("pic", TableInfo.Column("pic", "TEXT", false, 0, null, 1))
      columnsContent.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, 1))
      columnsContent.put("priority", TableInfo.Column("priority", "INTEGER", true, 0, null, 1))
      columnsContent.put("authors", TableInfo.Column("authors", "TEXT", false, 0, null, 1))
      columnsContent.put("attachments", TableInfo.Column("attachments", "TEXT", false, 0, null, 1))
      columnsContent.put("tags", TableInfo.Column("tags", "TEXT", false, 0, null, 1))
      columnsContent.put("banners", TableInfo.Column("banners", "TEXT", false, 0, null, 1))
      columnsContent.put("rate", TableInfo.Column("rate", "TEXT", false, 0, null, 1))
      columnsContent.put("intro", TableInfo.Column("intro", "TEXT", false, 0, null, 1))
      columnsContent.put("stream", TableInfo.Column("stream", "TEXT", false, 0, null, 1))
      columnsContent.put("iLiked", TableInfo.Column("iLiked", "INTEGER", false, 0, null, 1))
      columnsContent.put("downloadCount", TableInfo.Column("downloadCount", "INTEGER", false, 0, null, 1))
      columnsContent.put("paintCount", TableInfo.Column("paintCount", "INTEGER", false, 0, null, 1))
      columnsContent.put("commentCount", TableInfo.Column("commentCount", "INTEGER", false, 0, null, 1))
      columnsContent.put("commentingState", TableInfo.Column("commentingState", "INTEGER", true, 0, null, 1))
      columnsContent.put("commentingExpire", TableInfo.Column("commentingExpire", "INTEGER", false, 0, null, 1))
      columnsContent.put("hasPainting", TableInfo.Column("hasPainting", "INTEGER", false, 0, null, 1))
      columnsContent.put("hasVoiceRecording", TableInfo.Column("hasVoiceRecording", "INTEGER", false, 0, null,
          1))
      columnsContent.put("pricing", TableInfo.Column("pricing", "TEXT", false, 0, null, 1))
      columnsContent.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
      columnsContent.put("lang", TableInfo.Column("lang", "TEXT", true, 0, null, 1))
      columnsContent.put("unfavourable", TableInfo.Column("unfavourable", "INTEGER", true, 0, null, 1))
      columnsContent.put("nextId", TableInfo.Column("nextId", "INTEGER", false, 0, null, 1))
      columnsContent.put("prevId", TableInfo.Column("prevId", "INTEGER", false, 0, null, 1))
      columnsContent.put("totalCount", TableInfo.Column("totalCount", "INTEGER", true, 0, null, 1))
      columnsContent.put("offset", TableInfo.Column("offset", "INTEGER", true, 0, null, 1))
      columnsContent.put("morepics", TableInfo.Column("morepics", "TEXT", false, 0, null, 1))
      columnsContent.put("interactiveVideo", TableInfo.Column("interactiveVideo", "TEXT", false, 0, null, 1))
      // A MutableSet<Nothing> can only be empty, so the validation expects content to have no
      // foreign keys.
      val foreignKeysContent: MutableSet<Nothing> = mutableSetOf()
      val indicesContent: MutableSet<TableInfo.Index> = mutableSetOf()
      val infoContent: TableInfo = TableInfo("content", columnsContent, foreignKeysContent, indicesContent)
      // Reads the live table definition from SQLite so it can be compared field by field with the
      // expected one built above.
      val existingContent: TableInfo = TableInfo.read(connection, "content")
      // The method returns at the first mismatch, so later tables are not checked. The message
      // holds both layouts, which makes the differing column or index visible. Room reports a
      // false result as an error while opening.
      if (!infoContent.equals(existingContent)) {
        return RoomOpenDelegate.ValidationResult(false,
            "content(com.norletor.mahak.module.content.data.db.entity.ContentEntity).\n Expected:\n"
            + infoContent + "\n Found:\n" + existingContent)
      }
      // FTS tables are checked by their column set plus their create statement, not by per-column
      // info.
      val columnsContentFts: MutableSet<String> = mutableSetOf()
      columnsContentFts.add("title")
      columnsContentFts.add("desc")
      columnsContentFts.add("text")
      columnsContentFts.add("authors")
      columnsContentFts.add("tags")
      val infoContentFts: FtsTableInfo = FtsTableInfo("content_fts", columnsContentFts,
          "CREATE VIRTUAL TABLE IF NOT EXISTS `content_fts` USING FTS4(`title` TEXT, `desc` TEXT, `text` TEXT, `authors` TEXT, `tags` TEXT, content=`content`)")
      val existingContentFts: FtsTableInfo = FtsTableInfo.read(connection, "content_fts")
      if (!infoContentFts.equals(existingContentFts)) {
        return RoomOpenDelegate.ValidationResult(false,
            "content_fts(com.norletor.mahak.module.content.model.ContentFts).\n Expected:\n"
            + infoContentFts + "\n Found:\n" + existingContentFts)
      }
      val columnsRelContent: MutableMap<String, TableInfo.Column> = mutableMapOf()
      // Primary key positions 1, 2 and 3 on id, contentId and type mirror PRIMARY KEY(id,
      // contentId, type). userId has position 0 because it is not part of the key.
      columnsRelContent.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
      columnsRelContent.put("contentId", TableInfo.Column("contentId", "INTEGER", true, 2, null, 1))
      columnsRelContent.put("userId", TableInfo.Column("userId", "INTEGER", true, 0, null, 1))
      columnsRelContent.put("type", TableInfo.Column("type", "TEXT", true, 3, null, 1))
      columnsRelContent.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
      val foreignKeysRelContent: MutableSet<Nothing> = mutableSetOf()
      val indicesRelContent: MutableSet<TableInfo.Index> = mutableSetOf()
      // Expected unique, with columns in declared order and each sorted ASC. A difference in any
      // of these fails validation.
      indicesRelContent.add(TableInfo.Index("index_relContent_id_contentId_userId_type", true,
          listOf("id", "contentId", "userId", "type"), listOf("ASC", "ASC", "ASC",
          "ASC")))
      val infoRelContent: TableInfo = TableInfo("relContent", columnsRelContent, foreignKeysRelContent,
          indicesRelContent)
      val existingRelContent: TableInfo = TableInfo.read(connection, "relContent")
      if (!infoRelContent.equals(existingRelContent)) {
        return RoomOpenDelegate.ValidationResult(false,
            "relContent(com.norletor.mahak.module.content.model.RelContent).\n Expected:\n"
            + infoRelContent + "\n Found:\n" + existingRelContent)
      }
      val columnsStudy: MutableMap<String, TableInfo.Column> = mutableMapOf()
      // Only primary key position 1 is recorded. AUTOINCREMENT is not one of the Column properties
      // compared here.
      columnsStudy.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
      columnsStudy.put("contentId", TableInfo.Column("contentId", "INTEGER", true, 0, null, 1))
      columnsStudy.put("userId", TableInfo.Column("userId", "INTEGER", true, 0, null, 1))
      columnsStudy.put("pageCount", TableInfo.Column("pageCount", "INTEGER", true, 0, null, 1))
      columnsStudy.put("audioTime", TableInfo.Column("audioTime", "INTEGER", true, 0, null, 1))
      columnsStudy.put("videoTime", TableInfo.Column("videoTime", "INTEGER", true, 0, null, 1))
      columnsStudy.put("state", TableInfo.Column("state", "INTEGER", true, 0, null, 1))
      columnsStudy.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
      val foreignKeysStudy: MutableSet<Nothing> = mutableSetOf()
      val indicesStudy: MutableSet<TableInfo.Index> = mutableSetOf()
      val infoStudy: TableInfo = TableInfo("study", columnsStudy, foreignKeysStudy, indicesStudy)
      val existingStudy: TableInfo = TableInfo.read(connection, "study")
      if (!infoStudy.equals(existingStudy)) {
        return RoomOpenDelegate.ValidationResult(false,
            "study(com.norletor.mahak.module.content.model.ContentStudy).\n Expected:\n"
            + infoStudy + "\n Found:\n" + existingStudy)
      }
      val columnsSeen: MutableMap<String, TableInfo.Column> = mutableMapOf()
      columnsSeen.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
      columnsSeen.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, 1))
      columnsSeen.put("time", TableInfo.Column("time", "INTEGER", true, 0, null, 1))
      columnsSeen.put("page", TableInfo.Column("page", "INTEGER", true, 0, null, 1))
      // REAL affinity, matching createAllTables. If the file stored this column with another type,
      // validation would fail.
      columnsSeen.put("progress", TableInfo.Column("progress", "REAL", true, 0, null, 1))
      val foreignKeysSeen: MutableSet<Nothing> = mutableSetOf()
      val indicesSeen: MutableSet<TableInfo.Index> = mutableSetOf()
      val infoSeen: TableInfo = TableInfo("seen", columnsSeen, foreignKeysSeen, indicesSeen)
      val existingSeen: TableInfo = TableInfo.read(connection, "seen")
      if (!infoSeen.equals(existingSeen)) {
        return RoomOpenDelegate.ValidationResult(false,
            "seen(com.norletor.mahak.module.content.model.ContentSeen).\n Expected:\n"
            + infoSeen + "\n Found:\n" + existingSeen)
      }
      val columnsCategory: MutableMap<String, TableInfo.Column> = mutableMapOf()
      columnsCategory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
      columnsCategory.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
      columnsCategory.put("description", TableInfo.Column("description", "TEXT", false, 0, null, 1))
      columnsCategory.put("pic", TableInfo.Column("pic", "TEXT", false, 0, null, 1))
      columnsCategory.put("priority", TableInfo.Column("priority", "INTEGER", true, 0, null, 1))
      columnsCategory.put("lang", TableInfo.Column("lang", "TEXT", true, 0, null, 1))
      val foreignKeysCategory: MutableSet<Nothing> = mutableSetOf()
      val indicesCategory: MutableSet<TableInfo.Index> = mutableSetOf()
      val infoCategory: TableInfo = TableInfo("category", columnsCategory, foreignKeysCategory,
          indicesCategory)
      val existingCategory: TableInfo = TableInfo.read(connection, "category")
      if (!infoCategory.equals(existingCategory)) {
        return RoomOpenDelegate.ValidationResult(false,
            "category(com.norletor.mahak.module.content.model.Category).\n Expected:\n"
            + infoCategory + "\n Found:\n" + existingCategory)
      }
      val columnsTags: MutableMap<String, TableInfo.Column> = mutableMapOf()
      columnsTags.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
      columnsTags.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
      columnsTags.put("pic", TableInfo.Column("pic", "TEXT", false, 0, null, 1))
      columnsTags.put("priority", TableInfo.Column("priority", "INTEGER", true, 0, null, 1))
      columnsTags.put("lang", TableInfo.Column("lang", "TEXT", false, 0, null, 1))
      val foreignKeysTags: MutableSet<Nothing> = mutableSetOf()
      val indicesTags: MutableSet<TableInfo.Index> = mutableSetOf()
      val infoTags: TableInfo = TableInfo("tags", columnsTags, foreignKeysTags, indicesTags)
      val existingTags: TableInfo = TableInfo.read(connection, "tags")
      if (!infoTags.equals(existingTags)) {
        return RoomOpenDelegate.ValidationResult(false,
            "tags(com.norletor.mahak.module.content.model.Tag).\n Expected:\n"
            + infoTags + "\n Found:\n" + existingTags)
      }
      val columnsMetadata: MutableMap<String, TableInfo.Column> = mutableMapOf()
      // clientId is the primary key at position 1. serverId stays at position 0 and is covered
      // only by the unique index below.
      columnsMetadata.put("clientId", TableInfo.Column("clientId", "INTEGER", true, 1, null, 1))
      columnsMetadata.put("contentId", TableInfo.Column("contentId", "INTEGER", true, 0, null, 1))
      columnsMetadata.put("userId", TableInfo.Column("userId", "INTEGER", false, 0, null, 1))
      columnsMetadata.put("owner", TableInfo.Column("owner", "INTEGER", true, 0, null, 1))
      columnsMetadata.put("contentTitle", TableInfo.Column("contentTitle", "TEXT", false, 0, null, 1))
      columnsMetadata.put("contentPic", TableInfo.Column("contentPic", "TEXT", false, 0, null, 1))
      columnsMetadata.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
      columnsMetadata.put("desc", TableInfo.Column("desc", "TEXT", false, 0, null, 1))
      columnsMetadata.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, 1))
      columnsMetadata.put("priority", TableInfo.Column("priority", "INTEGER", true, 0, null, 1))
      columnsMetadata.put("user", TableInfo.Column("user", "TEXT", true, 0, null, 1))
      columnsMetadata.put("state", TableInfo.Column("state", "INTEGER", true, 0, null, 1))
      columnsMetadata.put("attachments", TableInfo.Column("attachments", "TEXT", false, 0, null, 1))
      columnsMetadata.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
      columnsMetadata.put("serverId", TableInfo.Column("serverId", "INTEGER", true, 0, null, 1))
      columnsMetadata.put("rate", TableInfo.Column("rate", "REAL", false, 0, null, 1))
      columnsMetadata.put("rateCount", TableInfo.Column("rateCount", "INTEGER", true, 0, null, 1))
      columnsMetadata.put("myRate", TableInfo.Column("myRate", "INTEGER", false, 0, null, 1))
      columnsMetadata.put("likeCount", TableInfo.Column("likeCount", "INTEGER", true, 0, null, 1))
      columnsMetadata.put("iLiked", TableInfo.Column("iLiked", "INTEGER", false, 0, null, 1))
      val foreignKeysMetadata: MutableSet<Nothing> = mutableSetOf()
      val indicesMetadata: MutableSet<TableInfo.Index> = mutableSetOf()
      // Must match index_metadata_serverId in createAllTables exactly: same name, unique flag,
      // column and ASC order.
      indicesMetadata.add(TableInfo.Index("index_metadata_serverId", true, listOf("serverId"),
          listOf("ASC")))
      val infoMetadata: TableInfo = TableInfo("metadata", columnsMetadata, foreignKeysMetadata,
          indicesMetadata)
      val existingMetadata: TableInfo = TableInfo.read(connection, "metadata")
      if (!infoMetadata.equals(existingMetadata)) {
        return RoomOpenDelegate.ValidationResult(false,
            "metadata(com.norletor.mahak.module.content.model.Metadata).\n Expected:\n"
            + infoMetadata + "\n Found:\n" + existingMetadata)
      }
      val columnsNotation: MutableMap<String, TableInfo.Column> = mutableMapOf()
      // notation is keyed by id alone; likeCount and iLiked are the nullable counters.
      columnsNotation.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
      columnsNotation.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, 1))
      columnsNotation.put("userId", TableInfo.Column("userId", "INTEGER", true, 0, null, 1))
      columnsNotation.put("user", TableInfo.Column("user", "TEXT", true, 0, null, 1))
      columnsNotation.put("contentId", TableInfo.Column("contentId", "INTEGER", true, 0, null, 1))
      columnsNotation.put("contentTitle", TableInfo.Column("contentTitle", "TEXT", false, 0, null, 1))
      columnsNotation.put("contentAuthor", TableInfo.Column("contentAuthor", "TEXT", false, 0, null, 1))
      columnsNotation.put("contentPic", TableInfo.Column("contentPic", "TEXT", false, 0, null, 1))
      columnsNotation.put("quote", TableInfo.Column("quote", "TEXT", false, 0, null, 1))
      columnsNotation.put("text", TableInfo.Column("text", "TEXT", false, 0, null, 1))
      columnsNotation.put("commentCount", TableInfo.Column("commentCount", "INTEGER", true, 0, null, 1))
      columnsNotation.put("likeCount", TableInfo.Column("likeCount", "INTEGER", false, 0, null, 1))
      columnsNotation.put("iLiked", TableInfo.Column("iLiked", "INTEGER", false, 0, null, 1))
      columnsNotation.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
      val foreignKeysNotation: MutableSet<Nothing> = mutableSetOf()
      val indicesNotation: MutableSet<TableInfo.Index> = mutableSetOf()
      val infoNotation: TableInfo = TableInfo("notation", columnsNotation, foreignKeysNotation, indicesNotation)
      val existingNotation: TableInfo = TableInfo.read(connection, "notation")
      if (!infoNotation.equals(existingNotation)) {
        return RoomOpenDelegate.ValidationResult(false,
            "notation(com.norletor.mahak.module.content.model.Notation).\n Expected:\n"
            + infoNotation + "\n Found:\n" + existingNotation)
      }
      // Reached only when all nine tables matched their expected layouts.
      return RoomOpenDelegate.ValidationResult(true, null)
    }
  }

  /**
   * Maps every DAO class to an empty list, which tells Room that none of these DAOs needs a type
   * converter.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val __map: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    __map.put(ContentItemDao::class, emptyList())
    __map.put(ContentDownloadDao::class, emptyList())
    __map.put(ContentCategoryDao::class, emptyList())
    __map.put(ContentBookmarkDao::class, emptyList())
    __map.put(ContentNoteDao::class, emptyList())
    __map.put(ContentProgressDao::class, emptyList())
    __map.put(ContentHistoryDao::class, emptyList())
    __map.put(ContentSettingsDao::class, emptyList())
    return __map
  }

  /**
   * No auto-migration spec classes are declared.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val __set: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return __set
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // An empty list, so this class offers no automatic migrations from older versions.
    val __migrations: MutableList<Migration> = mutableListOf()
    return __migrations
  }

  override fun clearAllTables() {
    // The false flag tells Room the schema has no foreign keys to suspend while clearing. Deleting
    // content rows also fires the BEFORE DELETE trigger, which empties their entries from
    // content_fts.
    performClear(false, "content", "content_fts", "relContent", "study", "seen", "category", "tags", "metadata", "notation")
  }

  /**
   * Each getter returns the value of its lazy field, so repeated calls return the same DAO
   * instance.
   */
  public override fun getDownloadDao(): ContentDownloadDao = tagDao.value

  public override fun getCategoryDao(): ContentCategoryDao = categoryDao.value

  public override fun getBookmarkDao(): ContentBookmarkDao = metadataDao.value

  public override fun getNoteDao(): ContentNoteDao = notationDao.value

  public override fun getProgressDao(): ContentProgressDao = relContentDao.value

  public override fun getHistoryDao(): ContentHistoryDao = seenDao.value

  public override fun getSettingsDao(): ContentSettingsDao = studyDao.value

  /**
   * getContentDao reads contentDao, which holds the ContentItemDao.
   */
  public override fun getContentDao(): ContentItemDao = contentDao.value

  private companion object {
    /**
     * Each factory passes this database instance to its DAO, so every DAO runs its queries through
     * the same connections and invalidation tracker.
     */
    private fun createContentDao(__db: ContentDatabase_Impl): ContentItemDao = ContentItemDao(__db)

    /**
     * Builds the ContentDownloadDao stored in tagDao.
     */
    private fun createTagDao(__db: ContentDatabase_Impl): ContentDownloadDao = ContentDownloadDao(__db)

    private fun createCategoryDao(__db: ContentDatabase_Impl): ContentCategoryDao = ContentCategoryDao(__db)

    /**
     * Builds the ContentBookmarkDao stored in metadataDao.
     */
    private fun createMetadataDao(__db: ContentDatabase_Impl): ContentBookmarkDao = ContentBookmarkDao(__db)

    private fun createNotationDao(__db: ContentDatabase_Impl): ContentNoteDao = ContentNoteDao(__db)

    /**
     * Builds the ContentProgressDao stored in relContentDao.
     */
    private fun createRelContentDao(__db: ContentDatabase_Impl): ContentProgressDao = ContentProgressDao(__db)

    private fun createSeenDao(__db: ContentDatabase_Impl): ContentHistoryDao = ContentHistoryDao(__db)

    /**
     * Builds the ContentSettingsDao stored in studyDao.
     */
    private fun createStudyDao(__db: ContentDatabase_Impl): ContentSettingsDao = ContentSettingsDao(__db)
  }
}
