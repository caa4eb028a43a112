package download

import android.os.Handler
import android.os.Looper
import app.config.AppConfig2
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Downloads one remote file into a local file on a background thread. The data goes to a ".part"
 * file first, which takes the final name only once it is complete, so a file that exists is always
 * whole. Every callback runs on the main thread.
 */
object FileDownloader {

    /** Steps of a download, for screens that show them. */
    interface Callback {
        fun onPending()
        fun onStarted()
        fun onProgress(progress: Float)
        fun onError(message: String?)
        /** The server has no such file. */
        fun onUnavailable()
        fun onCompleted()
        /** Called after onCompleted: the file is in place, so the caller's step can run again. */
        fun onRetry()
    }

    /** Steps of a download, for item views that show them. */
    interface Listener {
        fun onDownloadStart()
        /** A fraction from 0 to 1; exactly 1 when the file is complete. */
        fun onDownloadProgress(progress: Float)
        fun onDownloadError(message: String?)
        fun onDownloadCancel()
        fun onNetworkUnavailable()
        /** The download ended without a file and without an error to show (the server has none). */
        fun onDownloadFinished()
        fun onDownloadComplete()
    }

    private val executor = Executors.newFixedThreadPool(2)
    private val handler = Handler(Looper.getMainLooper())

    fun download(url: String, destinationFile: File, callback: Callback) {
        callback.onPending()
        run(url, destinationFile, object : Events {
            override fun started() = callback.onStarted()
            override fun progress(fraction: Float) = callback.onProgress(fraction)
            override fun failed(message: String?) = callback.onError(message)
            override fun noConnection() = callback.onError(null)
            override fun notFound() = callback.onUnavailable()
            override fun done() {
                callback.onCompleted()
                callback.onRetry()
            }
        })
    }

    fun download(url: String, destinationFile: File, listener: Listener) {
        run(url, destinationFile, object : Events {
            override fun started() = listener.onDownloadStart()
            override fun progress(fraction: Float) = listener.onDownloadProgress(fraction)
            override fun failed(message: String?) = listener.onDownloadError(message)
            override fun noConnection() = listener.onNetworkUnavailable()
            override fun notFound() = listener.onDownloadFinished()
            override fun done() = listener.onDownloadComplete()
        })
    }

    /** [onResult] gets true once the file is in place, false on any failure. */
    fun download(url: String, destinationFile: File, onResult: (Boolean) -> Unit) {
        run(url, destinationFile, object : Events {
            override fun failed(message: String?) = onResult(false)
            override fun noConnection() = onResult(false)
            override fun notFound() = onResult(false)
            override fun done() = onResult(true)
        })
    }

    private interface Events {
        fun started() {}
        fun progress(fraction: Float) {}
        fun failed(message: String?)
        fun noConnection()
        fun notFound()
        fun done()
    }

    private fun run(url: String, destinationFile: File, events: Events) {
        if (!AppConfig2.instance.isNetworkAvailable()) {
            handler.post { events.noConnection() }
            return
        }
        executor.execute {
            val part = File(destinationFile.path + ".part")
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    val code = connection.responseCode
                    if (code == HttpURLConnection.HTTP_NOT_FOUND || code == HttpURLConnection.HTTP_GONE) {
                        handler.post { events.notFound() }
                        return@execute
                    }
                    if (code !in 200..299) {
                        val message = connection.responseMessage
                        handler.post { events.failed(message) }
                        return@execute
                    }
                    handler.post { events.started() }
                    destinationFile.parentFile?.mkdirs()
                    val total = connection.contentLengthLong
                    var read = 0L
                    var lastStep = -1
                    connection.inputStream.use { input ->
                        part.outputStream().use { output ->
                            val buffer = ByteArray(16 * 1024)
                            while (true) {
                                val count = input.read(buffer)
                                if (count < 0) break
                                output.write(buffer, 0, count)
                                read += count
                                // Progress goes out at most once a percent.
                                val step = if (total > 0) (read * 100 / total).toInt() else -1
                                if (step in 0..99 && step != lastStep) {
                                    lastStep = step
                                    val fraction = step / 100f
                                    handler.post { events.progress(fraction) }
                                }
                            }
                        }
                    }
                } finally {
                    connection.disconnect()
                }
                destinationFile.delete()
                if (!part.renameTo(destinationFile)) throw java.io.IOException("cannot move " + part.name)
                handler.post {
                    events.progress(1f)
                    events.done()
                }
            } catch (e: Exception) {
                part.delete()
                handler.post { events.failed(e.message) }
            }
        }
    }
}
