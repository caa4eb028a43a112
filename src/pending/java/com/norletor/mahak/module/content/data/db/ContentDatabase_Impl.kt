package com.norletor.mahak.module.content.data.db

import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import app.content.CategoryDao
import app.content.CategoryDaoImpl
import app.content.ContentDao
import app.content.ContentDaoImpl
import app.content.MetadataDao
import app.content.MetadataDaoImpl
import app.content.NotationDao
import app.content.NotationDataSource
import app.content.RelContentDao
import app.content.RelContentDaoImpl
import app.content.SeenDao
import app.content.SeenDaoImpl
import app.content.StudyDao
import app.content.StudyDaoImpl
import app.content.TagDao
import app.content.TagDaoImpl
import k4.H_2
import s4.g_2
import s4.p_2
import kotlin.reflect.KClass

/**
 * Holds nine tables, one of them the FTS4 index content_fts over content. Every statement quotes
 * names in backticks because columns such as desc and offset are SQL keywords.
 */
public class ContentDatabase_Impl : ContentDatabase() {
  // DAO instances are created on first use.
  private val contentDao: Lazy<ContentDao> = lazy {
    // Kotlin's default lazy is synchronized, so concurrent first calls still share one DAO
    // instance. Inside the lambda, this is the database itself.
    createContentDao(this)
  }

  private val tagDao: Lazy<TagDao> = lazy {
    createTagDao(this)
  }

  private val categoryDao: Lazy<CategoryDao> = lazy {
    createCategoryDao(this)
  }

  private val metadataDao: Lazy<MetadataDao> = lazy {
    createMetadataDao(this)
  }

  /**
   * This property is typed NotationDataSource but is built from NotationDao. The other DAOs follow
   * an XDao/XDaoImpl naming pair instead.
   */
  private val notationDao: Lazy<NotationDataSource> = lazy {
    createNotationDao(this)
  }

  private val relContentDao: Lazy<RelContentDao> = lazy {
    createRelContentDao(this)
  }

  private val seenDao: Lazy<SeenDao> = lazy {
    createSeenDao(this)
  }

  private val studyDao: Lazy<StudyDao> = lazy {
    createStudyDao(this)
  }

  // content_fts is the shadow table of content.
  protected override fun q(): InvalidationTracker = InvalidationTracker(
      this, mutableMapOf("content_fts" to "content"), mutableMapOf(), "content", "content_fts", "relContent",
      "study", "seen", "category", "tags", "metadata", "notation")

  /**
   * The first string here and the identity_hash written into room_master_table below are the same
   * literal. Change them together.
   */
  protected override fun r(): H_2 = object : H_2(1, "3179ab268cb7e32467f5a864957d5d8f",
      "370768f3644179c5483a0cc476ced711") {
    public override fun a(connection: v4.b_2) {
      // PRIMARY KEY(`id`) on an INTEGER column makes id an alias of the rowid. That is why the
      // triggers' docid for a content row equals its id.
      v4.a_2.a(connection,
          "CREATE TABLE IF NOT EXISTS `content` (`id` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `elementId` INTEGER, `playlist` TEXT, `text` TEXT, `pic` TEXT, `type` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `authors` TEXT, `attachments` TEXT, `tags` TEXT, `banners` TEXT, `rate` TEXT, `intro` TEXT, `stream` TEXT, `iLiked` INTEGER, `downloadCount` INTEGER, `paintCount` INTEGER, `commentCount` INTEGER, `commentingState` INTEGER NOT NULL, `commentingExpire` INTEGER, `hasPainting` INTEGER, `hasVoiceRecording` INTEGER, `pricing` TEXT, `createdAt` INTEGER NOT NULL, `lang` TEXT NOT NULL, `unfavourable` INTEGER NOT NULL, `nextId` INTEGER, `prevId` INTEGER, `totalCount` INTEGER NOT NULL, `offset` INTEGER NOT NULL, `morepics` TEXT, `interactiveVideo` TEXT, PRIMARY KEY(`id`))")
      // content=`content` makes this an external-content FTS4 table. It stores only the index and
      // reads column text from content by docid. Only the four triggers below keep that index
      // current.
      v4.a_2.a(connection,
          "CREATE VIRTUAL TABLE IF NOT EXISTS `content_fts` USING FTS4(`title` TEXT, `desc` TEXT, `text` TEXT, `authors` TEXT, `tags` TEXT, content=`content`)")
      // Old index entries are removed before the update, while the old text is still readable from
      // content. Removing them after the update would tokenize the new text and leave the old
      // terms searchable.
      v4.a_2.a(connection,
          "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_content_fts_BEFORE_UPDATE BEFORE UPDATE ON `content` BEGIN DELETE FROM `content_fts` WHERE `docid`=OLD.`rowid`; END")
      v4.a_2.a(connection,
          "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_content_fts_BEFORE_DELETE BEFORE DELETE ON `content` BEGIN DELETE FROM `content_fts` WHERE `docid`=OLD.`rowid`; END")
      // This trigger re-adds the row with NEW values. Together with the BEFORE UPDATE trigger, an
      // update becomes a delete then an insert in the index.
      v4.a_2.a(connection,
          "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_content_fts_AFTER_UPDATE AFTER UPDATE ON `content` BEGIN INSERT INTO `content_fts`(`docid`, `title`, `desc`, `text`, `authors`, `tags`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`desc`, NEW.`text`, NEW.`authors`, NEW.`tags`); END")
      // Without this trigger, newly inserted content rows would never be found by a search on
      // content_fts.
      v4.a_2.a(connection,
          "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_content_fts_AFTER_INSERT AFTER INSERT ON `content` BEGIN INSERT INTO `content_fts`(`docid`, `title`, `desc`, `text`, `authors`, `tags`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`desc`, NEW.`text`, NEW.`authors`, NEW.`tags`); END")
      // Rows are unique by (id, contentId, type). The same id and contentId with another type is a
      // separate row.
      v4.a_2.a(connection,
          "CREATE TABLE IF NOT EXISTS `relContent` (`id` INTEGER NOT NULL, `contentId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `type` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`, `contentId`, `type`))")
      // The unique index also spans userId. Its name and column order must match the expected
      // index in the schema check.
      v4.a_2.a(connection,
          "CREATE UNIQUE INDEX IF NOT EXISTS `index_relContent_id_contentId_userId_type` ON `relContent` (`id`, `contentId`, `userId`, `type`)")
      // With AUTOINCREMENT, SQLite never reuses an id, even after the highest row is deleted.
      v4.a_2.a(connection,
          "CREATE TABLE IF NOT EXISTS `study` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contentId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `pageCount` INTEGER NOT NULL, `audioTime` INTEGER NOT NULL, `videoTime` INTEGER NOT NULL, `state` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
      v4.a_2.a(connection,
          "CREATE TABLE IF NOT EXISTS `seen` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `time` INTEGER NOT NULL, `page` INTEGER NOT NULL, `progress` REAL NOT NULL, PRIMARY KEY(`id`))")
      v4.a_2.a(connection,
          "CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `pic` TEXT, `priority` INTEGER NOT NULL, `lang` TEXT NOT NULL, PRIMARY KEY(`id`))")
      v4.a_2.a(connection,
          "CREATE TABLE IF NOT EXISTS `tags` (`id` INTEGER NOT NULL, `title` TEXT, `pic` TEXT, `priority` INTEGER NOT NULL, `lang` TEXT, PRIMARY KEY(`id`))")
      // clientId is assigned locally. serverId is a separate NOT NULL column, so every row must
      // carry one.
      v4.a_2.a(connection,
          "CREATE TABLE IF NOT EXISTS `metadata` (`clientId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contentId` INTEGER NOT NULL, `userId` INTEGER, `owner` INTEGER NOT NULL, `contentTitle` TEXT, `contentPic` TEXT, `title` TEXT, `desc` TEXT, `type` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `user` TEXT NOT NULL, `state` INTEGER NOT NULL, `attachments` TEXT, `createdAt` INTEGER NOT NULL, `serverId` INTEGER NOT NULL, `rate` REAL, `rateCount` INTEGER NOT NULL, `myRate` INTEGER, `likeCount` INTEGER NOT NULL, `iLiked` INTEGER)")
      // Two metadata rows can never share a serverId. A second insert with the same value fails,
      // or replaces the row if the insert uses a replace strategy.
      v4.a_2.a(connection,
          "CREATE UNIQUE INDEX IF NOT EXISTS `index_metadata_serverId` ON `metadata` (`serverId`)")
      v4.a_2.a(connection,
          "CREATE TABLE IF NOT EXISTS `notation` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `user` TEXT NOT NULL, `contentId` INTEGER NOT NULL, `contentTitle` TEXT, `contentAuthor` TEXT, `contentPic` TEXT, `quote` TEXT, `text` TEXT, `commentCount` INTEGER NOT NULL, `likeCount` INTEGER, `iLiked` INTEGER, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
      v4.a_2.a(connection,
          "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
      // OR REPLACE keeps a single row under key 42 if this runs again. The hash must equal the
      // literal passed above.
      v4.a_2.a(connection,
          "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3179ab268cb7e32467f5a864957d5d8f')")
    }

    // content_fts is dropped on its own because dropping content does not remove the virtual
    // table. The content triggers go with content. room_master_table is not dropped here.
    public override fun b(connection: v4.b_2) {
      v4.a_2.a(connection, "DROP TABLE IF EXISTS `content`")
      v4.a_2.a(connection, "DROP TABLE IF EXISTS `content_fts`")
      v4.a_2.a(connection, "DROP TABLE IF EXISTS `relContent`")
      v4.a_2.a(connection, "DROP TABLE IF EXISTS `study`")
      v4.a_2.a(connection, "DROP TABLE IF EXISTS `seen`")
      v4.a_2.a(connection, "DROP TABLE IF EXISTS `category`")
      v4.a_2.a(connection, "DROP TABLE IF EXISTS `tags`")
      v4.a_2.a(connection, "DROP TABLE IF EXISTS `metadata`")
      v4.a_2.a(connection, "DROP TABLE IF EXISTS `notation`")
    }

    public override fun f(connection: v4.b_2) {
    }

    public override fun g(connection: v4.b_2) {
      this@ContentDatabase_Impl.P(connection)
    }

    // Restores the FTS sync triggers of content_fts.
    public override fun h(connection: v4.b_2) {
      // With IF NOT EXISTS, running these after the creation statements is a no-op. Their text
      // must stay the same as the trigger statements above.
      v4.a_2.a(connection,
          "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_content_fts_BEFORE_UPDATE BEFORE UPDATE ON `content` BEGIN DELETE FROM `content_fts` WHERE `docid`=OLD.`rowid`; END")
      v4.a_2.a(connection,
          "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_content_fts_BEFORE_DELETE BEFORE DELETE ON `content` BEGIN DELETE FROM `content_fts` WHERE `docid`=OLD.`rowid`; END")
      v4.a_2.a(connection,
          "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_content_fts_AFTER_UPDATE AFTER UPDATE ON `content` BEGIN INSERT INTO `content_fts`(`docid`, `title`, `desc`, `text`, `authors`, `tags`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`desc`, NEW.`text`, NEW.`authors`, NEW.`tags`); END")
      v4.a_2.a(connection,
          "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_content_fts_AFTER_INSERT AFTER INSERT ON `content` BEGIN INSERT INTO `content_fts`(`docid`, `title`, `desc`, `text`, `authors`, `tags`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`desc`, NEW.`text`, NEW.`authors`, NEW.`tags`); END")
    }

    public override fun i(connection: v4.b_2) {
      s4.b_2.a(connection)
    }

    // Compares each table's expected schema with the one found in the database.
    public override fun j(connection: v4.b_2): H_2.a_2 {
      // Tables are checked in a fixed order, and the first mismatch returns at once. Later tables
      // are then not reported.
      val columnsContent: MutableMap<String, p_2.a_2> = mutableMapOf()
      // The arguments follow the DDL. The third is true exactly for NOT NULL columns, and the
      // fourth is the column's place in the primary key, 0 when it is not part of it.
      columnsContent.put("id", p_2.a_2("id", "INTEGER", true, 1, null, 1))
      columnsContent.put("title", p_2.a_2("title", "TEXT", false, 0, null, 1))
      columnsContent.put("desc", p_2.a_2("desc", "TEXT", false, 0, null, 1))
      columnsContent.put("elementId", p_2.a_2("elementId", "INTEGER", false, 0, null, 1))
      columnsContent.put("playlist", p_2.a_2("playlist", "TEXT", false, 0, null, 1))
      columnsContent.put("text", p_2.a_2("text", "TEXT", false, 0, null, 1))
      columnsContent.put("pic", p_2.a_2("pic", "TEXT", false, 0, null, 1))
      columnsContent.put("type", p_2.a_2("type", "INTEGER", true, 0, null, 1))
      columnsContent.put("priority", p_2.a_2("priority", "INTEGER", true, 0, null, 1))
      columnsContent.put("authors", p_2.a_2("authors", "TEXT", false, 0, null, 1))
      columnsContent.put("attachments", p_2.a_2("attachments", "TEXT", false, 0, null, 1))
      columnsContent.put("tags", p_2.a_2("tags", "TEXT", false, 0, null, 1))
      columnsContent.put("banners", p_2.a_2("banners", "TEXT", false, 0, null, 1))
      columnsContent.put("rate", p_2.a_2("rate", "TEXT", false, 0, null, 1))
      columnsContent.put("intro", p_2.a_2("intro", "TEXT", false, 0, null, 1))
      columnsContent.put("stream", p_2.a_2("stream", "TEXT", false, 0, null, 1))
      columnsContent.put("iLiked", p_2.a_2("iLiked", "INTEGER", false, 0, null, 1))
      columnsContent.put("downloadCount", p_2.a_2("downloadCount", "INTEGER", false, 0, null, 1))
      columnsContent.put("paintCount", p_2.a_2("paintCount", "INTEGER", false, 0, null, 1))
      columnsContent.put("commentCount", p_2.a_2("commentCount", "INTEGER", false, 0, null, 1))
      columnsContent.put("commentingState", p_2.a_2("commentingState", "INTEGER", true, 0, null, 1))
      columnsContent.put("commentingExpire", p_2.a_2("commentingExpire", "INTEGER", false, 0, null, 1))
      columnsContent.put("hasPainting", p_2.a_2("hasPainting", "INTEGER", false, 0, null, 1))
      columnsContent.put("hasVoiceRecording", p_2.a_2("hasVoiceRecording", "INTEGER", false, 0, null,
          1))
      columnsContent.put("pricing", p_2.a_2("pricing", "TEXT", false, 0, null, 1))
      columnsContent.put("createdAt", p_2.a_2("createdAt", "INTEGER", true, 0, null, 1))
      columnsContent.put("lang", p_2.a_2("lang", "TEXT", true, 0, null, 1))
      columnsContent.put("unfavourable", p_2.a_2("unfavourable", "INTEGER", true, 0, null, 1))
      columnsContent.put("nextId", p_2.a_2("nextId", "INTEGER", false, 0, null, 1))
      columnsContent.put("prevId", p_2.a_2("prevId", "INTEGER", false, 0, null, 1))
      columnsContent.put("totalCount", p_2.a_2("totalCount", "INTEGER", true, 0, null, 1))
      columnsContent.put("offset", p_2.a_2("offset", "INTEGER", true, 0, null, 1))
      columnsContent.put("morepics", p_2.a_2("morepics", "TEXT", false, 0, null, 1))
      columnsContent.put("interactiveVideo", p_2.a_2("interactiveVideo", "TEXT", false, 0, null, 1))
      // No table declares foreign keys, so this set and its counterparts below are always empty.
      val foreignKeysContent: MutableSet<Nothing> = mutableSetOf()
      val indicesContent: MutableSet<p_2.d_2> = mutableSetOf()
      val infoContent: p_2 = p_2("content", columnsContent, foreignKeysContent, indicesContent)
      val existingContent: p_2 = p_2.e.a(connection, "content")
      // The message names the table and entity and shows both the expected and the found shape, to
      // help diagnose a mismatch.
      if (!infoContent.equals(existingContent)) {
        return H_2.a_2(false,
            "content(com.norletor.mahak.module.content.data.db.entity.ContentEntity).\n Expected:\n"
            + infoContent + "\n Found:\n" + existingContent)
      }
      val columnsContentFts: MutableSet<String> = mutableSetOf()
      columnsContentFts.add("title")
      columnsContentFts.add("desc")
      columnsContentFts.add("text")
      columnsContentFts.add("authors")
      columnsContentFts.add("tags")
      // This statement repeats the one that creates content_fts. The two are kept the same.
      val infoContentFts: g_2 = g_2("content_fts", columnsContentFts,
          "CREATE VIRTUAL TABLE IF NOT EXISTS `content_fts` USING FTS4(`title` TEXT, `desc` TEXT, `text` TEXT, `authors` TEXT, `tags` TEXT, content=`content`)")
      val existingContentFts: g_2 = g_2.d.a(connection, "content_fts")
      if (!infoContentFts.equals(existingContentFts)) {
        return H_2.a_2(false,
            "content_fts(com.norletor.mahak.module.content.model.ContentFts).\n Expected:\n"
            + infoContentFts + "\n Found:\n" + existingContentFts)
      }
      val columnsRelContent: MutableMap<String, p_2.a_2> = mutableMapOf()
      // The key positions 1, 2 and 3 for id, contentId and type match PRIMARY KEY(`id`,
      // `contentId`, `type`). userId and createdAt get 0.
      columnsRelContent.put("id", p_2.a_2("id", "INTEGER", true, 1, null, 1))
      columnsRelContent.put("contentId", p_2.a_2("contentId", "INTEGER", true, 2, null, 1))
      columnsRelContent.put("userId", p_2.a_2("userId", "INTEGER", true, 0, null, 1))
      columnsRelContent.put("type", p_2.a_2("type", "TEXT", true, 3, null, 1))
      columnsRelContent.put("createdAt", p_2.a_2("createdAt", "INTEGER", true, 0, null, 1))
      val foreignKeysRelContent: MutableSet<Nothing> = mutableSetOf()
      val indicesRelContent: MutableSet<p_2.d_2> = mutableSetOf()
      // Name, uniqueness, columns and ASC orders mirror the CREATE UNIQUE INDEX statement for
      // relContent.
      indicesRelContent.add(p_2.d_2("index_relContent_id_contentId_userId_type", true,
          listOf("id", "contentId", "userId", "type"), listOf("ASC", "ASC", "ASC",
          "ASC")))
      val infoRelContent: p_2 = p_2("relContent", columnsRelContent, foreignKeysRelContent,
          indicesRelContent)
      val existingRelContent: p_2 = p_2.e.a(connection, "relContent")
      if (!infoRelContent.equals(existingRelContent)) {
        return H_2.a_2(false,
            "relContent(com.norletor.mahak.module.content.model.RelContent).\n Expected:\n"
            + infoRelContent + "\n Found:\n" + existingRelContent)
      }
      val columnsStudy: MutableMap<String, p_2.a_2> = mutableMapOf()
      // Position 1 here matches id declared as INTEGER PRIMARY KEY AUTOINCREMENT.
      columnsStudy.put("id", p_2.a_2("id", "INTEGER", true, 1, null, 1))
      columnsStudy.put("contentId", p_2.a_2("contentId", "INTEGER", true, 0, null, 1))
      columnsStudy.put("userId", p_2.a_2("userId", "INTEGER", true, 0, null, 1))
      columnsStudy.put("pageCount", p_2.a_2("pageCount", "INTEGER", true, 0, null, 1))
      columnsStudy.put("audioTime", p_2.a_2("audioTime", "INTEGER", true, 0, null, 1))
      columnsStudy.put("videoTime", p_2.a_2("videoTime", "INTEGER", true, 0, null, 1))
      columnsStudy.put("state", p_2.a_2("state", "INTEGER", true, 0, null, 1))
      columnsStudy.put("createdAt", p_2.a_2("createdAt", "INTEGER", true, 0, null, 1))
      val foreignKeysStudy: MutableSet<Nothing> = mutableSetOf()
      val indicesStudy: MutableSet<p_2.d_2> = mutableSetOf()
      val infoStudy: p_2 = p_2("study", columnsStudy, foreignKeysStudy, indicesStudy)
      val existingStudy: p_2 = p_2.e.a(connection, "study")
      if (!infoStudy.equals(existingStudy)) {
        return H_2.a_2(false,
            "study(com.norletor.mahak.module.content.model.ContentStudy).\n Expected:\n"
            + infoStudy + "\n Found:\n" + existingStudy)
      }
      val columnsSeen: MutableMap<String, p_2.a_2> = mutableMapOf()
      columnsSeen.put("id", p_2.a_2("id", "INTEGER", true, 1, null, 1))
      columnsSeen.put("type", p_2.a_2("type", "INTEGER", true, 0, null, 1))
      columnsSeen.put("time", p_2.a_2("time", "INTEGER", true, 0, null, 1))
      columnsSeen.put("page", p_2.a_2("page", "INTEGER", true, 0, null, 1))
      // progress is the only REAL column in seen; the others are INTEGER and all are NOT NULL.
      columnsSeen.put("progress", p_2.a_2("progress", "REAL", true, 0, null, 1))
      val foreignKeysSeen: MutableSet<Nothing> = mutableSetOf()
      val indicesSeen: MutableSet<p_2.d_2> = mutableSetOf()
      val infoSeen: p_2 = p_2("seen", columnsSeen, foreignKeysSeen, indicesSeen)
      val existingSeen: p_2 = p_2.e.a(connection, "seen")
      if (!infoSeen.equals(existingSeen)) {
        return H_2.a_2(false,
            "seen(com.norletor.mahak.module.content.model.ContentSeen).\n Expected:\n"
            + infoSeen + "\n Found:\n" + existingSeen)
      }
      val columnsCategory: MutableMap<String, p_2.a_2> = mutableMapOf()
      columnsCategory.put("id", p_2.a_2("id", "INTEGER", true, 1, null, 1))
      // category.title is NOT NULL, while tags.title is nullable. The two tables differ in their
      // lang column in the same way.
      columnsCategory.put("title", p_2.a_2("title", "TEXT", true, 0, null, 1))
      columnsCategory.put("description", p_2.a_2("description", "TEXT", false, 0, null, 1))
      columnsCategory.put("pic", p_2.a_2("pic", "TEXT", false, 0, null, 1))
      columnsCategory.put("priority", p_2.a_2("priority", "INTEGER", true, 0, null, 1))
      columnsCategory.put("lang", p_2.a_2("lang", "TEXT", true, 0, null, 1))
      val foreignKeysCategory: MutableSet<Nothing> = mutableSetOf()
      val indicesCategory: MutableSet<p_2.d_2> = mutableSetOf()
      val infoCategory: p_2 = p_2("category", columnsCategory, foreignKeysCategory,
          indicesCategory)
      val existingCategory: p_2 = p_2.e.a(connection, "category")
      if (!infoCategory.equals(existingCategory)) {
        return H_2.a_2(false,
            "category(com.norletor.mahak.module.content.model.Category).\n Expected:\n"
            + infoCategory + "\n Found:\n" + existingCategory)
      }
      val columnsTags: MutableMap<String, p_2.a_2> = mutableMapOf()
      columnsTags.put("id", p_2.a_2("id", "INTEGER", true, 1, null, 1))
      columnsTags.put("title", p_2.a_2("title", "TEXT", false, 0, null, 1))
      columnsTags.put("pic", p_2.a_2("pic", "TEXT", false, 0, null, 1))
      columnsTags.put("priority", p_2.a_2("priority", "INTEGER", true, 0, null, 1))
      columnsTags.put("lang", p_2.a_2("lang", "TEXT", false, 0, null, 1))
      val foreignKeysTags: MutableSet<Nothing> = mutableSetOf()
      val indicesTags: MutableSet<p_2.d_2> = mutableSetOf()
      val infoTags: p_2 = p_2("tags", columnsTags, foreignKeysTags, indicesTags)
      val existingTags: p_2 = p_2.e.a(connection, "tags")
      if (!infoTags.equals(existingTags)) {
        return H_2.a_2(false,
            "tags(com.norletor.mahak.module.content.model.Tag).\n Expected:\n"
            + infoTags + "\n Found:\n" + existingTags)
      }
      val columnsMetadata: MutableMap<String, p_2.a_2> = mutableMapOf()
      // clientId, not serverId, is the primary key of metadata. serverId is only covered by the
      // unique index.
      columnsMetadata.put("clientId", p_2.a_2("clientId", "INTEGER", true, 1, null, 1))
      columnsMetadata.put("contentId", p_2.a_2("contentId", "INTEGER", true, 0, null, 1))
      columnsMetadata.put("userId", p_2.a_2("userId", "INTEGER", false, 0, null, 1))
      columnsMetadata.put("owner", p_2.a_2("owner", "INTEGER", true, 0, null, 1))
      columnsMetadata.put("contentTitle", p_2.a_2("contentTitle", "TEXT", false, 0, null, 1))
      columnsMetadata.put("contentPic", p_2.a_2("contentPic", "TEXT", false, 0, null, 1))
      columnsMetadata.put("title", p_2.a_2("title", "TEXT", false, 0, null, 1))
      columnsMetadata.put("desc", p_2.a_2("desc", "TEXT", false, 0, null, 1))
      columnsMetadata.put("type", p_2.a_2("type", "INTEGER", true, 0, null, 1))
      columnsMetadata.put("priority", p_2.a_2("priority", "INTEGER", true, 0, null, 1))
      columnsMetadata.put("user", p_2.a_2("user", "TEXT", true, 0, null, 1))
      columnsMetadata.put("state", p_2.a_2("state", "INTEGER", true, 0, null, 1))
      columnsMetadata.put("attachments", p_2.a_2("attachments", "TEXT", false, 0, null, 1))
      columnsMetadata.put("createdAt", p_2.a_2("createdAt", "INTEGER", true, 0, null, 1))
      columnsMetadata.put("serverId", p_2.a_2("serverId", "INTEGER", true, 0, null, 1))
      columnsMetadata.put("rate", p_2.a_2("rate", "REAL", false, 0, null, 1))
      columnsMetadata.put("rateCount", p_2.a_2("rateCount", "INTEGER", true, 0, null, 1))
      columnsMetadata.put("myRate", p_2.a_2("myRate", "INTEGER", false, 0, null, 1))
      columnsMetadata.put("likeCount", p_2.a_2("likeCount", "INTEGER", true, 0, null, 1))
      columnsMetadata.put("iLiked", p_2.a_2("iLiked", "INTEGER", false, 0, null, 1))
      val foreignKeysMetadata: MutableSet<Nothing> = mutableSetOf()
      val indicesMetadata: MutableSet<p_2.d_2> = mutableSetOf()
      // The index check uses the same name and single column as the CREATE UNIQUE INDEX on
      // serverId.
      indicesMetadata.add(p_2.d_2("index_metadata_serverId", true, listOf("serverId"),
          listOf("ASC")))
      val infoMetadata: p_2 = p_2("metadata", columnsMetadata, foreignKeysMetadata,
          indicesMetadata)
      val existingMetadata: p_2 = p_2.e.a(connection, "metadata")
      if (!infoMetadata.equals(existingMetadata)) {
        return H_2.a_2(false,
            "metadata(com.norletor.mahak.module.content.model.Metadata).\n Expected:\n"
            + infoMetadata + "\n Found:\n" + existingMetadata)
      }
      val columnsNotation: MutableMap<String, p_2.a_2> = mutableMapOf()
      columnsNotation.put("id", p_2.a_2("id", "INTEGER", true, 1, null, 1))
      columnsNotation.put("type", p_2.a_2("type", "INTEGER", true, 0, null, 1))
      columnsNotation.put("userId", p_2.a_2("userId", "INTEGER", true, 0, null, 1))
      columnsNotation.put("user", p_2.a_2("user", "TEXT", true, 0, null, 1))
      columnsNotation.put("contentId", p_2.a_2("contentId", "INTEGER", true, 0, null, 1))
      columnsNotation.put("contentTitle", p_2.a_2("contentTitle", "TEXT", false, 0, null, 1))
      columnsNotation.put("contentAuthor", p_2.a_2("contentAuthor", "TEXT", false, 0, null, 1))
      columnsNotation.put("contentPic", p_2.a_2("contentPic", "TEXT", false, 0, null, 1))
      columnsNotation.put("quote", p_2.a_2("quote", "TEXT", false, 0, null, 1))
      columnsNotation.put("text", p_2.a_2("text", "TEXT", false, 0, null, 1))
      columnsNotation.put("commentCount", p_2.a_2("commentCount", "INTEGER", true, 0, null, 1))
      columnsNotation.put("likeCount", p_2.a_2("likeCount", "INTEGER", false, 0, null, 1))
      columnsNotation.put("iLiked", p_2.a_2("iLiked", "INTEGER", false, 0, null, 1))
      columnsNotation.put("createdAt", p_2.a_2("createdAt", "INTEGER", true, 0, null, 1))
      val foreignKeysNotation: MutableSet<Nothing> = mutableSetOf()
      val indicesNotation: MutableSet<p_2.d_2> = mutableSetOf()
      val infoNotation: p_2 = p_2("notation", columnsNotation, foreignKeysNotation, indicesNotation)
      val existingNotation: p_2 = p_2.e.a(connection, "notation")
      if (!infoNotation.equals(existingNotation)) {
        return H_2.a_2(false,
            "notation(com.norletor.mahak.module.content.model.Notation).\n Expected:\n"
            + infoNotation + "\n Found:\n" + existingNotation)
      }
      // This is reached only when all nine tables match.
      return H_2.a_2(true, null)
    }
  }

  /**
   * Each DAO type maps to the converter classes listed by its implementation.
   */
  protected override fun D(): Map<KClass<*>, List<KClass<*>>> {
    val __map: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    __map.put(ContentDao::class, ContentDaoImpl.Companion.converters())
    __map.put(TagDao::class, TagDaoImpl.Companion.converters())
    __map.put(CategoryDao::class, CategoryDaoImpl.Companion.converters())
    __map.put(MetadataDao::class, MetadataDaoImpl.Companion.converters())
    // The key is the NotationDataSource interface, and the converters come from NotationDao, the
    // class built by createNotationDao.
    __map.put(NotationDataSource::class,
        NotationDao.Companion.converters())
    __map.put(RelContentDao::class,
        RelContentDaoImpl.Companion.converters())
    __map.put(SeenDao::class, SeenDaoImpl.Companion.converters())
    __map.put(StudyDao::class, StudyDaoImpl.Companion.converters())
    return __map
  }

  /**
   * This set and the migration list below are both empty, so this class supplies no migration
   * steps.
   */
  public override fun B(): Set<KClass<out AutoMigrationSpec>> {
    val __set: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return __set
  }

  public override fun n(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val __migrations: MutableList<Migration> = mutableListOf()
    return __migrations
  }

  public override fun tagDao(): TagDao = tagDao.value

  public override fun categoryDao(): CategoryDao = categoryDao.value

  public override fun metadataDao(): MetadataDao = metadataDao.value

  public override fun notationDao(): NotationDataSource = notationDao.value

  public override fun relContentDao(): RelContentDao = relContentDao.value

  public override fun seenDao(): SeenDao = seenDao.value

  public override fun studyDao(): StudyDao = studyDao.value

  public override fun contentDao(): ContentDao = contentDao.value

  private companion object {
    private fun createContentDao(__db: ContentDatabase_Impl): ContentDaoImpl = ContentDaoImpl(__db)

    private fun createTagDao(__db: ContentDatabase_Impl): TagDaoImpl = TagDaoImpl(__db)

    private fun createCategoryDao(__db: ContentDatabase_Impl): CategoryDaoImpl = CategoryDaoImpl(__db)

    private fun createMetadataDao(__db: ContentDatabase_Impl): MetadataDaoImpl = MetadataDaoImpl(__db)

    private fun createNotationDao(__db: ContentDatabase_Impl): NotationDao = NotationDao(__db)

    private fun createRelContentDao(__db: ContentDatabase_Impl): RelContentDaoImpl =
        RelContentDaoImpl(__db)

    private fun createSeenDao(__db: ContentDatabase_Impl): SeenDaoImpl = SeenDaoImpl(__db)

    private fun createStudyDao(__db: ContentDatabase_Impl): StudyDaoImpl = StudyDaoImpl(__db)
  }
}
