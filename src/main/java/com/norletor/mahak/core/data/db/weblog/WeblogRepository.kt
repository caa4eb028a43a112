package com.norletor.mahak.core.data.db.weblog

import androidx.room.withTransaction
import com.norletor.mahak.core.data.model.Weblog
import app.config.AppConfig2

object WeblogRepository {
    /**
     * The database is opened on first use from AppConfig2.context and then shared by every call.
     */
    private val databaseLazy = lazy { createDatabase() }

    private val database get() = databaseLazy.value

    private fun createDatabase(): WeblogDatabase {
        return WeblogDatabase.buildDatabase(AppConfig2.context)
    }

    suspend fun deleteAll() {
        database.getWeblogDao().deleteAll()
    }

    suspend fun getLogById(id: Long) = database.getWeblogDao().getById(id)

    fun observeLogs() = database.getWeblogDao().observeAll()

    /**
     * Count, trim and insert run in one transaction, so two inserts cannot act on the same stale
     * count. For example, at 1001 rows the trim runs, then the insert adds one.
     */
    suspend fun insertLog(weblog: Weblog) = database.withTransaction {
        val count = database.getWeblogDao().count()
        // Keeps the log table bounded by dropping the oldest entries
        if (count > 1000) {
            database.getWeblogDao().deleteOldest(500)
        }
        database.getWeblogDao().insert(weblog)
    }
}
