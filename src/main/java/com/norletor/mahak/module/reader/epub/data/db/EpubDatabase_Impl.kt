/*
 * Implements EpubDatabase for Room by creating, dropping and checking the schema of two tables,
 * HighlightEntity and LastPositionEntity, and handing out their DAOs. Room uses the delegate from
 * createOpenDelegate when the file is opened: a new file goes through createAllTables, and a
 * destructive version change goes through dropAllTables and then createAllTables. The two table
 * names are repeated in the CREATE statements, the validation maps, the invalidation tracker and
 * clearAllTables, so any schema change must be made in each of them.
 */
package com.norletor.mahak.module.reader.epub.data.db

import app.highlights.HighlightDao
import app.highlights.HighlightDao_Impl
import app.highlights.LastPositionDao
import app.highlights.LastPositionDao_Impl
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class EpubDatabase_Impl : EpubDatabase() {
  /**
   * Built on the first call to highlightDao() and then reused, so every caller of this database
   * instance shares one DAO bound to it.
   */
  private val _highlightDao: Lazy<HighlightDao_Impl> = lazy {
    HighlightDao_Impl(this)
  }

  private val _lastPositionDao: Lazy<LastPositionDao_Impl> = lazy {
    LastPositionDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version 1. The first hash must equal the one written into room_master_table below,
    // because Room compares them to detect a schema that changed without a version change.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "e20d86c878e94a68a8b00b08305514dd", "7b9b7317947ba0388d9319e249d18c5b") {
      public override fun createAllTables(connection: SQLiteConnection): Unit {
        // SQLite assigns clientId through AUTOINCREMENT, so the ids of deleted rows are never
        // reused. Every other column is NOT NULL with no default.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `HighlightEntity` (`clientId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `page` INTEGER NOT NULL, `pageLink` TEXT NOT NULL, `startPosition` INTEGER NOT NULL, `endPosition` INTEGER NOT NULL, `text` TEXT NOT NULL, `isUploaded` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
        // The primary key is bookId alone, so the table keeps at most one row per book, whatever
        // the userId.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `LastPositionEntity` (`bookId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `page` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`bookId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE overwrites any earlier hash in that row, so later opens read the
        // current value.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e20d86c878e94a68a8b00b08305514dd')")
      }

      public override fun dropAllTables(connection: SQLiteConnection): Unit {
        // Only the two entity tables are dropped. room_master_table stays and is rewritten by the
        // next createAllTables.
        connection.execSQL("DROP TABLE IF EXISTS `HighlightEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `LastPositionEntity`")
      }

      public override fun onCreate(connection: SQLiteConnection): Unit {
      }

      public override fun onOpen(connection: SQLiteConnection): Unit {
        // Attaches the invalidation tracker to this connection, so it can follow writes to the
        // tracked tables once the database is open.
        this@EpubDatabase_Impl.internalInitInvalidationTracker(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        // Runs before migrations, dropping FTS sync triggers so they do not fire while tables
        // change.
        dropFtsSyncTriggers(connection)
      }

      // Builds the expected layout of each table and compares it with what TableInfo.read finds in
      // the file. The first mismatch returns a failure whose message shows Expected and Found.
      // HighlightEntity is checked first, so when both tables differ only that one is reported.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsHighlightEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are the name, SQL type, NOT NULL flag and position in the primary key,
        // then the default value. Here the key position is 1 for clientId and 0 for every column
        // outside the key.
        _columnsHighlightEntity.put("clientId", TableInfo.Column("clientId", "INTEGER", true, 1, null, 1))
        _columnsHighlightEntity.put("serverId", TableInfo.Column("serverId", "INTEGER", true, 0, null, 1))
        _columnsHighlightEntity.put("userId", TableInfo.Column("userId", "INTEGER", true, 0, null, 1))
        _columnsHighlightEntity.put("bookId", TableInfo.Column("bookId", "INTEGER", true, 0, null, 1))
        _columnsHighlightEntity.put("page", TableInfo.Column("page", "INTEGER", true, 0, null, 1))
        _columnsHighlightEntity.put("pageLink", TableInfo.Column("pageLink", "TEXT", true, 0, null, 1))
        _columnsHighlightEntity.put("startPosition", TableInfo.Column("startPosition", "INTEGER", true, 0, null, 1))
        _columnsHighlightEntity.put("endPosition", TableInfo.Column("endPosition", "INTEGER", true, 0, null, 1))
        _columnsHighlightEntity.put("text", TableInfo.Column("text", "TEXT", true, 0, null, 1))
        _columnsHighlightEntity.put("isUploaded", TableInfo.Column("isUploaded", "INTEGER", true, 0, null, 1))
        _columnsHighlightEntity.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1))
        _columnsHighlightEntity.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
        val _foreignKeysHighlightEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHighlightEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoHighlightEntity: TableInfo = TableInfo("HighlightEntity", _columnsHighlightEntity, _foreignKeysHighlightEntity, _indicesHighlightEntity)
        val _existingHighlightEntity: TableInfo = TableInfo.read(connection, "HighlightEntity")
        // Any difference in column name, type, nullability or key position makes the tables
        // unequal. For example, a pageLink column found as INTEGER instead of TEXT fails here.
        if (!_infoHighlightEntity.equals(_existingHighlightEntity)) {
          return RoomOpenDelegate.ValidationResult(false, "HighlightEntity(com.norletor.mahak.module.reader.epub.model.BookHighlight).\n" +
                  " Expected:\n" + _infoHighlightEntity + "\n" +
                  " Found:\n" + _existingHighlightEntity)
        }
        val _columnsLastPositionEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // bookId at key position 1 matches PRIMARY KEY(bookId) in createAllTables.
        _columnsLastPositionEntity.put("bookId", TableInfo.Column("bookId", "INTEGER", true, 1, null, 1))
        _columnsLastPositionEntity.put("userId", TableInfo.Column("userId", "INTEGER", true, 0, null, 1))
        _columnsLastPositionEntity.put("page", TableInfo.Column("page", "INTEGER", true, 0, null, 1))
        _columnsLastPositionEntity.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
        val _foreignKeysLastPositionEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLastPositionEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLastPositionEntity: TableInfo = TableInfo("LastPositionEntity", _columnsLastPositionEntity, _foreignKeysLastPositionEntity, _indicesLastPositionEntity)
        val _existingLastPositionEntity: TableInfo = TableInfo.read(connection, "LastPositionEntity")
        if (!_infoLastPositionEntity.equals(_existingLastPositionEntity)) {
          return RoomOpenDelegate.ValidationResult(false, "LastPositionEntity(com.norletor.mahak.module.reader.epub.data.db.LastPositionEntity).\n" +
                  " Expected:\n" + _infoLastPositionEntity + "\n" +
                  " Found:\n" + _existingLastPositionEntity)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // createAllTables makes no FTS or view tables, so both maps stay empty.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // This must list every table created in createAllTables(). A new table needs adding in both places.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "HighlightEntity", "LastPositionEntity")
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // There are no automatic migrations, so a version change relies on the destructive fallback
    // set in buildDatabase.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

  /**
   * Each DAO is listed with no type converters, since every column is plain INTEGER or TEXT.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _map: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _map.put(HighlightDao::class, emptyList())
    _map.put(LastPositionDao::class, emptyList())
    return _map
  }

  public override fun highlightDao(): HighlightDao = _highlightDao.value

  public override fun lastPositionDao(): LastPositionDao = _lastPositionDao.value

  public override fun clearAllTables() {
    // false tells Room that no foreign keys need suspending. Rows in both tables are deleted, but
    // the tables remain.
    performClear(false, "HighlightEntity", "LastPositionEntity")
  }
}
