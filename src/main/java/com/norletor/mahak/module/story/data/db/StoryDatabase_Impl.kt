/*
 * Implements the StoryDatabase schema for Room. The open delegate creates, drops and checks the
 * single StoryEntity table. An invalidation tracker watches that table, and the DAO is built
 * lazily. When Room opens the file, createAllTables runs on first creation and onOpen runs on
 * every open. onValidateSchema compares the live table with the expected columns. No automatic
 * migrations or specs are registered, so a version change falls back to the destructive path
 * chosen in StoryDatabase.create.
 */
package com.norletor.mahak.module.story.data.db

import com.norletor.mahak.module.story.data.db.StoryDao
import com.norletor.mahak.module.story.data.db.StoryDao_Impl
import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.TableInfo.ForeignKey
import androidx.room.util.TableInfo.Index
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("ktlint:standard:max-line-length")
class StoryDatabase_Impl : StoryDatabase() {
  /**
   * The DAO is built on the first storyDao call and the same instance is returned afterwards.
   */
  private val _storyDao: Lazy<StoryDao> = lazy {
    StoryDao_Impl(this)
  }

  override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 2 must equal the @Database version. The two hash strings identify the expected
    // schema and are compared with the hash stored in the file.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2, "2506d3d6604f16350f30f5a243c95367", "78eb20ba7784a7b8344683b7324d32c3") {
      override fun createAllTables(connection: SQLiteConnection) {
        // The primary key is the pair (id, userId), so the same story id can be stored once for
        // each user. Of the text columns, only media is NOT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `StoryEntity` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `label` TEXT, `picture` TEXT, `media` TEXT NOT NULL, `seen` INTEGER NOT NULL, `view` INTEGER NOT NULL, `like` INTEGER NOT NULL, `iLiked` INTEGER NOT NULL, `priority` INTEGER NOT NULL, PRIMARY KEY(`id`, `userId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Records the schema hash in the master table's fixed row, so later opens can detect a
        // changed schema.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2506d3d6604f16350f30f5a243c95367')")
      }

      override fun dropAllTables(connection: SQLiteConnection) {
        // Used when Room recreates the database, for example on the destructive fallback.
        connection.execSQL("DROP TABLE IF EXISTS `StoryEntity`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starts change tracking on this connection so observed queries re-run after writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Clears any full-text sync triggers before a migration; no table here is full-text.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsStoryEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The third argument is NOT NULL. The fourth is the position in the primary key: 1 for id,
        // 2 for userId, and 0 for every column outside the key.
        _columnsStoryEntity.put("id", Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStoryEntity.put("userId", Column("userId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStoryEntity.put("title", Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStoryEntity.put("content", Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStoryEntity.put("label", Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStoryEntity.put("picture", Column("picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStoryEntity.put("media", Column("media", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStoryEntity.put("seen", Column("seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStoryEntity.put("view", Column("view", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStoryEntity.put("like", Column("like", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStoryEntity.put("iLiked", Column("iLiked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStoryEntity.put("priority", Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStoryEntity: MutableSet<ForeignKey> = mutableSetOf()
        val _indicesStoryEntity: MutableSet<Index> = mutableSetOf()
        val _infoStoryEntity: TableInfo = TableInfo("StoryEntity", _columnsStoryEntity, _foreignKeysStoryEntity, _indicesStoryEntity)
        // Reads the table as it exists in the file. Any difference in column names, types,
        // nullability or key order fails validation, and the message lists the expected and found
        // shapes.
        val _existingStoryEntity: TableInfo = read(connection, "StoryEntity")
        if (!_infoStoryEntity.equals(_existingStoryEntity)) {
          return ValidationResult(false, """
              |StoryEntity(com.norletor.mahak.module.story.data.db.StoryEntity).
              | Expected:
              |""".trimMargin() + _infoStoryEntity + """
              |
              | Found:
              |""".trimMargin() + _existingStoryEntity)
        }
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // No shadow or view tables exist, so StoryEntity is the only table observers are notified
    // about.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "StoryEntity")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Lists the converter classes the DAO implementation says it needs, so Room can require them
    // at build time.
    _typeConvertersMap.put(StoryDao::class, StoryDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun storyDao(): StoryDao = _storyDao.value

  /**
   * Empties StoryEntity; the false argument says the table has no foreign keys to account for.
   */
  override fun clearAllTables() = performClear(false, "StoryEntity")
}
