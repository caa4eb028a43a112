/*
 * Saves crash reports and logged messages through a repository and uploads them from a scope that
 * runs on one dedicated thread. Each record call inserts a report in a background coroutine and
 * then sends into the channel, and the loop in start() runs one upload for each message. The
 * channel is unbuffered, so those sends wait until start() has launched that loop.
 */
package app.action

import app.auth2.CrashLogger
import app.extensions.launchIo
import app.log.AppLogger
import com.norletor.mahak.core.data.db.crash.CrashReportRepository
import com.norletor.mahak.model.CrashReport
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

object CrashReporter : CoroutineScope{

    // Every message sent here triggers an upload of the stored crash reports.
    val queue = Channel<String>()

    /**
     * This inserts the report with type 0 but sends nothing to the queue, so no upload follows
     * until another message arrives.
     */
    suspend fun saveReport(throwable: Throwable) {
        val report = CrashReport.getReport(throwable, 0)
        CrashReportRepository.INSTANCE.insert(report)
    }

    private fun recordMessage(message: String, type: Int) {
        synchronized(this) {
            launchIo {
                val report = CrashReport.getReport(message, type)
                val insert = CrashReportRepository.INSTANCE.insert(report)
                // The insert result is only used as log text in the loop inside start().
                queue.send("$insert")
            }
        }
    }

    private fun recordThrowable(throwable: Throwable, type: Int) {
        synchronized(this) {
            launchIo {
                val report = CrashReport.getReport(throwable, type)
                val insert = CrashReportRepository.INSTANCE.insert(report)
                queue.send("$insert")
            }
        }
    }

    override val coroutineContext: CoroutineContext = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    fun reportFatal(exception: Throwable) {
        recordThrowable(exception, 1)
    }

    fun logMessage(message: String) {
        recordMessage(message, 0)
    }

    fun reportException(exception: Throwable) {
        recordThrowable(exception, 0)
    }

    fun start() {
        AppLogger.log("started carash reporter")
        launch {
            for (entity in queue) {
                AppLogger.log("posting crash report: $entity")
                CrashLogger().reportCrashesIfEnabled()
            }
        }

        launch {
            AppLogger.log("sending start channel message")
            // The first message makes the loop upload any reports already stored before a new one
            // arrives.
            queue.send("start")
        }
    }

    fun stop() {
        queue.cancel()
    }

}
