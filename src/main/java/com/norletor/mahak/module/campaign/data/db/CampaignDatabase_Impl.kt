/*
 * Supplies the concrete subclass of CampaignDatabase that Room drives for schema version 1. On a
 * fresh file, the open delegate creates the six tables and an identity row. On each open, it
 * checks every existing table against its expected columns and indexes. For a destructive rebuild,
 * it can drop all six. The invalidation tracker watches the same six tables, and clearAllTables
 * empties them. Each DAO accessor returns an instance held in a lazy field that is built with this
 * database, so it is constructed on first use and shared afterward.
 */
package com.norletor.mahak.module.campaign.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.campaign.data.CampaignDao
import app.campaign.data.CampaignDao2
import app.campaign.data.CampaignDaoImpl
import app.campaign.data.CampaignWorkDao
import app.campaign.data.WinnersDataDao
import app.campaign.data.WinnersDataDao2
import app.campaign.data.WinnersDataDaoImpl
import app.campaign.data.WorkDao
import app.campaign.data.WorkQuery
import app.campaign.data.WorkRemoteKeyDao
import app.campaign.data.WorkTypeDaoImpl
import app.campaign.data.WorkTypeWriter
import kotlin.reflect.KClass

@Suppress(names = ["ClassName", "RedundantUnitReturnType", "RemoveRedundantQualifierName", "UNUSED_ANONYMOUS_PARAMETER"])
internal class CampaignDatabase_Impl : CampaignDatabase() {
  /**
   * Each DAO field uses Kotlin's default synchronized lazy, so the first accessor call builds one
   * instance with this database, and every later call, from any thread, gets that same object.
   */
  private val campaignDaoLazy: Lazy<CampaignDaoImpl> = lazy { createCampaignDao2() }

  private val campaignWorkDaoLazy: Lazy<CampaignWorkDao> = lazy {
      createCampaignWorkDao2()
  }

  private val workDaoLazy: Lazy<WorkDao> = lazy { createWorkDao2() }

  private val workTypeDaoLazy: Lazy<WorkTypeDaoImpl> = lazy { createWorkTypeDao2() }

  private val winnersDataDaoLazy: Lazy<WorkRemoteKeyDao> = lazy {
      createWinnersDataDao2()
  }

  private val workRemoteKeyDaoLazy: Lazy<WinnersDataDaoImpl> = lazy {
      createWorkRemoteKeyDao2()
  }

  /**
   * Builds the callbacks Room uses while opening a connection; the methods below run only when
   * Room invokes them.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The arguments are the schema version, the identity hash that createAllTables writes into
    // room_master_table, and a second legacy hash; Room compares the stored hash with these on
    // open.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "8492ebc03e3aa50910042804511c4562", "8d7725ee942ee5f462fb6cce5bc466f7") {
      // Runs on a brand-new database file. IF NOT EXISTS keeps each statement from failing when a
      // table is already present. The NOT NULL columns declared here must agree with the notNull
      // flags checked in onValidateSchema.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Campaign is keyed by id alone. Its ten TEXT columns and elementId have no NOT NULL, so
        // they accept null, while the time and count columns do not.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Campaign` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `markdown` TEXT, `pic` TEXT, `elementId` INTEGER, `intro` TEXT, `extraPic` TEXT, `winnerPic` TEXT, `type` INTEGER NOT NULL, `workType` INTEGER NOT NULL, `sources` TEXT, `commentingState` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `startsAt` INTEGER NOT NULL, `expiresAt` INTEGER NOT NULL, `resultDate` INTEGER NOT NULL, `workRequirement` TEXT, `config` TEXT, PRIMARY KEY(`id`))")
        // A link table pairing a campaign with a work: the composite key allows each pair once, so
        // inserting the same (campaignId, workId) twice conflicts. The unique index on the next
        // line covers the same two columns in the same order.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CampaignWork` (`campaignId` INTEGER NOT NULL, `workId` INTEGER NOT NULL, PRIMARY KEY(`campaignId`, `workId`))")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_CampaignWork_campaignId_workId` ON `CampaignWork` (`campaignId`, `workId`)")
        // In Work, user is the only TEXT column declared NOT NULL, and likeCount and iLiked may be
        // null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Work` (`id` INTEGER NOT NULL, `user` TEXT NOT NULL, `userId` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `type` INTEGER NOT NULL, `url` TEXT, `pic` TEXT, `publishState` INTEGER NOT NULL, `rate` TEXT, `score` INTEGER NOT NULL, `likeCount` INTEGER, `iLiked` INTEGER, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Stores one row per (workId, type) pair, so a work can carry several types, but each type
        // only once.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `WorkType` (`workId` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`workId`, `type`))")
        // Keyed by the triple, so the same work can hold separate prevKey and nextKey values per
        // campaign and per workSetType; both keys are nullable.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `WorkRemoteKey` (`workId` INTEGER NOT NULL, `campaignId` INTEGER NOT NULL, `workSetType` INTEGER NOT NULL, `prevKey` INTEGER, `nextKey` INTEGER, PRIMARY KEY(`workId`, `campaignId`, `workSetType`))")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_WorkRemoteKey_workId_campaignId_workSetType` ON `WorkRemoteKey` (`workId`, `campaignId`, `workSetType`)")
        // WinnersData is the only table with a generated key: AUTOINCREMENT makes SQLite assign
        // increasing ids that are not reused after deletes. campaignId is not unique, so one
        // campaign can have several rows.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `WinnersData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `campaignId` INTEGER NOT NULL, `pics` TEXT, `winnerTitle` TEXT, `winners` TEXT)")
        // The bookkeeping table stores the identity hash passed to the delegate. It is created
        // after the data tables and, unlike them, is not removed by dropAllTables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8492ebc03e3aa50910042804511c4562')")
      }

      // Drops the six data tables for a destructive rebuild, after which Room recreates them
      // through createAllTables; every row in them is lost.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `Campaign`")
        connection.execSQL("DROP TABLE IF EXISTS `CampaignWork`")
        connection.execSQL("DROP TABLE IF EXISTS `Work`")
        connection.execSQL("DROP TABLE IF EXISTS `WorkType`")
        connection.execSQL("DROP TABLE IF EXISTS `WorkRemoteKey`")
        connection.execSQL("DROP TABLE IF EXISTS `WinnersData`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open, so the invalidation tracker is prepared on this connection before it
      // is used.
      public override fun onOpen(connection: SQLiteConnection) {
        initializeConnection(this@CampaignDatabase_Impl, connection)
      }

      // Runs before any migration and removes the triggers Room uses to keep full-text tables in
      // sync; none of the six tables here is a full-text table.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Compares each table as it exists on disk with the schema built here, in the order
      // Campaign, CampaignWork, Work, WorkType, WorkRemoteKey, WinnersData. At the first
      // difference, it stops and returns false with a message showing the expected and found
      // shapes; only when all six match does it return true.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsCampaign: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, SQLite type, notNull, position in the primary key (0 means
        // not in the key, 1 is the first key column), default value and origin; id is the lone key
        // column here, so only it has 1.
        _columnsCampaign.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaign.put("userId", TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaign.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaign.put("desc", TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaign.put("markdown", TableInfo.Column("markdown", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaign.put("pic", TableInfo.Column("pic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaign.put("elementId", TableInfo.Column("elementId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaign.put("intro", TableInfo.Column("intro", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaign.put("extraPic", TableInfo.Column("extraPic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaign.put("winnerPic", TableInfo.Column("winnerPic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaign.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaign.put("workType", TableInfo.Column("workType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaign.put("sources", TableInfo.Column("sources", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaign.put("commentingState", TableInfo.Column("commentingState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaign.put("commentCount", TableInfo.Column("commentCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaign.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaign.put("startsAt", TableInfo.Column("startsAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaign.put("expiresAt", TableInfo.Column("expiresAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaign.put("resultDate", TableInfo.Column("resultDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaign.put("workRequirement", TableInfo.Column("workRequirement", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaign.put("config", TableInfo.Column("config", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Empty sets mean Campaign is expected to have no foreign keys and no indexes.
        val _foreignKeysCampaign: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCampaign: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCampaign: TableInfo = TableInfo("Campaign", _columnsCampaign, _foreignKeysCampaign, _indicesCampaign)
        // TableInfo.read inspects the live table on this connection, and equals then compares its
        // columns, foreign keys and indexes with the expected info.
        val _existingCampaign: TableInfo = TableInfo.read(connection, "Campaign")
        if (!_infoCampaign.equals(_existingCampaign)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |Campaign(com.norletor.mahak.module.campaign.model.Campaign).
              | Expected:
              |""".trimMargin() + _infoCampaign + """
              |
              | Found:
              |""".trimMargin() + _existingCampaign)
        }
        val _columnsCampaignWork: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCampaignWork.put("campaignId", TableInfo.Column("campaignId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // Positions 1 and 2 mirror the order of PRIMARY KEY(campaignId, workId) in
        // createAllTables.
        _columnsCampaignWork.put("workId", TableInfo.Column("workId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCampaignWork: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCampaignWork: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index arguments are name, unique flag, columns and their sort orders, and they must
        // describe the unique index created alongside the table.
        _indicesCampaignWork.add(TableInfo.Index("index_CampaignWork_campaignId_workId", true, listOf("campaignId", "workId"), listOf("ASC", "ASC")))
        val _infoCampaignWork: TableInfo = TableInfo("CampaignWork", _columnsCampaignWork, _foreignKeysCampaignWork, _indicesCampaignWork)
        val _existingCampaignWork: TableInfo = TableInfo.read(connection, "CampaignWork")
        if (!_infoCampaignWork.equals(_existingCampaignWork)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |CampaignWork(com.norletor.mahak.module.campaign.data.db.entity.CampaignWork).
              | Expected:
              |""".trimMargin() + _infoCampaignWork + """
              |
              | Found:
              |""".trimMargin() + _existingCampaignWork)
        }
        val _columnsWork: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWork.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWork.put("user", TableInfo.Column("user", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWork.put("userId", TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWork.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWork.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWork.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWork.put("url", TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWork.put("pic", TableInfo.Column("pic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWork.put("publishState", TableInfo.Column("publishState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWork.put("rate", TableInfo.Column("rate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWork.put("score", TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWork.put("likeCount", TableInfo.Column("likeCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWork.put("iLiked", TableInfo.Column("iLiked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWork.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWork: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWork: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWork: TableInfo = TableInfo("Work", _columnsWork, _foreignKeysWork, _indicesWork)
        val _existingWork: TableInfo = TableInfo.read(connection, "Work")
        if (!_infoWork.equals(_existingWork)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |Work(com.norletor.mahak.module.campaign.data.db.entity.WorkEntity).
              | Expected:
              |""".trimMargin() + _infoWork + """
              |
              | Found:
              |""".trimMargin() + _existingWork)
        }
        val _columnsWorkType: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWorkType.put("workId", TableInfo.Column("workId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // WorkType's key is (workId, type), so these columns take positions 1 and 2, and no index
        // is expected for this table.
        _columnsWorkType.put("type", TableInfo.Column("type", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWorkType: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWorkType: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWorkType: TableInfo = TableInfo("WorkType", _columnsWorkType, _foreignKeysWorkType, _indicesWorkType)
        val _existingWorkType: TableInfo = TableInfo.read(connection, "WorkType")
        if (!_infoWorkType.equals(_existingWorkType)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |WorkType(com.norletor.mahak.module.campaign.data.db.entity.WorkType).
              | Expected:
              |""".trimMargin() + _infoWorkType + """
              |
              | Found:
              |""".trimMargin() + _existingWorkType)
        }
        val _columnsWorkRemoteKey: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWorkRemoteKey.put("workId", TableInfo.Column("workId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkRemoteKey.put("campaignId", TableInfo.Column("campaignId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        // workSetType is the third key column. prevKey and nextKey have position 0 and notNull
        // false because they lie outside the key and may be null.
        _columnsWorkRemoteKey.put("workSetType", TableInfo.Column("workSetType", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkRemoteKey.put("prevKey", TableInfo.Column("prevKey", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkRemoteKey.put("nextKey", TableInfo.Column("nextKey", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWorkRemoteKey: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWorkRemoteKey: MutableSet<TableInfo.Index> = mutableSetOf()
        // This three-column unique index repeats the key order workId, campaignId, workSetType,
        // each ascending.
        _indicesWorkRemoteKey.add(TableInfo.Index("index_WorkRemoteKey_workId_campaignId_workSetType", true, listOf("workId", "campaignId", "workSetType"), listOf("ASC", "ASC", "ASC")))
        val _infoWorkRemoteKey: TableInfo = TableInfo("WorkRemoteKey", _columnsWorkRemoteKey, _foreignKeysWorkRemoteKey, _indicesWorkRemoteKey)
        val _existingWorkRemoteKey: TableInfo = TableInfo.read(connection, "WorkRemoteKey")
        if (!_infoWorkRemoteKey.equals(_existingWorkRemoteKey)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |WorkRemoteKey(com.norletor.mahak.module.campaign.model.WorkRemoteKey).
              | Expected:
              |""".trimMargin() + _infoWorkRemoteKey + """
              |
              | Found:
              |""".trimMargin() + _existingWorkRemoteKey)
        }
        val _columnsWinnersData: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // id is at key position 1 and notNull, matching INTEGER PRIMARY KEY AUTOINCREMENT NOT
        // NULL; the other four columns lie outside the key.
        _columnsWinnersData.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWinnersData.put("campaignId", TableInfo.Column("campaignId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWinnersData.put("pics", TableInfo.Column("pics", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWinnersData.put("winnerTitle", TableInfo.Column("winnerTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWinnersData.put("winners", TableInfo.Column("winners", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWinnersData: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWinnersData: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWinnersData: TableInfo = TableInfo("WinnersData", _columnsWinnersData, _foreignKeysWinnersData, _indicesWinnersData)
        val _existingWinnersData: TableInfo = TableInfo.read(connection, "WinnersData")
        if (!_infoWinnersData.equals(_existingWinnersData)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |WinnersData(com.norletor.mahak.module.campaign.model.WinnersData).
              | Expected:
              |""".trimMargin() + _infoWinnersData + """
              |
              | Found:
              |""".trimMargin() + _existingWinnersData)
        }
        // Reached only after all six comparisons pass; the null message means there is nothing to
        // report.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * The tracker watches the six tables by name, so observers of queries on them are notified after
   * writes. The two empty maps mean there are no full-text shadow tables and no views.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Campaign", "CampaignWork", "Work", "WorkType", "WorkRemoteKey", "WinnersData")
  }

  /**
   * Maps each DAO type to the type converters it needs; every list is empty, so none of them
   * requires a converter when the database is built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out Any>>> {
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
    _typeConvertersMap.put(CampaignDao::class, emptyList())
    _typeConvertersMap.put(WorkTypeWriter::class, emptyList())
    _typeConvertersMap.put(CampaignDao2::class, emptyList())
    _typeConvertersMap.put(WorkQuery::class, emptyList())
    _typeConvertersMap.put(WinnersDataDao::class, emptyList())
    _typeConvertersMap.put(WinnersDataDao2::class, emptyList())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are needed. createAutoMigrations also returns an empty list, and
   * create adds no migrations, so a version change falls to the destructive fallback set there.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Deletes every row from the six tables but keeps their schema; false tells Room there are no
   * foreign keys to account for while clearing.
   */
  override fun clearAllTables() {
    performClear(false, "Campaign", "CampaignWork", "Work", "WorkType", "WorkRemoteKey", "WinnersData")
  }

  /**
   * Each accessor returns the instance cached in its lazy field; campaignDao hands out a
   * CampaignDaoImpl through the CampaignDao type.
   */
  public override fun campaignDao(): CampaignDao = campaignDaoLazy.value

  /**
   * Hands out a CampaignWorkDao through the WorkTypeWriter type.
   */
  public override fun campaignWorkDao(): WorkTypeWriter = campaignWorkDaoLazy.value

  /**
   * Hands out the WinnersDataDaoImpl built by createWorkRemoteKeyDao2, through the WinnersDataDao2
   * type.
   */
  public override fun workRemoteKeyDao(): WinnersDataDao2 = workRemoteKeyDaoLazy.value

  /**
   * Hands out a WorkDao through the CampaignDao2 type.
   */
  public override fun workDao(): CampaignDao2 = workDaoLazy.value

  /**
   * Hands out a WorkTypeDaoImpl through the WorkQuery type.
   */
  public override fun workTypeDao(): WorkQuery = workTypeDaoLazy.value

  /**
   * These factories run from the lazy initializers above, and each passes this database so the DAO
   * it builds can reach it.
   */
  private fun createCampaignDao2(): CampaignDaoImpl = CampaignDaoImpl(this@CampaignDatabase_Impl)

  private fun createCampaignWorkDao2(): CampaignWorkDao = CampaignWorkDao(this@CampaignDatabase_Impl)

  private fun createWinnersDataDao2(): WorkRemoteKeyDao = WorkRemoteKeyDao(this@CampaignDatabase_Impl)

  private fun createWorkRemoteKeyDao2(): WinnersDataDaoImpl = WinnersDataDaoImpl(this@CampaignDatabase_Impl)

  private fun createWorkDao2(): WorkDao = WorkDao(this@CampaignDatabase_Impl)

  private fun createWorkTypeDao2(): WorkTypeDaoImpl = WorkTypeDaoImpl(this@CampaignDatabase_Impl)

  /**
   * Inline helper for onOpen that hands the opened connection to the database's invalidation
   * tracker setup.
   */
  private inline fun initializeConnection(_db: CampaignDatabase_Impl, connection: SQLiteConnection) = _db.internalInitInvalidationTracker(connection)
}
