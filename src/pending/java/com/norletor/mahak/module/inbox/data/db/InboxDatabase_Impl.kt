/*
 * Concrete Room database for the inbox, holding the tables MessageEntity and UnseenCount at schema
 * version 3. createOpenDelegate gives Room the SQL that creates and drops them, the open and
 * migrate hooks, and a check that compares each table on disk with its expected columns. The
 * identity hash written into room_master_table lets Room notice a schema that doesn't match. Both
 * DAOs are built lazily around this database. The invalidation tracker watches both tables so that
 * observers re-query after writes. There are no auto-migrations or specs.
 */
package com.norletor.mahak.module.inbox.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.messages.data.MessageDao
import app.messages.data.MessageDaoApi
import app.messages.data.UnseenCountDao
import app.messages.data.UnseenCountDaoApi
import kotlin.reflect.KClass

@Suppress(names = ["RemoveRedundantQualifierName", "UNCHECKED_CAST"])
public class InboxDatabase_Impl : InboxDatabase() {
  /**
   * Built on first access and then reused. The default lazy mode initializes each DAO once under a
   * lock.
   */
  private val messageDao: Lazy<MessageDao> = lazy {
    MessageDao(this)
  }

  private val unseenCountDao: Lazy<UnseenCountDao> = lazy {
    UnseenCountDao(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version is 3, and the first hash is the same one createAllTables stores. On open, Room
    // compares the stored hash with the expected one to spot a schema change that had no version
    // bump.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3,
        "bac7a7879c64e49ccfc6a889c4f7fa47", "e9b8ad84f2be007ef385f9f12393e951") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // The primary key is (id, userId), so the same message id can appear once per user.
        // Columns without NOT NULL accept nulls.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `MessageEntity` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `subject` TEXT, `message` TEXT NOT NULL, `picture` TEXT, `icon` TEXT, `color` TEXT, `seenAt` INTEGER, `media` TEXT, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`, `userId`))")
        // The only column is also the key, so no two rows can hold the same count.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `UnseenCount` (`count` INTEGER NOT NULL, PRIMARY KEY(`count`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps exactly one hash row, under the fixed id 42, which Room reads on
        // later opens.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bac7a7879c64e49ccfc6a889c4f7fa47')")
      }

      // Drops only the two entity tables. room_master_table stays.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `MessageEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `UnseenCount`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open so that Room finishes its own setup on the connection.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitRoom(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
        // Removes any leftover FTS sync triggers after a migration. This schema has no FTS tables,
        // so none are added back.
        dropFtsSyncTriggers(connection)
      }

      // Each table is rebuilt as an expected TableInfo and compared with what TableInfo.read finds
      // on disk. The first mismatch returns false, with both forms in the message, and Room then
      // treats the migration as failed.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsMessageEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, type affinity, NOT NULL, position in the primary key (0 if not
        // part of it) and default value. Here id is key part 1 and userId is part 2.
        _columnsMessageEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageEntity.put("userId", TableInfo.Column("userId", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageEntity.put("subject", TableInfo.Column("subject", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageEntity.put("message", TableInfo.Column("message", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageEntity.put("picture", TableInfo.Column("picture", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageEntity.put("icon", TableInfo.Column("icon", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageEntity.put("color", TableInfo.Column("color", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageEntity.put("seenAt", TableInfo.Column("seenAt", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageEntity.put("media", TableInfo.Column("media", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageEntity.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // Empty, so the table on disk must have no foreign keys for the check to pass.
        val _foreignKeysMessageEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMessageEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMessageEntity: TableInfo = TableInfo("MessageEntity", _columnsMessageEntity,
            _foreignKeysMessageEntity, _indicesMessageEntity)
        val _existingMessageEntity: TableInfo = read(connection, "MessageEntity")
        // A column added outside a migration, a changed NOT NULL flag or a different key order
        // makes this comparison fail.
        if (!_infoMessageEntity.equals(_existingMessageEntity)) {
          return ValidationResult(false, """
              |MessageEntity(com.norletor.mahak.module.inbox.data.db.MessageEntity).
              | Expected:
              |""".trimMargin() + _infoMessageEntity + """
              |
              | Found:
              |""".trimMargin() + _existingMessageEntity)
        }
        val _columnsUnseenCount: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUnseenCount.put("count", TableInfo.Column("count", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUnseenCount: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUnseenCount: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUnseenCount: TableInfo = TableInfo("UnseenCount", _columnsUnseenCount,
            _foreignKeysUnseenCount, _indicesUnseenCount)
        val _existingUnseenCount: TableInfo = read(connection, "UnseenCount")
        // Same check for UnseenCount, whose single count column is key part 1.
        if (!_infoUnseenCount.equals(_existingUnseenCount)) {
          return ValidationResult(false, """
              |UnseenCount(com.norletor.mahak.module.inbox.model.UnseenCount).
              | Expected:
              |""".trimMargin() + _infoUnseenCount + """
              |
              | Found:
              |""".trimMargin() + _existingUnseenCount)
        }
        // Both tables matched.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // No FTS shadow tables or views, so both maps stay empty.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // A write to either named table notifies the observers of that table.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "MessageEntity", "UnseenCount")
  }

  public override fun clearAllTables() {
    // Deletes all rows from both tables. The false flag tells Room that no foreign-key handling is
    // needed.
    super.performClear(false, "MessageEntity", "UnseenCount")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Each DAO's required converters are listed under its API type, so Room can check that they
    // were supplied.
    _typeConvertersMap.put(MessageDaoApi::class, MessageDao.Companion.getRequiredConverters())
    _typeConvertersMap.put(UnseenCountDaoApi::class, UnseenCountDao.Companion.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs, so any version change depends on migrations given to the builder.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * The list comes back empty; this database defines no auto-migrations.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }
}
