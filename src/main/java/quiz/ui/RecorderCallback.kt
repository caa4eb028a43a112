/*
 * Passes recorder events into the oral page's Compose state. A start resets the counter and shows
 * the stop button. A finish switches to FINISHED and reports the question's file as a voice
 * answer.
 */
package quiz.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.certificate.model.Answer
import app.certificate.model.Quiz
import app.common.ContentRecorder
import java.io.File

internal class RecorderCallback(
    private val recordProgress: MutableIntState,
    private val state: MutableState<RecordingState>,
    private val onAnswer: (Answer) -> Unit,
    private val question: Quiz.Question,
    private val file: File
) : ContentRecorder.Listener {
    override fun onStart() {
        recordProgress.intValue = 0
        state.value = RecordingState.RECORDING
    }

    override fun onProgress(progress: Int, duration: Int) {
        recordProgress.intValue = duration
    }

    /**
     * Because the answer is sent here, it reaches the answers map only once a recording has
     * stopped.
     */
    override fun onFinished() {
        state.value = RecordingState.FINISHED
        onAnswer(Answer.Voice(question.id, file))
    }
}
