package com.norletor.mahak.module.reader.epub.data.db

import app.highlights.HighlightDao
import app.highlights.HighlightDao_Impl
import app.highlights.LastPositionDao
import app.highlights.LastPositionDao_Impl
import k4.H_2
import androidx.room.c_2
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class EpubDatabase_Impl : EpubDatabase() {
  private val _highlightDao: Lazy<HighlightDao_Impl> = lazy {
    HighlightDao_Impl(this)
  }

  private val _lastPositionDao: Lazy<LastPositionDao_Impl> = lazy {
    LastPositionDao_Impl(this)
  }

  protected override fun r(): H_2 {
    // The hash stored at line 53 must be the same string as the second argument here, or the two
    // will not agree.
    val _openDelegate: H_2 = object : H_2(1, "e20d86c878e94a68a8b00b08305514dd", "7b29f3017c97025c55db9b41d52ecdc9") {
      public override fun a(connection: v4.b_2): Unit {
        // With AUTOINCREMENT, SQLite never reuses a clientId, even after rows are deleted. Every
        // column is NOT NULL.
        v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `HighlightEntity` (`clientId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `page` INTEGER NOT NULL, `pageLink` TEXT NOT NULL, `startPosition` INTEGER NOT NULL, `endPosition` INTEGER NOT NULL, `text` TEXT NOT NULL, `isUploaded` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
        // The primary key is bookId alone, so the table holds at most one row per book, whatever
        // the userId.
        v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `LastPositionEntity` (`bookId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `page` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`bookId`))")
        // Because the row key is fixed, INSERT OR REPLACE keeps exactly one row in
        // room_master_table.
        v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        v4.a_2.a(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e20d86c878e94a68a8b00b08305514dd')")
      }

      // Drops only the two entity tables. All highlights and saved positions are lost.
      public override fun b(connection: v4.b_2): Unit {
        v4.a_2.a(connection, "DROP TABLE IF EXISTS `HighlightEntity`")
        v4.a_2.a(connection, "DROP TABLE IF EXISTS `LastPositionEntity`")
      }

      public override fun f(connection: v4.b_2): Unit {
      }

      public override fun g(connection: v4.b_2): Unit {
        this@EpubDatabase_Impl.P(connection)
      }

      public override fun h(connection: v4.b_2): Unit {
      }

      public override fun i(connection: v4.b_2): Unit {
        s4.b_2.a(connection)
      }

      // Checks the tables on disk against the expected schema. A mismatch returns false with both
      // versions in the message.
      public override fun j(connection: v4.b_2): H_2.a_2 {
        val _columnsHighlightEntity: MutableMap<String, s4.p_2.a_2> = mutableMapOf()
        // The third argument is true for every column, matching NOT NULL in the DDL. The fourth is
        // 1 only for the primary-key column.
        _columnsHighlightEntity.put("clientId", s4.p_2.a_2("clientId", "INTEGER", true, 1, null, 1))
        _columnsHighlightEntity.put("serverId", s4.p_2.a_2("serverId", "INTEGER", true, 0, null, 1))
        _columnsHighlightEntity.put("userId", s4.p_2.a_2("userId", "INTEGER", true, 0, null, 1))
        _columnsHighlightEntity.put("bookId", s4.p_2.a_2("bookId", "INTEGER", true, 0, null, 1))
        _columnsHighlightEntity.put("page", s4.p_2.a_2("page", "INTEGER", true, 0, null, 1))
        _columnsHighlightEntity.put("pageLink", s4.p_2.a_2("pageLink", "TEXT", true, 0, null, 1))
        _columnsHighlightEntity.put("startPosition", s4.p_2.a_2("startPosition", "INTEGER", true, 0, null, 1))
        _columnsHighlightEntity.put("endPosition", s4.p_2.a_2("endPosition", "INTEGER", true, 0, null, 1))
        _columnsHighlightEntity.put("text", s4.p_2.a_2("text", "TEXT", true, 0, null, 1))
        _columnsHighlightEntity.put("isUploaded", s4.p_2.a_2("isUploaded", "INTEGER", true, 0, null, 1))
        _columnsHighlightEntity.put("isDeleted", s4.p_2.a_2("isDeleted", "INTEGER", true, 0, null, 1))
        _columnsHighlightEntity.put("createdAt", s4.p_2.a_2("createdAt", "INTEGER", true, 0, null, 1))
        // Kept empty, to match DDL that declares no foreign keys or indices.
        val _foreignKeysHighlightEntity: MutableSet<s4.p_2.c_2> = mutableSetOf()
        val _indicesHighlightEntity: MutableSet<s4.p_2.d_2> = mutableSetOf()
        val _infoHighlightEntity: s4.p_2 = s4.p_2("HighlightEntity", _columnsHighlightEntity, _foreignKeysHighlightEntity, _indicesHighlightEntity)
        val _existingHighlightEntity: s4.p_2 = s4.p_2.a(connection, "HighlightEntity")
        if (!_infoHighlightEntity.equals(_existingHighlightEntity)) {
          // The message names the BookHighlight model, while the table is HighlightEntity.
          return H_2.a_2(false, "HighlightEntity(com.norletor.mahak.module.reader.epub.model.BookHighlight).\n" +
                  " Expected:\n" + _infoHighlightEntity + "\n" +
                  " Found:\n" + _existingHighlightEntity)
        }
        val _columnsLastPositionEntity: MutableMap<String, s4.p_2.a_2> = mutableMapOf()
        // Only bookId carries the primary-key marker here, matching PRIMARY KEY(`bookId`) above.
        _columnsLastPositionEntity.put("bookId", s4.p_2.a_2("bookId", "INTEGER", true, 1, null, 1))
        _columnsLastPositionEntity.put("userId", s4.p_2.a_2("userId", "INTEGER", true, 0, null, 1))
        _columnsLastPositionEntity.put("page", s4.p_2.a_2("page", "INTEGER", true, 0, null, 1))
        _columnsLastPositionEntity.put("createdAt", s4.p_2.a_2("createdAt", "INTEGER", true, 0, null, 1))
        val _foreignKeysLastPositionEntity: MutableSet<s4.p_2.c_2> = mutableSetOf()
        val _indicesLastPositionEntity: MutableSet<s4.p_2.d_2> = mutableSetOf()
        val _infoLastPositionEntity: s4.p_2 = s4.p_2("LastPositionEntity", _columnsLastPositionEntity, _foreignKeysLastPositionEntity, _indicesLastPositionEntity)
        val _existingLastPositionEntity: s4.p_2 = s4.p_2.a(connection, "LastPositionEntity")
        if (!_infoLastPositionEntity.equals(_existingLastPositionEntity)) {
          return H_2.a_2(false, "LastPositionEntity(com.norletor.mahak.module.reader.epub.data.db.LastPositionEntity).\n" +
                  " Expected:\n" + _infoLastPositionEntity + "\n" +
                  " Found:\n" + _existingLastPositionEntity)
        }
        // Reached only when both tables matched.
        return H_2.a_2(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun q(): c_2 {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // This must list every table created in a(). A new table needs adding in both places.
    return c_2(this, _shadowTablesMap, _viewTables, "HighlightEntity", "LastPositionEntity")
  }

  /**
   * Returns an empty list, so no automatic migrations are supplied.
   */
  public override fun n(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun B(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

  protected override fun D(): Map<KClass<*>, List<KClass<*>>> {
    val _map: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _map.put(HighlightDao::class, HighlightDao_Impl.getRequiredConverters())
    _map.put(LastPositionDao::class, LastPositionDao_Impl.getRequiredConverters())
    return _map
  }

  /**
   * Lazy, so repeated calls return the same DAO instance for this database.
   */
  public override fun highlightDao(): HighlightDao = _highlightDao.value

  public override fun lastPositionDao(): LastPositionDao = _lastPositionDao.value
}
