/*
 * Gives Room what it needs to open the NightStory table: an open delegate that creates, drops and
 * checks the table and records an identity hash, an invalidation tracker for that one table, and a
 * DAO built once. When Room opens the file it calls the delegate, and onOpen starts the tracker.
 * onValidateSchema rejects a live table whose columns differ from the expected set. No migrations
 * or type converters are declared.
 */
package com.norletor.mahak.module.fenrania.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.fenrania.FenraNiaDao
import app.fenrania.FenraNiaDaoImpl
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class FenraNiaDatabase_Impl : FenraNiaDatabase() {
  /**
   * The DAO is created on first use, and every later getFenraNiaDao call returns that same
   * object.
   */
  private val _fenraNiaDao: Lazy<FenraNiaDaoImpl> = lazy {
    FenraNiaDaoImpl(this)
  }

  /**
   * The first argument, 1, is the schema version that Room compares with the version stored in the
   * file to choose between creating, migrating or plain opening.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first hash string is the same value that createAllTables() writes into room_master_table, so the two
    // must always change together.
    val _openDelegate = object : RoomOpenDelegate(1, "e2127207bbeeb5bf147ee218d64d482f", "ba34e5a54a1eaf9b82beb9719d92fa73") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // This column list must stay in step with the expected columns built in onValidateSchema(). Any
        // difference in name, type, nullability or key makes onValidateSchema() report a failed validation.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `NightStory` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `pic` TEXT, `mediaUrl` TEXT NOT NULL, `priority` INTEGER NOT NULL, `lang` TEXT, `isSelected` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id 42 is the table's primary key, so INSERT OR REPLACE always overwrites one
        // row and never adds a second hash.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e2127207bbeeb5bf147ee218d64d482f')")
      }

      // Only NightStory is dropped; room_master_table stays, and its single row is overwritten
      // when createAllTables runs again.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `NightStory`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Binds the tracker to this connection so later writes to NightStory can be reported to
        // observers.
        this@FenraNiaDatabase_Impl.internalInitInvalidationTracker(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Clears FTS sync triggers before a migration runs; this schema declares no FTS tables.
        dropFtsSyncTriggers(connection)
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsFenraNia: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // In each Column the third argument is NOT NULL and the fourth is the position in the
        // primary key: 1 for id, 0 for every column outside the key.
        _columnsFenraNia.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFenraNia.put("userId", TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFenraNia.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFenraNia.put("desc", TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFenraNia.put("pic", TableInfo.Column("pic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFenraNia.put("mediaUrl", TableInfo.Column("mediaUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFenraNia.put("priority", TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFenraNia.put("lang", TableInfo.Column("lang", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFenraNia.put("isSelected", TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFenraNia.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFenraNia: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFenraNia: MutableSet<TableInfo.Index> = mutableSetOf()
        // The expected info lists no foreign keys and no indices, so the comparison expects the
        // live table to have none either.
        val _infoFenraNia: TableInfo = TableInfo("NightStory", _columnsFenraNia, _foreignKeysFenraNia, _indicesFenraNia)
        // Reads the live table's columns, keys and indices through the open connection.
        val _existingFenraNia: TableInfo = TableInfo.Companion.read(connection, "NightStory")
        if (!_infoFenraNia.equals(_existingFenraNia)) {
          // The message names the table and entity and prints both the expected and the found
          // info, so the differing column can be spotted.
          return RoomOpenDelegate.ValidationResult(false, """
              |NightStory(com.norletor.mahak.module.fenrania.data.db.entity.NightStoryEntity).
              | Expected:
              |""".trimMargin() + _infoFenraNia + """
              |
              | Found:
              |""".trimMargin() + _existingFenraNia)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only NightStory is tracked; the empty shadow-table and view maps mean no names are mapped to
    // other tables.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "NightStory")
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out Any>>> {
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
    // The type converters that FenraNiaDao needs are registered under the DAO's class.
    _typeConvertersMap.put(FenraNiaDao::class, emptyList())
    return _typeConvertersMap
  }

  /**
   * No automatic migrations are produced, so a version change with no migration supplied falls
   * back to the destructive rebuild set in buildDatabase.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf()

  override fun clearAllTables() = performClear(false, "NightStory")

  public override fun getFenraNiaDao(): FenraNiaDao = _fenraNiaDao.value
}
