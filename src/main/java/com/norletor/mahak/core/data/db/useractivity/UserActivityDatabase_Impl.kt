/*
 * Implements the user activity database by describing its single UserActivity table to Room. When
 * a connection opens, Room uses the open delegate to create, drop or migrate the schema and then
 * checks the live table against the expected column layout. After a successful open, the
 * invalidation tracker is started on that connection. The DAO is created once, on first request,
 * and bound to this database instance; later calls get the same object.
 */
package com.norletor.mahak.core.data.db.useractivity

import app.activity.UserActivityService
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

class UserActivityDatabase_Impl : UserActivityDatabase() {
    /**
     * Lazy creation means the DAO is built only on first use, and every later call to
     * getUserActivityDao receives this same instance.
     */
    private val daoLazy: Lazy<UserActivityDaoImpl> = lazy {
        UserActivityDaoImpl(this)
    }

    override fun createOpenDelegate(): RoomOpenDelegate {
        // The version 1 matches the @Database annotation. The first hash is the one this class
        // writes to room_master_table, so Room can detect a stored schema that differs from this
        // one.
        val _openDelegate = object : RoomOpenDelegate(1, "f70c5040604091053e80a7f149b41ba8", "12d1b998c4df65431ccda54fb83a8fc7") {
            override fun createAllTables(connection: SQLiteConnection) {
                // The nullable columns are actionType, actionId, entityId, value and endPoint; the
                // validation below expects this same nullability, column by column.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `UserActivity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `event` INTEGER NOT NULL, `entity` INTEGER NOT NULL, `actionType` INTEGER, `actionId` INTEGER, `entityTitle` TEXT NOT NULL, `entityId` INTEGER, `value` INTEGER, `endPoint` TEXT, `state` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE keeps a single row at the fixed id, so recreating the tables
                // overwrites the stored hash instead of adding a second row.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f70c5040604091053e80a7f149b41ba8')")
            }

            override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `UserActivity`")
            }

            override fun onCreate(connection: SQLiteConnection) {
            }

            override fun onOpen(connection: SQLiteConnection) {
                // This starts change tracking on the open connection; without it, observers of
                // UserActivity would not learn that the table changed.
                internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) {
                // This runs before any migration step and removes triggers that Room keeps for FTS
                // tables.
                dropFtsSyncTriggers(connection)
            }

            override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // Builds the expected TableInfo and compares it with what TableInfo.read finds in the
            // database. Each column is described by its name, affinity, NOT NULL flag, primary key
            // position, default value and origin. Any difference yields a failed result that
            // carries both descriptions, and that failure stops the open.
            override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val _columnsUserActivity: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // A primary key position of 1 marks id as the only key column; every other column
                // uses 0, meaning it is not part of the key.
                _columnsUserActivity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUserActivity.put("userId", TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUserActivity.put("event", TableInfo.Column("event", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUserActivity.put("entity", TableInfo.Column("entity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUserActivity.put("actionType", TableInfo.Column("actionType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUserActivity.put("actionId", TableInfo.Column("actionId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUserActivity.put("entityTitle", TableInfo.Column("entityTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUserActivity.put("entityId", TableInfo.Column("entityId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUserActivity.put("value", TableInfo.Column("value", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUserActivity.put("endPoint", TableInfo.Column("endPoint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUserActivity.put("state", TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUserActivity.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysUserActivity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesUserActivity: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoUserActivity: TableInfo = TableInfo("UserActivity", _columnsUserActivity, _foreignKeysUserActivity, _indicesUserActivity)
                val _existingUserActivity: TableInfo = TableInfo.read(connection, "UserActivity")
                // Equality covers columns, foreign keys and indices, so even one extra column or a
                // changed NOT NULL flag, for example on userId, fails validation.
                if (!_infoUserActivity.equals(_existingUserActivity)) {
                    return RoomOpenDelegate.ValidationResult(false, "UserActivity(com.norletor.mahak.core.data.model.UserActivity).\n Expected:\n" + _infoUserActivity + "\n Found:\n" + _existingUserActivity)
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        // Only UserActivity is tracked, because the empty maps mean there are no shadow tables and
        // no views to follow.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserActivity")
    }

    override fun clearAllTables() {
        // This deletes every row from the one table. The false flag means no foreign key handling
        // is needed, which matches the empty foreign key set in validation.
        performClear(false, "UserActivity")
    }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf()

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        // This maps the DAO type to an empty list, so the DAO requires no type converters.
        _typeConvertersMap.put(UserActivityService::class, emptyList())
        return _typeConvertersMap
    }

    override fun getUserActivityDao(): UserActivityService {
        return daoLazy.value
    }
}
