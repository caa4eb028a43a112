/*
 * Connects a Room database to its SQLite schema and to its data access objects. createOpenDelegate
 * returns the object Room calls while opening a connection. Its createAllTables builds twelve
 * tables plus the master table on a new file, and dropAllTables removes those twelve. Its
 * onValidateSchema checks each live table against an expected description, and onOpen starts
 * change tracking. createInvalidationTracker lists the same twelve tables so observers hear of
 * their changes. Each DAO is built on its first request through its accessor and receives this
 * database instance.
 */
package com.norletor.mahak.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import dao.AboutDao
import dao.AboutDaoImpl
import dao.CollectionDao
import dao.ContactDao
import dao.ContactDaoImpl
import dao.CountryDao
import dao.CountryDaoImpl
import dao.FirebaseTokenDao
import dao.FirebaseTokenDaoImpl
import dao.FirebaseTokenQueries
import dao.ListCacheDao
import dao.MainFooterDao
import dao.MainFooterDaoImpl
import dao.NoticeDaoImpl
import dao.PlayListDao
import dao.PlayListDaoImpl
import dao.RelCollectionContentDao
import dao.RelCollectionDao
import dao.SearchHistoryDao
import dao.SearchHistoryDaoImpl
import dao.TipDaoImpl
import kotlin.reflect.KClass

class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO field uses Kotlin's default lazy mode, which is synchronized. The first accessor call
   * on any thread builds the single instance, and later calls return that same object. Nothing is
   * built until an accessor runs, so a DAO that is never used is never constructed.
   */
  private val _collectionDao: Lazy<CollectionDao> = lazy {
		dao.CollectionDaoImpl(this)
  }

  private val _relCollectionContentDao: Lazy<RelCollectionContentDao> = lazy {
		dao.RelCollectionContentDaoImpl(this)
  }

  private val _mainFooterDao: Lazy<MainFooterDao> = lazy {
		MainFooterDaoImpl(this)
  }

  private val _aboutDao: Lazy<AboutDao> = lazy {
		dao.AboutDaoImpl(this)
  }

  private val _playListDao: Lazy<PlayListDao> = lazy {
		PlayListDaoImpl(this)
  }

  /**
   * The field's declared type is ListCacheDao, but the object is built from TipDaoImpl. tipsDao()
   * hands out exactly this value, so callers see only the ListCacheDao type.
   */
  private val _tipDao: Lazy<ListCacheDao> = lazy {
		TipDaoImpl(this)
  }

  private val _contactDao: Lazy<ContactDao> = lazy {
		ContactDaoImpl(this)
  }

  private val _countryDao: Lazy<CountryDao> = lazy {
		CountryDaoImpl(this)
  }

  private val _firebaseTokenDao: Lazy<FirebaseTokenDao> = lazy {
		FirebaseTokenDaoImpl(this)
  }

  /**
   * The field's declared type is FirebaseTokenQueries, but the object is built from NoticeDaoImpl.
   * noticeDao() returns it under that type, and getRequiredTypeConverterClasses lists
   * FirebaseTokenQueries rather than any Notice type.
   */
  private val _noticeDao: Lazy<FirebaseTokenQueries> = lazy {
		NoticeDaoImpl(this)
  }

  private val _relCollectionDao: Lazy<RelCollectionDao> = lazy {
		dao.RelCollectionDaoImpl(this)
  }

  private val _searchHistoryDao: Lazy<SearchHistoryDao> = lazy {
		SearchHistoryDaoImpl(this)
  }

  /**
   * Builds the delegate once per call. Room uses its version number and identity strings to decide
   * between creating, migrating or validating the database file.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version. The second string is the same literal that
    // createAllTables writes into room_master_table, so a file built by this code holds the
    // identity the delegate expects. Changing one without the other makes the stored and expected
    // identities disagree.
    val _delegate: RoomOpenDelegate = object : RoomOpenDelegate(134,
        "d853fc7b6b5fa0c33d9ea86e30aef538", "7eeb79c285154f443e86fad582319bef") {
      // Every statement uses IF NOT EXISTS, so running this on a file that already has some of the
      // tables leaves those tables unchanged. It neither recreates nor alters them.
      override fun createAllTables(connection: SQLiteConnection) {
        // The key has four columns, so rows differing only in lang can coexist. For example, (id
        // 5, type 1, userId 7, 'en') and (5, 1, 7, 'fa') are distinct rows, but a second insert of
        // the first tuple conflicts.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `MainFooterItem` (`id` INTEGER NOT NULL, `title` TEXT, `userId` INTEGER NOT NULL, `ageGroup` TEXT NOT NULL, `type` INTEGER NOT NULL, `description` TEXT, `iconActive` TEXT, `iconInactive` TEXT, `priority` INTEGER NOT NULL, `isHome` INTEGER NOT NULL, `color` TEXT, `logo` TEXT, `lastChange` INTEGER NOT NULL, `lang` TEXT NOT NULL, PRIMARY KEY(`id`, `type`, `userId`, `lang`))")
        // The primary key covers both collection ids and contentId but not userId. Two users
        // cannot hold the same triple here, even though userId is stored on each row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `RelCollectionContent` (`collectionClientId` INTEGER NOT NULL, `collectionServerId` INTEGER NOT NULL, `contentId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `needToSync` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `lastChange` INTEGER NOT NULL, PRIMARY KEY(`collectionClientId`, `collectionServerId`, `contentId`))")
        // This unique index spans the three key columns plus userId. Queries filtering on that
        // leading column order can use it, and the validation block below expects exactly these
        // four columns in this order.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_RelCollectionContent_collectionClientId_collectionServerId_contentId_userId` ON `RelCollectionContent` (`collectionClientId`, `collectionServerId`, `contentId`, `userId`)")
        // With AUTOINCREMENT, SQLite never reuses a clientId from a deleted row. Locally created
        // rows therefore get ids above any ever issued, independent of serverId.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Collection` (`clientId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER NOT NULL, `parentId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `title` TEXT NOT NULL, `desc` TEXT, `pic` TEXT, `color` TEXT, `type` INTEGER NOT NULL, `creator` TEXT, `accessState` INTEGER NOT NULL, `totalItemCount` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `needToSync` INTEGER NOT NULL, `lastChange` INTEGER NOT NULL)")
        // Countries are keyed by the text code, so inserting the same code twice conflicts rather
        // than adding a row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `country` (`code` TEXT NOT NULL, `name` TEXT NOT NULL, `ordering` INTEGER NOT NULL, PRIMARY KEY(`code`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `about` (`id` INTEGER NOT NULL, `description` TEXT, `pic` TEXT, `sicon1` TEXT, `sicon2` TEXT, `sicon3` TEXT, `slink1` TEXT, `slink2` TEXT, `slink3` TEXT, `lang` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tips` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `icon` TEXT, `pic` TEXT, `question` TEXT, `answer` TEXT, `createdAt` INTEGER NOT NULL, `lang` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // clientId auto-increments locally while serverId is a plain required column. userId is
        // the only column here without NOT NULL, which the validation entry for Notice mirrors
        // with notNull false.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Notice` (`clientId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER NOT NULL, `userId` INTEGER, `title` TEXT, `description` TEXT, `action` TEXT, `icon` TEXT, `pic` TEXT, `isRead` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `lang` TEXT NOT NULL)")
        // SQLite treats NULLs as distinct inside unique indexes. Two Notice rows with serverId 10
        // and userId NULL can therefore coexist, while two with serverId 10 and userId 3 cannot.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Notice_serverId_userId` ON `Notice` (`serverId`, `userId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Contact` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `user` TEXT NOT NULL, `body` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `parent` TEXT, PRIMARY KEY(`id`))")
        // tracks is stored as nullable TEXT. No type converters are registered below, so whatever
        // fills it must already be a string.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PlayList` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `type` INTEGER NOT NULL, `pic` TEXT, `startAt` INTEGER NOT NULL, `endAt` INTEGER NOT NULL, `tracks` TEXT, PRIMARY KEY(`id`))")
        // The unique index on type allows at most one playlist per type value. A second row with
        // type 2 conflicts with the first, even when its id differs.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_PlayList_type` ON `PlayList` (`type`)")
        // Keyed by (userId, word), so each user holds one row per distinct word. Repeating a
        // search must update or replace rather than insert a duplicate.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistory` (`userId` INTEGER NOT NULL, `word` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`userId`, `word`))")
        // userId alone is the key, so the table keeps at most one token row per user.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `fbtoken` (`userId` INTEGER NOT NULL, `token` TEXT NOT NULL, `isUploaded` INTEGER NOT NULL, PRIMARY KEY(`userId`))")
        // The key is (id, type, userId), so the same id may appear once for each type and user
        // combination.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `RelCollection` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `totalCount` INTEGER NOT NULL, PRIMARY KEY(`id`, `type`, `userId`))")
        // The master table holds the schema identity. It is created here but is not among the
        // tables that dropAllTables removes.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id combined with INSERT OR REPLACE keeps exactly one row. Rerunning this
        // overwrites the stored identity instead of adding a second entry.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd853fc7b6b5fa0c33d9ea86e30aef538')")
      }

      // Drops only the twelve entity tables, each with IF EXISTS, so it succeeds on a partly built
      // file. Room can follow it with createAllTables to rebuild an empty schema.
      override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `MainFooterItem`")
        connection.execSQL("DROP TABLE IF EXISTS `RelCollectionContent`")
        connection.execSQL("DROP TABLE IF EXISTS `Collection`")
        connection.execSQL("DROP TABLE IF EXISTS `country`")
        connection.execSQL("DROP TABLE IF EXISTS `about`")
        connection.execSQL("DROP TABLE IF EXISTS `tips`")
        connection.execSQL("DROP TABLE IF EXISTS `Notice`")
        connection.execSQL("DROP TABLE IF EXISTS `Contact`")
        connection.execSQL("DROP TABLE IF EXISTS `PlayList`")
        connection.execSQL("DROP TABLE IF EXISTS `SearchHistory`")
        connection.execSQL("DROP TABLE IF EXISTS `fbtoken`")
        connection.execSQL("DROP TABLE IF EXISTS `RelCollection`")
      }

      // Left empty, so creating the schema runs no extra setup or seeding beyond createAllTables.
      override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open, letting the invalidation tracker prepare the connection before DAOs
      // observe table changes.
      override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Clears full-text-search sync triggers before any migration runs, so migration statements
      // do not fire them.
      override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Left empty, so nothing extra runs after migrations complete.
      override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the tables in a fixed order and returns at the first mismatch, so only one table's
      // difference is reported per open. The success result is reached only after all twelve
      // blocks pass.
      override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsMainFooterItem: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, type affinity, notNull, primary key position, default value
        // and origin. Positions follow the declared key: id 1, type 2, userId 3 and lang 4 match
        // PRIMARY KEY(id, type, userId, lang). A position of 0 marks a column outside the key, and
        // a null default means no DEFAULT clause is expected.
        _columnsMainFooterItem.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMainFooterItem.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMainFooterItem.put("userId", TableInfo.Column("userId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMainFooterItem.put("ageGroup", TableInfo.Column("ageGroup", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMainFooterItem.put("type", TableInfo.Column("type", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMainFooterItem.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMainFooterItem.put("iconActive", TableInfo.Column("iconActive", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMainFooterItem.put("iconInactive", TableInfo.Column("iconInactive", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMainFooterItem.put("priority", TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMainFooterItem.put("isHome", TableInfo.Column("isHome", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMainFooterItem.put("color", TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMainFooterItem.put("logo", TableInfo.Column("logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMainFooterItem.put("lastChange", TableInfo.Column("lastChange", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMainFooterItem.put("lang", TableInfo.Column("lang", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys or indices are expected here. A live table carrying either would fail
        // the equality check below.
        val _foreignKeysMainFooterItem: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMainFooterItem: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMainFooterItem: TableInfo = TableInfo("MainFooterItem", _columnsMainFooterItem,
            _foreignKeysMainFooterItem, _indicesMainFooterItem)
        // Reads the live table's columns, foreign keys and indices from the connection, giving a
        // description comparable with the expected one.
        val _existingMainFooterItem: TableInfo = read(connection, "MainFooterItem")
        // Compares through TableInfo.equals. The column set, types, nullability, key positions,
        // foreign keys and indices must all agree, or this table fails.
        if (!_infoMainFooterItem.equals(_existingMainFooterItem)) {
          // trimMargin strips everything up to each '|'. The message becomes the table and model
          // name, an Expected line with the built description, a blank line, and a Found line with
          // the description read from disk.
          return RoomOpenDelegate.ValidationResult(false, """
              |MainFooterItem(com.norletor.mahak.model.MainFooterItem).
              | Expected:
              |""".trimMargin() + _infoMainFooterItem + """
              |
              | Found:
              |""".trimMargin() + _existingMainFooterItem)
        }
        // userId gets key position 0 here because the primary key has only three columns. userId
        // appears only in the unique index.
        val _columnsRelCollectionContent: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRelCollectionContent.put("collectionClientId", TableInfo.Column("collectionClientId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRelCollectionContent.put("collectionServerId", TableInfo.Column("collectionServerId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRelCollectionContent.put("contentId", TableInfo.Column("contentId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRelCollectionContent.put("userId", TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRelCollectionContent.put("needToSync", TableInfo.Column("needToSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRelCollectionContent.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRelCollectionContent.put("priority", TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRelCollectionContent.put("lastChange", TableInfo.Column("lastChange", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRelCollectionContent: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRelCollectionContent: MutableSet<TableInfo.Index> = mutableSetOf()
        // The index is expected to be unique with the four columns in this order, all ascending.
        // Reordering the columns in either the create statement or here breaks validation.
        _indicesRelCollectionContent.add(TableInfo.Index("index_RelCollectionContent_collectionClientId_collectionServerId_contentId_userId", true, listOf("collectionClientId", "collectionServerId", "contentId", "userId"), listOf("ASC", "ASC", "ASC", "ASC")))
        val _infoRelCollectionContent: TableInfo = TableInfo("RelCollectionContent", _columnsRelCollectionContent, _foreignKeysRelCollectionContent, _indicesRelCollectionContent)
        val _existingRelCollectionContent: TableInfo = read(connection, "RelCollectionContent")
        if (!_infoRelCollectionContent.equals(_existingRelCollectionContent)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |RelCollectionContent(com.norletor.mahak.model.RelCollectionContent).
              | Expected:
              |""".trimMargin() + _infoRelCollectionContent + """
              |
              | Found:
              |""".trimMargin() + _existingRelCollectionContent)
        }
        // clientId has key position 1. The AUTOINCREMENT keyword is not part of this column
        // description.
        val _columnsCollection: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCollection.put("clientId", TableInfo.Column("clientId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCollection.put("serverId", TableInfo.Column("serverId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCollection.put("parentId", TableInfo.Column("parentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCollection.put("userId", TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCollection.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCollection.put("desc", TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCollection.put("pic", TableInfo.Column("pic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCollection.put("color", TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCollection.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCollection.put("creator", TableInfo.Column("creator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCollection.put("accessState", TableInfo.Column("accessState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCollection.put("totalItemCount", TableInfo.Column("totalItemCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCollection.put("priority", TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCollection.put("needToSync", TableInfo.Column("needToSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCollection.put("lastChange", TableInfo.Column("lastChange", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCollection: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCollection: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCollection: TableInfo = TableInfo("Collection", _columnsCollection,
            _foreignKeysCollection, _indicesCollection)
        val _existingCollection: TableInfo = read(connection, "Collection")
        if (!_infoCollection.equals(_existingCollection)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |Collection(com.norletor.mahak.model.Collection).
              | Expected:
              |""".trimMargin() + _infoCollection + """
              |
              | Found:
              |""".trimMargin() + _existingCollection)
        }
        // The block's name and read call use lowercase country, matching the created table name
        // exactly.
        val _columnsCountry: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCountry.put("code", TableInfo.Column("code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCountry.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCountry.put("ordering", TableInfo.Column("ordering", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCountry: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCountry: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCountry: TableInfo = TableInfo("country", _columnsCountry, _foreignKeysCountry,
            _indicesCountry)
        val _existingCountry: TableInfo = read(connection, "country")
        if (!_infoCountry.equals(_existingCountry)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |country(com.norletor.mahak.model.Country).
              | Expected:
              |""".trimMargin() + _infoCountry + """
              |
              | Found:
              |""".trimMargin() + _existingCountry)
        }
        // lang is required but not part of the key, so the about table stays keyed by id alone.
        val _columnsAbout: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAbout.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAbout.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAbout.put("pic", TableInfo.Column("pic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAbout.put("sicon1", TableInfo.Column("sicon1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAbout.put("sicon2", TableInfo.Column("sicon2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAbout.put("sicon3", TableInfo.Column("sicon3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAbout.put("slink1", TableInfo.Column("slink1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAbout.put("slink2", TableInfo.Column("slink2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAbout.put("slink3", TableInfo.Column("slink3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAbout.put("lang", TableInfo.Column("lang", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAbout: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAbout: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAbout: TableInfo = TableInfo("about", _columnsAbout, _foreignKeysAbout, _indicesAbout)
        val _existingAbout: TableInfo = read(connection, "about")
        if (!_infoAbout.equals(_existingAbout)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |about(com.norletor.mahak.model.About).
              | Expected:
              |""".trimMargin() + _infoAbout + """
              |
              | Found:
              |""".trimMargin() + _existingAbout)
        }
        // Only id is in the key, so a tip in a second language with the same id would conflict
        // with the first.
        val _columnsTips: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTips.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTips.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTips.put("icon", TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTips.put("pic", TableInfo.Column("pic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTips.put("question", TableInfo.Column("question", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTips.put("answer", TableInfo.Column("answer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTips.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTips.put("lang", TableInfo.Column("lang", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTips: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTips: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTips: TableInfo = TableInfo("tips", _columnsTips, _foreignKeysTips, _indicesTips)
        val _existingTips: TableInfo = read(connection, "tips")
        if (!_infoTips.equals(_existingTips)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tips(com.norletor.mahak.model.Tip).
              | Expected:
              |""".trimMargin() + _infoTips + """
              |
              | Found:
              |""".trimMargin() + _existingTips)
        }
        // userId is the single nullable column in this description, matching the create statement.
        val _columnsNotice: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsNotice.put("clientId", TableInfo.Column("clientId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotice.put("serverId", TableInfo.Column("serverId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotice.put("userId", TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotice.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotice.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotice.put("action", TableInfo.Column("action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotice.put("icon", TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotice.put("pic", TableInfo.Column("pic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotice.put("isRead", TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotice.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotice.put("lang", TableInfo.Column("lang", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNotice: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesNotice: MutableSet<TableInfo.Index> = mutableSetOf()
        // The expected index covers serverId then userId, unique and ascending, as created
        // earlier.
        _indicesNotice.add(TableInfo.Index("index_Notice_serverId_userId", true, listOf("serverId",
            "userId"), listOf("ASC", "ASC")))
        val _infoNotice: TableInfo = TableInfo("Notice", _columnsNotice, _foreignKeysNotice,
            _indicesNotice)
        val _existingNotice: TableInfo = read(connection, "Notice")
        if (!_infoNotice.equals(_existingNotice)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |Notice(com.norletor.mahak.model.Notice).
              | Expected:
              |""".trimMargin() + _infoNotice + """
              |
              | Found:
              |""".trimMargin() + _existingNotice)
        }
        val _columnsContact: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsContact.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContact.put("userId", TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContact.put("user", TableInfo.Column("user", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContact.put("body", TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContact.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContact.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContact.put("parent", TableInfo.Column("parent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysContact: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesContact: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoContact: TableInfo = TableInfo("Contact", _columnsContact, _foreignKeysContact,
            _indicesContact)
        val _existingContact: TableInfo = read(connection, "Contact")
        if (!_infoContact.equals(_existingContact)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |Contact(com.norletor.mahak.model.Contact).
              | Expected:
              |""".trimMargin() + _infoContact + """
              |
              | Found:
              |""".trimMargin() + _existingContact)
        }
        // startAt and endAt are required integers, while title, desc, pic and tracks may be null.
        val _columnsPlayList: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPlayList.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayList.put("userId", TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayList.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayList.put("desc", TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayList.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayList.put("pic", TableInfo.Column("pic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayList.put("startAt", TableInfo.Column("startAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayList.put("endAt", TableInfo.Column("endAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayList.put("tracks", TableInfo.Column("tracks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPlayList: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPlayList: MutableSet<TableInfo.Index> = mutableSetOf()
        // A unique single-column index on type is expected. Dropping its uniqueness would fail
        // this check.
        _indicesPlayList.add(TableInfo.Index("index_PlayList_type", true, listOf("type"),
            listOf("ASC")))
        val _infoPlayList: TableInfo = TableInfo("PlayList", _columnsPlayList, _foreignKeysPlayList,
            _indicesPlayList)
        val _existingPlayList: TableInfo = read(connection, "PlayList")
        if (!_infoPlayList.equals(_existingPlayList)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |PlayList(com.norletor.mahak.model.PlayList).
              | Expected:
              |""".trimMargin() + _infoPlayList + """
              |
              | Found:
              |""".trimMargin() + _existingPlayList)
        }
        // Both key columns are required, with word at position 2 after userId at 1.
        val _columnsSearchHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSearchHistory.put("userId", TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("word", TableInfo.Column("word", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSearchHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSearchHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSearchHistory: TableInfo = TableInfo("SearchHistory", _columnsSearchHistory,
            _foreignKeysSearchHistory, _indicesSearchHistory)
        val _existingSearchHistory: TableInfo = read(connection, "SearchHistory")
        if (!_infoSearchHistory.equals(_existingSearchHistory)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |SearchHistory(com.norletor.mahak.model.SearchHistory).
              | Expected:
              |""".trimMargin() + _infoSearchHistory + """
              |
              | Found:
              |""".trimMargin() + _existingSearchHistory)
        }
        // userId is the only key column, at position 1.
        val _columnsFbtoken: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFbtoken.put("userId", TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFbtoken.put("token", TableInfo.Column("token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFbtoken.put("isUploaded", TableInfo.Column("isUploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFbtoken: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFbtoken: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFbtoken: TableInfo = TableInfo("fbtoken", _columnsFbtoken, _foreignKeysFbtoken,
            _indicesFbtoken)
        val _existingFbtoken: TableInfo = read(connection, "fbtoken")
        if (!_infoFbtoken.equals(_existingFbtoken)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |fbtoken(com.norletor.mahak.model.FirebaseToken).
              | Expected:
              |""".trimMargin() + _infoFbtoken + """
              |
              | Found:
              |""".trimMargin() + _existingFbtoken)
        }
        // The three key positions follow the declared PRIMARY KEY(id, type, userId). totalCount
        // sits outside the key.
        val _columnsRelCollection: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRelCollection.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRelCollection.put("type", TableInfo.Column("type", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRelCollection.put("userId", TableInfo.Column("userId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRelCollection.put("totalCount", TableInfo.Column("totalCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRelCollection: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRelCollection: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRelCollection: TableInfo = TableInfo("RelCollection", _columnsRelCollection,
            _foreignKeysRelCollection, _indicesRelCollection)
        val _existingRelCollection: TableInfo = read(connection, "RelCollection")
        if (!_infoRelCollection.equals(_existingRelCollection)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |RelCollection(com.norletor.mahak.model.RelCollection).
              | Expected:
              |""".trimMargin() + _infoRelCollection + """
              |
              | Found:
              |""".trimMargin() + _existingRelCollection)
        }
        // Reached only when every one of the twelve comparisons matched.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _delegate
  }

  /**
   * Both maps are empty: no shadow tables are mapped and no views depend on tables. Only the plain
   * table names passed below are tracked.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Names must match the created tables exactly, including the lowercase country, about, tips
    // and fbtoken. A table absent from this list would not trigger observers when it changes.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "MainFooterItem", "RelCollectionContent", "Collection", "country", "about", "tips", "Notice", "Contact", "PlayList", "SearchHistory", "fbtoken", "RelCollection")
  }

  /**
   * Returns an empty list, so opening relies on no automatic migrations from this class.
   */
  override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    return mutableListOf()
  }

  /**
   * Empty, since no automatic migration specs are required.
   */
  override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    return mutableSetOf()
  }

  /**
   * Every DAO type is mapped to an empty list, so none of them needs a type converter.
   * FirebaseTokenQueries and ListCacheDao appear under those types, the same types as the
   * noticeDao and tipsDao fields.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(MainFooterDao::class, emptyList())
    _typeConvertersMap.put(CollectionDao::class, emptyList())
    _typeConvertersMap.put(RelCollectionContentDao::class, emptyList())
    _typeConvertersMap.put(CountryDao::class, emptyList())
    _typeConvertersMap.put(AboutDao::class, emptyList())
    _typeConvertersMap.put(ListCacheDao::class, emptyList())
    _typeConvertersMap.put(FirebaseTokenQueries::class, emptyList())
    _typeConvertersMap.put(ContactDao::class, emptyList())
    _typeConvertersMap.put(PlayListDao::class, emptyList())
    _typeConvertersMap.put(FirebaseTokenDao::class, emptyList())
    _typeConvertersMap.put(RelCollectionDao::class, emptyList())
    _typeConvertersMap.put(SearchHistoryDao::class, emptyList())
    return _typeConvertersMap
  }

  /**
   * Each accessor reads its lazy field's value, which builds the DAO on the first call and reuses
   * it afterward.
   */
  override fun mainFooterDao(): MainFooterDao = _mainFooterDao.value

  override fun collectionDao(): CollectionDao = _collectionDao.value

  override fun relCollectionContentDao(): RelCollectionContentDao = _relCollectionContentDao.value

  override fun relCollectionDao(): RelCollectionDao = _relCollectionDao.value

  override fun countryDao(): CountryDao = _countryDao.value

  override fun aboutDao(): AboutDao = _aboutDao.value

  /**
   * Returns the TipDaoImpl-backed object under the ListCacheDao type.
   */
  override fun tipsDao(): ListCacheDao = _tipDao.value

  /**
   * Returns the NoticeDaoImpl-backed object under the FirebaseTokenQueries type.
   */
  override fun noticeDao(): FirebaseTokenQueries = _noticeDao.value

  override fun contactDao(): ContactDao = _contactDao.value

  override fun playListDao(): PlayListDao = _playListDao.value

  override fun firebaseTokenDao(): FirebaseTokenDao = _firebaseTokenDao.value

  /**
   * Like the other accessors, repeated calls return one shared instance per database object.
   */
  override fun searchHistoryDao(): SearchHistoryDao = _searchHistoryDao.value
}
