package app.repository

import com.norletor.mahak.model.CrashReport

/** The crash reports' table (CrashDatabase.getCrashDao; CrashReportDaoImpl). */
interface DataRepository {
    /** Deletes the report with [id]. */
    suspend fun deleteById(id: Long)

    /** Up to [limit] reports not yet posted (state 0). */
    suspend fun getPendingReports(limit: Int): List<CrashReport>

    /** Stores [crashReport] and returns its row id. */
    suspend fun saveCrashReport(crashReport: CrashReport): Long
}
