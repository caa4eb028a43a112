/*
 * Mirrors a content load into observable state and, on completion, hands the loaded file to a
 * callback as a voice reply for the request's session.
 */
package app.exam.chapter

import app.certificate.model.ChatReply
import app.certificate.model.ChatRequest
import app.observer.MutableState
import loader.ContentLoader
import java.io.File

class LoadCallback(
    private val progress: MutableState<Int>,
    private val status: MutableState<Int>,
    private val onVoiceReady: (ChatReply.VoiceReply) -> Unit,
    private val request: ChatRequest,
    private val file: File
) : ContentLoader.Listener{

        override fun onStart() {
            // A new load resets progress and sets status 1.
            progress.value = 0
            status.value = 1
        }

        override fun onProgress(uploaded: Int, total: Int) {
            progress.value = uploaded
        }

        override fun onComplete() {
            // Status 2 is set before the callback runs.
            status.value = 2
            onVoiceReady(
                ChatReply.VoiceReply(request.getSessionId(), file)
            )
        }

}
