package app.pelvidex

import app.download.FileDownloader
import app.prefs.AppPrefs
import app.prefs.downloadCount
import app.content.model2.RelContent
import app.storage3.ContentDirectories
import app.util.FileNames
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.module.content.data.db.ContentCacheDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

// Used by ContentActivity, ButtonActionUI and AttachmentViewModel: downloads one content attachment
// into its folder (ContentDirectories) through app.download.FileDownloader, one task a URL that
// screens can re-attach to, and marks the content as downloaded for the user.

/**
 * One content download. [find] gives the task running for a URL; [download] starts one (or joins
 * the running one); [cancel] stops it.
 */
class ContentDownloader private constructor(
    val pageId: Long,
    val subject: Long,
    val subjectTitle: String?,
    val toEncrypt: Boolean,
    val type: Int,
    val url: String
) : FileDownloader.Listener {

    /** Steps of a download, as a download button shows them. */
    interface ContentDownloaderCallback {
        fun onError(message: String?)
        fun onPending()
        fun onDownloading()
        fun onExtracting()
        fun onFailed()
        fun onDownloaded()
        fun onCancelled()
        fun onProgress(progress: Float)
        fun onExtractProgress(progress: Float)
    }

    private val callbacks = CopyOnWriteArrayList<ContentDownloaderCallback>()
    private val listeners = CopyOnWriteArrayList<app.pelvidex.ContentDownloaderCallback>()
    private var task: FileDownloader? = null
    private var lastProgress = 0f

    val file: File get() = ContentDirectories.instance.fileForType(FileNames.fromUrl(url), type)

    fun isRunning(): Boolean = task?.isRunning() == true

    /** True while the task can still report to a screen that joins it. */
    fun isReady(): Boolean = isRunning()

    fun addCallback(callback: ContentDownloaderCallback) {
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    fun removeCallback(callback: ContentDownloaderCallback) {
        callbacks.remove(callback)
    }

    fun attach(listener: app.pelvidex.ContentDownloaderCallback) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun detach(listener: app.pelvidex.ContentDownloaderCallback) {
        listeners.remove(listener)
    }

    private fun start() {
        task = FileDownloader.download(url, file, this)
    }

    fun cancel() {
        task?.cancel()
    }

    override fun onPending() {
        callbacks.forEach { it.onPending() }
    }

    override fun onStarted() {
        callbacks.forEach { it.onDownloading() }
        listeners.forEach { it.onStart() }
    }

    override fun onProgress(progress: Float) {
        lastProgress = progress
        callbacks.forEach { it.onProgress(progress) }
        listeners.forEach { it.onProgress(progress) }
    }

    override fun onFailed(message: String) {
        finish()
        callbacks.forEach { if (message.isEmpty()) it.onFailed() else it.onError(message) }
        listeners.forEach { it.onError(message) }
    }

    override fun onNeedToConnection() {
        finish()
        callbacks.forEach { it.onCancelled() }
        listeners.forEach { it.onPause() }
    }

    override fun onCanceled() {
        finish()
        callbacks.forEach { it.onCancelled() }
        listeners.forEach { it.onCancel() }
    }

    override fun onSuccess() {
        finish()
        AppPrefs.INSTANCE.downloadCount = AppPrefs.INSTANCE.downloadCount + 1
        scope.launch {
            val userId = UserRepository.getUserData()?.userId ?: 0L
            ContentCacheDao.insertRelContent(RelContent(0, pageId, userId, "downloaded", System.currentTimeMillis()))
        }
        callbacks.forEach { it.onDownloaded() }
        // onRetry last: the file is in place now, as for a screen that finds it already downloaded.
        listeners.forEach { it.onFinish(); it.onReady(); it.onRetry() }
    }

    private fun finish() {
        tasks.remove(url, this)
    }

    companion object {
        private val tasks = ConcurrentHashMap<String, ContentDownloader>()
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        /** The download of [url] now running, or null. */
        @JvmStatic
        fun find(url: String): ContentDownloader? = tasks[url]

        /** Starts downloading [url] for the content [pageId] (or joins the running download) and returns the task. */
        @JvmStatic
        fun download(pageId: Long, subject: Long, subjectTitle: String?, toEncrypt: Boolean, type: Int, url: String, callback: ContentDownloaderCallback): ContentDownloader {
            val task = obtain(pageId, subject, subjectTitle, toEncrypt, type, url)
            task.addCallback(callback)
            task.startIfIdle()
            return task
        }

        /** As above, for a screen following the download through [listener]. */
        @JvmStatic
        fun download(pageId: Long, subject: Long, subjectTitle: String?, toEncrypt: Boolean, type: Int, url: String, listener: app.pelvidex.ContentDownloaderCallback): ContentDownloader {
            val task = obtain(pageId, subject, subjectTitle, toEncrypt, type, url)
            task.attach(listener)
            task.startIfIdle()
            return task
        }

        /** Stops the download of [url], if one runs. */
        @JvmStatic
        fun cancel(url: String) {
            tasks[url]?.cancel()
        }

        private fun obtain(pageId: Long, subject: Long, subjectTitle: String?, toEncrypt: Boolean, type: Int, url: String): ContentDownloader =
            tasks.getOrPut(url) { ContentDownloader(pageId, subject, subjectTitle, toEncrypt, type, url) }
    }

    private fun startIfIdle() {
        if (task == null) start()
    }
}
