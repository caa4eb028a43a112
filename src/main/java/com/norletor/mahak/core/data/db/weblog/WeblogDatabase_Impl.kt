/*
 * Implements the weblog database over a single table, WeblogEntity, which stores request, response
 * and an optional error. Room calls the open delegate to create the table, run migrations and then
 * confirm the resulting table matches the expected four columns. Once opened, the invalidation
 * tracker watches WeblogEntity, so observed queries from the DAO can refresh after writes. The DAO
 * is created once, on first request, and shared.
 */
package com.norletor.mahak.core.data.db.weblog

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.weblog.dao.WeblogDao
import app.weblog.dao.WeblogDao_Impl
import kotlin.reflect.KClass

class WeblogDatabase_Impl : WeblogDatabase() {
    /**
     * The lazy holder ensures one DAO per database instance; every getWeblogDao call returns the
     * same object.
     */
    private val daoLazy: Lazy<WeblogDao_Impl> = lazy {
        WeblogDao_Impl(this)
    }

    override fun createOpenDelegate(): RoomOpenDelegate {
        // The version 3 must match the @Database annotation. The first hash is the value written
        // to room_master_table below.
        val _openDelegate = object : RoomOpenDelegate(3, "a29854ad5882b468f12d89696b05104f", "3f6f142022302a62c891bd5b0878a8ee") {
            override fun createAllTables(connection: SQLiteConnection) {
                // Only error is nullable, and AUTOINCREMENT makes the ids of deleted rows never
                // reused, so ids keep rising as entries are added.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `WeblogEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `request` TEXT NOT NULL, `response` TEXT NOT NULL, `error` TEXT)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a29854ad5882b468f12d89696b05104f')")
            }

            override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `WeblogEntity`")
            }

            override fun onCreate(connection: SQLiteConnection) {
            }

            override fun onOpen(connection: SQLiteConnection) {
                // Change tracking must start on the opened connection before observed queries on
                // WeblogEntity are notified of writes.
                internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // After creation or after migrations 1→2 and 2→3, this checks that the table ended up
            // with exactly these four columns, no foreign keys and no indices. If a migration
            // leaves, for example, response nullable, the table no longer matches and the open
            // fails with both layouts in the message.
            override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val _columnsWeblogEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // id is primary key position 1 and NOT NULL; request and response are NOT NULL
                // TEXT, and error is nullable TEXT.
                _columnsWeblogEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsWeblogEntity.put("request", TableInfo.Column("request", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsWeblogEntity.put("response", TableInfo.Column("response", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsWeblogEntity.put("error", TableInfo.Column("error", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysWeblogEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesWeblogEntity: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoWeblogEntity: TableInfo = TableInfo("WeblogEntity", _columnsWeblogEntity, _foreignKeysWeblogEntity, _indicesWeblogEntity)
                val _existingWeblogEntity: TableInfo = TableInfo.read(connection, "WeblogEntity")
                // The message names the table, then the entity class, followed by both layouts,
                // which makes a migration mismatch visible.
                if (!_infoWeblogEntity.equals(_existingWeblogEntity)) {
                    return RoomOpenDelegate.ValidationResult(false, "WeblogEntity(com.norletor.mahak.core.data.model.Weblog).\n Expected:\n" + _infoWeblogEntity + "\n Found:\n" + _existingWeblogEntity)
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        // WeblogEntity is the only tracked table, and there are no shadow tables or views to
        // follow.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "WeblogEntity")
    }

    override fun clearAllTables() {
        // This empties WeblogEntity without foreign key handling, because the table declares no
        // foreign keys.
        performClear(false, "WeblogEntity")
    }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf()

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        // The DAO needs no type converters, so its list is empty.
        _typeConvertersMap.put(WeblogDao::class, emptyList())
        return _typeConvertersMap
    }

    override fun getWeblogDao(): WeblogDao {
        return daoLazy.value
    }
}
