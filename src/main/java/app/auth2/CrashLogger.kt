/*
 * Drains stored crash reports in batches of 20, but only while the network is available. Each
 * batch's messages are logged and the batch is passed to ListTransformer. The batch is deleted
 * only when that call reports success, so a failed batch stays stored for a later run.
 */
package app.auth2

import app.config.AppConfig2
import app.extensions.isNetworkAvailable
import app.listing.ListTransformer
import app.log.AppLogger
import com.norletor.mahak.core.data.db.crash.CrashReportRepository
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.model.CrashReport

class CrashLogger {
    private suspend fun loadAndLogCrashes() {
        var failed = CrashReportRepository.INSTANCE.getPendingReports(20) as List<CrashReport>
        AppLogger.info("first load crash count: " + failed.count())
        while (failed.isNotEmpty()) {
            for (report in failed) {
                AppLogger.info("crash message: ${report.message}")
            }
            val result = ListTransformer.INSTANCE.transform(failed) as Respond<*>
            // A failed result ends the run without deleting anything, which leaves the batch
            // pending.
            if (result.isSuccess) {
                failed.forEach { CrashReportRepository.INSTANCE.deleteById(it.id) }
                // Reloading after the deletes makes the loop stop once no pending reports remain.
                failed = CrashReportRepository.INSTANCE.getPendingReports(20) as List<CrashReport>
            } else
                break
        }
    }

    suspend fun reportCrashesIfEnabled() {
        try {
            val response = AppConfig2.context.isNetworkAvailable()
            if (response)
                loadAndLogCrashes()
        } catch (e: Throwable) {
            AppLogger.error("error: ", e)
        }
    }
}
