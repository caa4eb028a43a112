package app.download

import android.os.Handler
import android.os.Looper
import app.config.AppConfig2
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

// Used by the course attachment button: one download task a URL, which screens can re-attach to
// while it runs, and cancel.

/**
 * Downloads [url] into [destinationFile] on a background thread, through a ".part" file that takes
 * the final name only once complete. Listeners get every step on the main thread.
 */
class FileDownloader private constructor(private val url: String, private val destinationFile: File) {

    /** Steps of a download. */
    interface Listener {
        fun onPending()
        fun onStarted()
        /** A fraction from 0 to 1. */
        fun onProgress(progress: Float)
        fun onFailed(message: String)
        fun onNeedToConnection()
        fun onCanceled()
        fun onSuccess()
    }

    private val listeners = CopyOnWriteArrayList<Listener>()
    @Volatile private var running = false
    @Volatile private var canceled = false

    fun isRunning(): Boolean = running

    fun addListener(listener: Listener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /** Stops the transfer; the part written so far is deleted and listeners hear onCanceled. */
    fun cancel() {
        canceled = true
    }

    private fun post(event: (Listener) -> Unit) = handler.post { listeners.forEach(event) }

    private fun start() {
        running = true
        post { it.onPending() }
        if (!AppConfig2.instance.isNetworkAvailable()) {
            finish()
            post { it.onNeedToConnection() }
            return
        }
        executor.execute {
            val part = File(destinationFile.path + ".part")
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    val code = connection.responseCode
                    if (code !in 200..299) {
                        val message = connection.responseMessage ?: code.toString()
                        finish()
                        post { it.onFailed(message) }
                        return@execute
                    }
                    post { it.onStarted() }
                    destinationFile.parentFile?.mkdirs()
                    val total = connection.contentLengthLong
                    var read = 0L
                    var lastStep = -1
                    connection.inputStream.use { input ->
                        part.outputStream().use { output ->
                            val buffer = ByteArray(16 * 1024)
                            while (!canceled) {
                                val count = input.read(buffer)
                                if (count < 0) break
                                output.write(buffer, 0, count)
                                read += count
                                val step = if (total > 0) (read * 100 / total).toInt() else -1
                                if (step in 0..99 && step != lastStep) {
                                    lastStep = step
                                    post { it.onProgress(step / 100f) }
                                }
                            }
                        }
                    }
                } finally {
                    connection.disconnect()
                }
                if (canceled) {
                    part.delete()
                    finish()
                    post { it.onCanceled() }
                    return@execute
                }
                destinationFile.delete()
                if (!part.renameTo(destinationFile)) throw java.io.IOException("cannot move " + part.name)
                finish()
                post { it.onSuccess() }
            } catch (e: Exception) {
                part.delete()
                finish()
                post { it.onFailed(e.message.orEmpty()) }
            }
        }
    }

    private fun finish() {
        running = false
        tasks.remove(url, this)
    }

    companion object {
        private val executor = Executors.newFixedThreadPool(2)
        private val handler = Handler(Looper.getMainLooper())
        private val tasks = ConcurrentHashMap<String, FileDownloader>()

        /** The task downloading [url] now, or null. */
        fun taskFor(url: String): FileDownloader? = tasks[url]

        /** Starts downloading [url] into [destinationFile] (or joins the task already on it) and returns the task. */
        fun download(url: String, destinationFile: File, listener: Listener): FileDownloader {
            tasks[url]?.takeIf { !it.canceled }?.let { it.addListener(listener); return it }
            val task = FileDownloader(url, destinationFile)
            task.addListener(listener)
            tasks[url] = task
            task.start()
            return task
        }
    }
}
