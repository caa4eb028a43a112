/*
 * Concrete Room database for the crash table, giving Room the open delegate it runs when opening
 * crash.db. On creation the delegate builds the table and stamps room_master_table with the
 * identity hash; it also checks the live table against the thirteen expected columns and starts
 * invalidation tracking on open. The DAO is created lazily as a CrashReportDaoImpl and handed out
 * through the DataRepository type.
 */
package com.norletor.mahak.core.data.db.crash

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass
import app.repository.DataRepository

class CrashDatabase_Impl: CrashDatabase() {

    /**
     * Built on the first getCrashDao call and then reused, so every caller shares one DAO bound to
     * this database.
     */
    private val daoLazy: Lazy<DataRepository> = lazy { createCrashDao(this) }
    override fun getCrashDao(): DataRepository {
        return daoLazy.value
    }

    /**
     * Schema version 1; Room compares this identity hash with the value stored in
     * room_master_table to detect a schema change.
     */
    override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(1, "826ed401c10127e84e45b78f66e55bb7", "aec71deb66712ed164d351c5ebd8ab4f") {
            override fun createAllTables(connection: SQLiteConnection) {
                // id autoincrements, so ids are not reused after deletes; userId, message and
                // stackTrace are the only nullable columns, matching the flags used in validation
                // below.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `crash` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER, `deviceId` TEXT NOT NULL, `deviceManufacturer` TEXT NOT NULL, `deviceModel` TEXT NOT NULL, `appVersionCode` INTEGER NOT NULL, `appVersionName` TEXT NOT NULL, `osVersion` TEXT NOT NULL, `type` INTEGER NOT NULL, `message` TEXT, `stackTrace` TEXT, `state` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Fixed id 42 with INSERT OR REPLACE keeps exactly one row, holding the same hash
                // passed to the delegate above.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '826ed401c10127e84e45b78f66e55bb7')")
            }

            override fun dropAllTables(connection: SQLiteConnection) {
                // Used on destructive fallback; Room then recreates the table through
                // createAllTables.
                connection.execSQL("DROP TABLE IF EXISTS `crash`")
            }

            override fun onCreate(connection: SQLiteConnection) = Unit

            override fun onPostMigrate(connection: SQLiteConnection) = Unit

            override fun onOpen(connection: SQLiteConnection) {
                initialize(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            // Compares the expected table layout with the one found in the database.
            override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val dbColumns = mutableMapOf<String, TableInfo.Column>()
                // The third argument is the NOT NULL flag and the fourth the primary-key position:
                // id is key column 1, and every other column is 0.
                dbColumns["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                // userId may be null, so notNull is false here, as in the CREATE statement.
                dbColumns["userId"] = TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                dbColumns["deviceId"] = TableInfo.Column("deviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                dbColumns["deviceManufacturer"] = TableInfo.Column("deviceManufacturer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                dbColumns["deviceModel"] = TableInfo.Column("deviceModel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                dbColumns["appVersionCode"] = TableInfo.Column("appVersionCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                dbColumns["appVersionName"] = TableInfo.Column("appVersionName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                dbColumns["osVersion"] = TableInfo.Column("osVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                dbColumns["type"] = TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                dbColumns["message"] = TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                dbColumns["stackTrace"] = TableInfo.Column("stackTrace", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                dbColumns["state"] = TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                dbColumns["createdAt"] = TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                // No foreign keys or indices are expected, so any extra index on the live table
                // makes the comparison fail.
                val dbBase = TableInfo("crash", dbColumns, mutableSetOf(), mutableSetOf())
                val dbExisting = TableInfo.read(connection, "crash")
                if (dbBase != dbExisting) {
                    // The message holds both the expected and the found layouts, so the error Room
                    // raises on a failed check shows exactly which columns differ.
                    return RoomOpenDelegate.ValidationResult(false, "crash(com.norletor.mahak.model.CrashReport).\n Expected:\n$dbBase\n Found:\n$dbExisting")
                }

                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }

    /**
     * Only the crash table is observed, with no shadow tables or views to map.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(
        this,
        mutableMapOf<String, String>(),
        mutableMapOf<String, Set<String>>(),
        "crash"
    )

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return mutableListOf()
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        return mutableSetOf()
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val map = mutableMapOf<KClass<*>, List<KClass<*>>>()
        // The DAO declares no type converters.
        map[DataRepository::class] = emptyList()
        return map
    }

    override fun clearAllTables() {
        // Deletes all rows from crash without foreign-key handling, since the table declares none.
        performClear(false, "crash")
    }

    private fun initialize(connection: SQLiteConnection) {
        this.internalInitInvalidationTracker(connection)
    }

    private fun createCrashDao(impl: CrashDatabase_Impl): CrashReportDaoImpl {
        return CrashReportDaoImpl(impl)
    }
}
