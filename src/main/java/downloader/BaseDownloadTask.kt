package downloader

import app.config.AppConfig
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

// Used by app.download.FileDownloadTask and DownloadSession (the textbook's attachment downloads):
// one download of [url] into a temporary file, run on an executor thread, reporting start, progress
// (0..1), success, failure, cancel and a missing connection to the hooks.

abstract class BaseDownloadTask(val url: String) : Runnable {

    @Volatile private var cancelled = false
    @Volatile private var running = false

    fun isRunning(): Boolean = running

    /** Stops the download; the run ends with onCancel. */
    fun cancel() {
        cancelled = true
    }

    protected abstract fun onStart()
    protected abstract fun onProgress(progress: Float)
    /** Moves the finished download where it belongs; false fails the task. */
    protected abstract fun onDownloaded(downloadedFile: File): Boolean
    protected abstract fun onSuccess()
    protected abstract fun onFailed(message: String?)
    protected abstract fun onCancel()
    protected abstract fun onConnectionNeeded()

    override fun run() {
        if (!AppConfig.isNetworkAvailable()) {
            onConnectionNeeded()
            return
        }
        running = true
        val temp = File.createTempFile("download", ".part")
        try {
            onStart()
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode !in 200..299) {
                    onFailed("HTTP ${connection.responseCode}")
                    return
                }
                val total = connection.contentLengthLong
                connection.inputStream.use { input ->
                    temp.outputStream().use { output ->
                        val buffer = ByteArray(16 * 1024)
                        var done = 0L
                        while (true) {
                            if (cancelled || Thread.currentThread().isInterrupted) {
                                onCancel()
                                return
                            }
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            done += read
                            if (total > 0) onProgress(done.toFloat() / total)
                        }
                    }
                }
            } finally {
                connection.disconnect()
            }
            if (onDownloaded(temp)) onSuccess() else onFailed(null)
        } catch (e: Exception) {
            if (cancelled) onCancel() else onFailed(e.message)
        } finally {
            running = false
            temp.delete()
        }
    }
}
