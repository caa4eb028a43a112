package com.norletor.mahak.module.school.ui.view.lesson.chat

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.activity.ComponentActivity
import adapter.LoadingItemAdapter
import audio.AudioRecorder
import download.FileDownloader
import extensions.copyToFileAsync
import com.norletor.mahak.core.ui.ItemLoadingUI
import ui.AppContextHolder
import java.io.File
import java.util.UUID

// Used by ActivityLessonChat: the chat's paging footer, message files, picked documents, attachment
// downloads and the recorded voice's waveform.

/** The paged chat list's footer: a spinner while a page loads, the error and a retry button after. */
class LoadingStateAdapter(private val retry: () -> Unit) : LoadingItemAdapter() {
    override fun createLoadingViewHolder(context: Context) = LoadingViewHolder(ItemLoadingUI(context), retry)
}

/** Where an attachment of a chat message is kept: one folder per file type, [name] inside it. */
fun getMessageFile(fileType: Int, name: String): File {
    val context = AppContextHolder.context
    val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, "messages/$fileType")
    if (!dir.exists()) dir.mkdirs()
    return File(dir, name)
}

/** Copies a picked document into the cache (named by its type's extension) and hands on its path, null when the copy fails. */
fun ComponentActivity.copyPickedDocument(uri: Uri, done: (String?) -> Unit) {
    val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri)) ?: uri.lastPathSegment?.substringAfterLast('.', "")
    val file = File(cacheDir, "${UUID.randomUUID()}.$ext")
    uri.copyToFileAsync(this, file) { ok -> done(if (ok) file.path else null) }
}

/** One attachment download of the chat; cancel() stops its reports and drops what it wrote. */
class MessageDownload(val file: File) {
    class Task(private val download: MessageDownload) {
        fun cancel() = download.cancel()
    }

    val task = Task(this)
    private val callbacks = ArrayList<FileDownloader.Callback>()

    /** [callback] hears this download's reports from now on (a row shown again while it runs). */
    fun addCallback(callback: FileDownloader.Callback) { callbacks += callback }

    internal fun each(report: FileDownloader.Callback.() -> Unit) { if (!cancelled) callbacks.forEach(report) }
    @Volatile var cancelled = false
        private set

    fun cancel() {
        cancelled = true
        File(file.path + ".part").delete()
    }
}

/** The chat's running attachment downloads by URL. */
val activeDownloads = HashMap<String, MessageDownload>()

/** Downloads [url] into [file], reporting to [callback] until it ends or is cancelled. */
fun downloadMessageFile(url: String, file: File, callback: FileDownloader.Callback) {
    val download = MessageDownload(file)
    download.addCallback(callback)
    activeDownloads[url] = download
    FileDownloader.download(url, file, object : FileDownloader.Callback {
        override fun onPending() = download.each { onPending() }
        override fun onStarted() = download.each { onStarted() }
        override fun onProgress(progress: Float) = download.each { onProgress(progress) }
        override fun onError(message: String?) { activeDownloads.remove(url); download.each { onError(message) } }
        override fun onUnavailable() { activeDownloads.remove(url); download.each { onUnavailable() } }
        override fun onCompleted() { activeDownloads.remove(url); if (download.cancelled) file.delete() else download.each { onCompleted() } }
        override fun onRetry() = download.each { onRetry() }
    })
}

/** A waveform (0..31 per bar, 50 bars) of the recorded file, from the size of its encoded data along the file. */
val AudioRecorder.amplitudes: ByteArray
    get() {
        val bytes = file.takeIf { it.exists() }?.readBytes() ?: return ByteArray(0)
        val chunk = maxOf(1, bytes.size / 50)
        return ByteArray(minOf(50, bytes.size)) { i ->
            val part = bytes.copyOfRange(i * chunk, minOf(bytes.size, (i + 1) * chunk))
            (part.sumOf { kotlin.math.abs(it.toInt()) } / maxOf(1, part.size) / 4).coerceIn(0, 31).toByte()
        }
    }
