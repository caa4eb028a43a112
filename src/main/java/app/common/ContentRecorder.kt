package app.common

import android.content.Context
import audio.AudioRecorder
import java.io.File

// Used by the quiz's voice answer: a voice recorder into [file] for up to [maxDuration] ms; hands
// on to AudioRecorder.
class ContentRecorder(context: Context, private val file: File, maxDuration: Int) {

    /** Steps of a recording: started, [progress] percent of the allowed time after [duration] ms, finished with a file. */
    interface Listener {
        fun onStart()
        fun onProgress(progress: Int, duration: Int)
        fun onFinished()
    }

    private val recorder = AudioRecorder(context, file).also { it.maxDuration = maxDuration }
    private val adapters = HashMap<Listener, AudioRecorder.Listener>()

    fun addListener(listener: Listener) {
        val adapter = object : AudioRecorder.Listener {
            override fun onRecordStart() = listener.onStart()
            override fun onRecordProgress(duration: Int, position: Int) =
                listener.onProgress(if (duration > 0) position * 100 / duration else 0, position)
            override fun onRecordFinished() = listener.onFinished()
        }
        adapters[listener] = adapter
        recorder.addListener(adapter)
    }

    fun removeListener(listener: Listener) {
        adapters.remove(listener)?.let { recorder.removeListener(it) }
    }

    fun startRecording() = recorder.start()

    fun stopRecording() = recorder.stop()

    /** Ends any recording and deletes what was recorded. */
    fun clearRecording() {
        recorder.stop()
        file.delete()
    }

    /** Ends any recording and forgets the listeners. */
    fun release() {
        adapters.clear()
        recorder.release()
    }
}
