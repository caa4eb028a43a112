/*
 * Fetches the media guides from a lazily held service, downloads each guide media file missing
 * from the guide directory, deletes files there that no media entry names, and then saves the
 * guides to the repository. Each download goes to a temp file first and is renamed into the guide
 * directory after the stream ends, so an interrupted download leaves a partial temp file that the
 * next run resumes with an HTTP Range request. loadMediaGuides is the entry point and turns every
 * failure except cancellation into an error Respond.
 */
package app.talvobex.sync

import api.ApiClient
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.talvobex.data.db.TalvoBexRepository
import app.guide.GuideFiles
import app.log.AppLogger
import app.talvobex.model.TalvoBex
import app.talvobex.model.MediaGuides
import app.data.media.LazyServiceHolder
import app.util.FileNames
import app.util.StreamUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException

class TalvoBexSync {
    private fun downloadFile(urlStr: String, tempFile: File, destFile: File) {
        val url = URL(urlStr)
        val httpConn = ApiClient.openConnection(url)
        // The existing temp file length is both the Range start and the starting byte count; an
        // empty temp file is deleted and the download starts from zero.
        var downloadedBytes = if (tempFile.exists()) {
            if (tempFile.length() > 0) {
                // Resume download from the last byte
                httpConn.setRequestProperty("Range", "bytes=${tempFile.length()}-")
                tempFile.length()
            } else {
                tempFile.delete()
                0L
            }
        } else {
            0L
        }

        // A server that ignores the range answers with the full body, so the download starts over.
        if (downloadedBytes > 0 && httpConn.responseCode != HttpURLConnection.HTTP_PARTIAL) {
            downloadedBytes = 0L
        }
        // Keeps the resume offset, because a 206 response's content length covers only the
        // remaining bytes and progress must add the offset back.
        val resumedBytes = downloadedBytes

        // HttpURLConnection reports -1 here when the server sends no length.
        val contentLength = httpConn.contentLength
        var fileSize =
            contentLength.toLong()

        AppLogger.logger.info("file size from connection content length: $fileSize")

        // Open an output stream to save the file chunks in append mode
        val outputStream: OutputStream =
            BufferedOutputStream(FileOutputStream(tempFile, downloadedBytes > 0))
        // If opening the response stream throws, the output stream and connection are closed here,
        // since the try/finally below is not yet reached.
        val inputStream: InputStream = try {
            BufferedInputStream(httpConn.inputStream)
        } catch (e: Exception) {
            StreamUtils.closeOutput(outputStream)
            httpConn.disconnect()
            throw e
        }
        // The fallback counts only bytes already available without blocking; when that is 0, no
        // progress is logged.
        if (fileSize == -1L) {
            fileSize = inputStream.available().toLong()
            AppLogger.logger.info("file size from input stream available: $fileSize")
        }
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)

        var bytesRead: Int

        try {
            while ((inputStream.read(buffer).also { bytesRead = it }) != -1) {
                outputStream.write(buffer, 0, bytesRead)
                downloadedBytes += bytesRead

                if (fileSize > 0) {
                    // Example: with 300 bytes resumed and a 700-byte remaining body, after 600
                    // bytes are read downloadedBytes is 900, giving 900/1000 = 0.9.
                    val formatted = String.format(Locale.US, "%.1f", downloadedBytes.toFloat() / (fileSize + resumedBytes))
                    val progress = formatted.toFloat()
                    AppLogger.logger.info("progress:$progress")
                }
            }

            // Reached only when the loop hits end of stream; an exception leaves the temp file in
            // place for a later resume.
            tempFile.renameTo(destFile)

        } finally {
            StreamUtils.closeOutput(outputStream)
            StreamUtils.closeInput(inputStream)
            httpConn.disconnect()
        }
    }

    /**
     * Throws only on cancellation: any other failure becomes a Respond with code -1, the message
     * and the stack trace.
     */
    suspend fun loadMediaGuides(): Respond<List<MediaGuides>> {
        return try {
            syncMediaGuides()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            AppLogger.logger.error(e)
            Respond(-1, e.message, listOf(e.stackTraceToString()))
        }
    }

    private suspend fun syncMediaGuides(): Respond<List<MediaGuides>> {
        val respond = LazyServiceHolder.INSTANCE.loadData() as Respond<List<MediaGuides>>
        // Nothing is downloaded, deleted or saved unless the respond reports success; the same
        // respond is returned either way.
        if (respond.isSuccess) {
            AppLogger.logger.info("media guides count:${respond.data?.size ?: 0}")

            val mediaList = ArrayList<TalvoBex.Media>()
            respond.data?.forEach { mediaGuidesItem ->
                mediaGuidesItem.media.forEach { mediaItem ->
                    mediaList.add(mediaItem)
                    val fileName = FileNames.fileName(mediaItem.url)
                    val targetFile = File(GuideFiles.instance.guideDir(), fileName)
                    // Files are matched by the name derived from the URL, so an existing file with
                    // that name counts as downloaded; a download that throws aborts the whole sync
                    // before cleanup and saving.
                    if (!targetFile.exists()) {
                        val tempFile = File(GuideFiles.instance.tempDir(), fileName)
                        downloadFile(mediaItem.url, tempFile, targetFile)
                    }
                }
            }
            // Remove local files that no longer belong to any guide media
            GuideFiles.instance.guideDir().listFiles()?.forEach { file ->
                AppLogger.logger.info("exist file:${file.name}")
                var found = false
                // A file is kept when any collected media URL maps to its name.
                for (media in mediaList) {
                    AppLogger.logger.info("media:${FileNames.fileName(media.url)}")
                    if (FileNames.fileName(media.url) == file.name) {
                        found = true
                        break
                    }
                }
                if (!found) {
                    file.delete()
                }
            }

            respond.data?.let {
                // Guides are saved only after every download and the cleanup have finished.
                TalvoBexRepository.save(it)
            }
        }
        return respond
    }
}
