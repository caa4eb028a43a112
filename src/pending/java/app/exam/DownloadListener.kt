/*
 * Mirrors a download into Compose state: progress holds the percent, and status marks the stage.
 * When the download completes, the finished file is handed on as a voice reply.
 */
package app.exam

import androidx.compose.runtime.MutableState
import app.certificate.model.ChatMessage
import app.certificate.model.ChatReply
import app.certificate.model.ChatReply.VoiceReply
import download.Downloader

import java.io.File

class DownloadListener internal constructor(private val progress: MutableState<Int>, private val status: MutableState<Int>, private val onDownloaded: (ChatReply) -> Unit, private val message: ChatMessage, private val file: File) : Downloader.Listener {
    override fun onStart() {
        progress.value = 0
        // The status is 1 while downloading and 2 once complete; progress restarts at 0.
        status.value = 1
    }

    override fun onProgress(
        downloaded: Int,
        percent: Int,
    ) {
        progress.value = percent
    }

    override fun onComplete() {
        status.value = 2
        // The reply pairs the message id with the target file.
        onDownloaded.invoke(VoiceReply(message.id, file))
    }
}
