/*
 * Cleans up an oral page's recorder when its effect leaves composition: it detaches the callback
 * first and then releases the recorder.
 */
package quiz.ui

import androidx.compose.runtime.DisposableEffectResult
import app.common.ContentRecorder
import app.log.AppLogger

internal class RecorderDisposable(
    private val recorder: ContentRecorder,
    private val callback: RecorderCallback
) : DisposableEffectResult {
    override fun dispose() {
        AppLogger.log("on dispose and remove recorder listener")
        recorder.removeListener(callback)
        recorder.release()
    }
}
