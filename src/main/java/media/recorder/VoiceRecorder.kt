package media.recorder

import android.content.Context
import audio.AudioRecorder
import java.io.File

// Used by the master-course exam's oral answer: a voice recorder into [file] for up to
// [maxDuration] ms, reporting its state (0 idle, 1 recording, 2 recorded) and the seconds recorded;
// hands on to AudioRecorder.
class VoiceRecorder(context: Context, private val file: File, maxDuration: Int) {

    interface Listener {
        fun onStateChanged(state: Int)
        fun onProgress(seconds: Int)
    }

    private val recorder = AudioRecorder(context, file).also { it.maxDuration = maxDuration }
    private val adapters = HashMap<Listener, AudioRecorder.Listener>()

    fun addListener(listener: Listener) {
        val adapter = object : AudioRecorder.Listener {
            override fun onRecordStart() = listener.onStateChanged(1)
            override fun onRecordProgress(duration: Int, position: Int) = listener.onProgress(position / 1000)
            override fun onRecordFinished() = listener.onStateChanged(2)
            override fun onRecordingDiscarded() = listener.onStateChanged(0)
        }
        adapters[listener] = adapter
        recorder.addListener(adapter)
    }

    fun removeListener(listener: Listener) {
        adapters.remove(listener)?.let { recorder.removeListener(it) }
    }

    fun start() = recorder.start()

    fun stop() = recorder.stop()

    /** Ends any recording; the caller deletes the file. */
    fun reset() = recorder.stop()
}
