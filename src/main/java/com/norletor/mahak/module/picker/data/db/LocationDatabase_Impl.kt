/*
 * Implements LocationDatabase for Room by supplying the open delegate, the invalidation tracker
 * and the lazily built CityDaoImpl. When a connection opens, Room calls the delegate:
 * createAllTables on a new file, onValidateSchema to compare the live City, County and State
 * tables with the expected columns, and onOpen to start change tracking. The delegate's version 9
 * matches the @Database declaration. The validation and creation steps share one column layout per
 * table, so any entity change must be reflected in both. With no migrations declared, upgrades
 * reach the destructive fallback set in LocationDatabase.
 */
package com.norletor.mahak.module.picker.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import location.dao.CityDao
import location.dao.CityDaoImpl
import kotlin.reflect.KClass

@Suppress("unchecked_cast", "LocalVariableName", "RedundantSuppression")
internal class LocationDatabase_Impl : LocationDatabase() {
  /**
   * Built on the first getLocationDao call and reused afterwards, so every caller shares one DAO
   * bound to this database.
   */
  private val _cityDao: CityDaoImpl by lazy {
    CityDaoImpl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first hash is the schema identity stored in room_master_table, which Room compares on
    // open to detect a schema change without a version bump. The second is the legacy form of that
    // identity.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(9,
        "8df6397dfe02a143faef6816bc139a7b", "242e95c34d3a96949280af82109df76f") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Every column is NOT NULL and id is the only primary key. These definitions must match
        // the column lists in onValidateSchema, or a new or asset-copied file fails validation.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `City` (`id` INTEGER NOT NULL, `stateId` INTEGER NOT NULL, `countyId` INTEGER NOT NULL, `ordering` INTEGER NOT NULL, `name` TEXT NOT NULL, `lastChange` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `County` (`id` INTEGER NOT NULL, `stateId` INTEGER NOT NULL, `ordering` INTEGER NOT NULL, `name` TEXT NOT NULL, `lastChange` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `State` (`id` INTEGER NOT NULL, `ordering` INTEGER NOT NULL, `name` TEXT NOT NULL, `lastChange` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Row 42 of Room's bookkeeping table stores the identity hash that later opens check
        // against.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8df6397dfe02a143faef6816bc139a7b')")
      }

      // Drops only the entity tables and leaves room_master_table, so a destructive migration can
      // rebuild them through createAllTables.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `City`")
        connection.execSQL("DROP TABLE IF EXISTS `County`")
        connection.execSQL("DROP TABLE IF EXISTS `State`")
      }

      // No rows are inserted here; initial data comes from the asset copied in LocationDatabase.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starts watching City, County and State so that observers of DAO queries are notified
        // after writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes full-text-search sync triggers before a migration changes the tables.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        // The arguments are name, SQL type, not-null, primary-key position, default value and
        // origin. For example, id is INTEGER, not null, first key column, with no default, while
        // other columns use position 0.
        val _columnsCity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCity.put("stateId", TableInfo.Column("stateId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCity.put("countyId", TableInfo.Column("countyId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCity.put("ordering", TableInfo.Column("ordering", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCity.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCity.put("lastChange", TableInfo.Column("lastChange", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCity: MutableSet<TableInfo.Index> = mutableSetOf()
        // No foreign keys or indices are expected, so an index present in the file makes the
        // comparison fail.
        val _infoCity: TableInfo = TableInfo("City", _columnsCity, _foreignKeysCity, _indicesCity)
        // read inspects the table actually on this connection, and equals compares its columns,
        // keys and indices. An asset whose name column allowed nulls would therefore be rejected
        // here.
        val _existingCity: TableInfo = read(connection, "City")
        if (!_infoCity.equals(_existingCity)) {
          // Validation stops at the first mismatching table and reports the expected and found
          // schemas. Room then raises an error instead of opening the database.
          return RoomOpenDelegate.ValidationResult(false, """
              |City(com.norletor.mahak.module.picker.data.db.entity.CityEntity).
              | Expected:
              |""".trimMargin() + _infoCity + """
              |
              | Found:
              |""".trimMargin() + _existingCity)
        }
        // County repeats the City check without the countyId column.
        val _columnsCounty: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCounty.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCounty.put("stateId", TableInfo.Column("stateId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCounty.put("ordering", TableInfo.Column("ordering", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCounty.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCounty.put("lastChange", TableInfo.Column("lastChange", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCounty: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCounty: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCounty: TableInfo = TableInfo("County", _columnsCounty, _foreignKeysCounty,
            _indicesCounty)
        val _existingCounty: TableInfo = read(connection, "County")
        if (!_infoCounty.equals(_existingCounty)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |County(com.norletor.mahak.module.picker.data.db.entity.CountyEntity).
              | Expected:
              |""".trimMargin() + _infoCounty + """
              |
              | Found:
              |""".trimMargin() + _existingCounty)
        }
        // State expects only id, ordering, name and lastChange.
        val _columnsState: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsState.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsState.put("ordering", TableInfo.Column("ordering", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsState.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsState.put("lastChange", TableInfo.Column("lastChange", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysState: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesState: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoState: TableInfo = TableInfo("State", _columnsState, _foreignKeysState,
            _indicesState)
        val _existingState: TableInfo = read(connection, "State")
        if (!_infoState.equals(_existingState)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |State(com.norletor.mahak.module.picker.data.db.entity.StateEntity).
              | Expected:
              |""".trimMargin() + _infoState + """
              |
              | Found:
              |""".trimMargin() + _existingState)
        }
        // Reached only when all three tables matched their expected layout.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  public override fun clearAllTables() {
    // false because no foreign keys are declared, so Room need not defer foreign key checks while
    // it empties the three tables.
    performClear(false, "City", "County", "State")
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty because no shadow tables or views depend on these tables.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "City", "County", "State")
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // Empty because no auto migrations or their specs are declared for this database.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _daoMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // CityDao needs no type converters, since the entity columns are plain INTEGER and TEXT.
    _daoMap.put(CityDao::class, emptyList())
    return _daoMap
  }

  public override fun getLocationDao(): CityDao = _cityDao
}
