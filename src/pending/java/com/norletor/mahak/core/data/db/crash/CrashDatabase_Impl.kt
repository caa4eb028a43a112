package com.norletor.mahak.core.data.db.crash

import androidx.room.InvalidationTracker
import k4.H_2
import kotlin.reflect.KClass
import app.repository.DataRepository

class CrashDatabase_Impl: CrashDatabase() {

    /**
     * The DAO is created on first request and then reused for the life of this database object.
     */
    private val daoLazy: Lazy<DataRepository> = lazy { createCrashDao(this) }
    override fun getCrashDao(): DataRepository {
        return daoLazy.value
    }

    /**
     * The first hash must equal the identity hash written into room_master_table below; both are
     * tied to version 1 and this table layout.
     */
    override fun r(): H_2 = object : H_2(1, "826ed401c10127e84e45b78f66e55bb7", "ae27acce026e8444fcec44609ceed44c") {
            override fun a(connection: v4.b_2) {
                // id is assigned by AUTOINCREMENT; userId, message and stackTrace are the only
                // nullable columns.
                v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `crash` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER, `deviceId` TEXT NOT NULL, `deviceManufacturer` TEXT NOT NULL, `deviceModel` TEXT NOT NULL, `appVersionCode` INTEGER NOT NULL, `appVersionName` TEXT NOT NULL, `osVersion` TEXT NOT NULL, `type` INTEGER NOT NULL, `message` TEXT, `stackTrace` TEXT, `state` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
                v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                v4.a_2.a(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '826ed401c10127e84e45b78f66e55bb7')")
            }

            override fun b(connection: v4.b_2) {
                // Only the crash table is dropped; room_master_table stays.
                v4.a_2.a(connection, "DROP TABLE IF EXISTS `crash`")
            }

            override fun f(connection: v4.b_2) = Unit

            override fun h(connection: v4.b_2) = Unit

            override fun g(connection: v4.b_2) {
                initialize(connection)
            }

            override fun i(connection: v4.b_2) {
                s4.b_2.a(connection)
            }

            // Compares the expected table layout with the one found in the database.
            override fun j(connection: v4.b_2): H_2.a_2 {
                val dbColumns = mutableMapOf<String, s4.p_2.a_2>()
                // These entries must mirror the CREATE TABLE statement: id alone carries 1 for its
                // primary key, and only userId, message and stackTrace are marked nullable.
                dbColumns["id"] = s4.p_2.a_2("id", "INTEGER", true, 1, null, 1)
                dbColumns["userId"] = s4.p_2.a_2("userId", "INTEGER", false, 0, null, 1)
                dbColumns["deviceId"] = s4.p_2.a_2("deviceId", "TEXT", true, 0, null, 1)
                dbColumns["deviceManufacturer"] = s4.p_2.a_2("deviceManufacturer", "TEXT", true, 0, null, 1)
                dbColumns["deviceModel"] = s4.p_2.a_2("deviceModel", "TEXT", true, 0, null, 1)
                dbColumns["appVersionCode"] = s4.p_2.a_2("appVersionCode", "INTEGER", true, 0, null, 1)
                dbColumns["appVersionName"] = s4.p_2.a_2("appVersionName", "TEXT", true, 0, null, 1)
                dbColumns["osVersion"] = s4.p_2.a_2("osVersion", "TEXT", true, 0, null, 1)
                dbColumns["type"] = s4.p_2.a_2("type", "INTEGER", true, 0, null, 1)
                dbColumns["message"] = s4.p_2.a_2("message", "TEXT", false, 0, null, 1)
                dbColumns["stackTrace"] = s4.p_2.a_2("stackTrace", "TEXT", false, 0, null, 1)
                dbColumns["state"] = s4.p_2.a_2("state", "INTEGER", true, 0, null, 1)
                dbColumns["createdAt"] = s4.p_2.a_2("createdAt", "INTEGER", true, 0, null, 1)
                val dbBase = s4.p_2("crash", dbColumns, mutableSetOf(), mutableSetOf())
                val dbExisting = s4.p_2.e.a(connection, "crash")
                // Any difference, such as an extra column or a changed null rule, fails with both
                // layouts in the message.
                if (dbBase != dbExisting) {
                    return H_2.a_2(false, "crash(com.norletor.mahak.model.CrashReport).\n Expected:\n$dbBase\n Found:\n$dbExisting")
                }

                return H_2.a_2(true, null)
            }
        }

    /**
     * crash is the only table tracked; a new table has to be listed here too.
     */
    override fun q(): InvalidationTracker = InvalidationTracker(
        this,
        mutableMapOf<String, String>(),
        mutableMapOf<String, Set<String>>(),
        "crash"
    )

    override fun n(autoMigrationSpecs: Map<KClass<*>, Any?>): List<Any> {
        return mutableListOf()
    }

    override fun B(): Set<Any?> {
        return mutableSetOf()
    }

    override fun D(): Map<KClass<*>, List<Any>> {
        val map = mutableMapOf<KClass<*>, List<Any>>()
        // The key is DataRepository, the type getCrashDao returns.
        map[DataRepository::class] = CrashReportDaoImpl.getRequiredConverters()
        return map
    }

    private fun initialize(connection: v4.b_2) {
        this.P(connection)
    }

    private fun createCrashDao(impl: CrashDatabase_Impl): CrashReportDaoImpl {
        return CrashReportDaoImpl(impl)
    }
}
