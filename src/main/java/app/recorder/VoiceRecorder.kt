package app.recorder

import android.content.Context
import audio.AudioRecorder
import java.io.File

// Used by the chapter exam's oral answer: a voice recorder into [file] for up to [maxDuration] ms;
// hands on to AudioRecorder.
class VoiceRecorder(context: Context, private val file: File, maxDuration: Int) {

    interface Listener {
        fun onStart()
        /** Whole seconds recorded so far. */
        fun onProgress(seconds: Int)
        /** A recording was kept in the file. */
        fun onStop()
    }

    private val recorder = AudioRecorder(context, file).also { it.maxDuration = maxDuration }
    private val adapters = HashMap<Listener, AudioRecorder.Listener>()

    fun addListener(listener: Listener) {
        val adapter = object : AudioRecorder.Listener {
            override fun onRecordStart() = listener.onStart()
            override fun onRecordProgress(duration: Int, position: Int) = listener.onProgress(position / 1000)
            override fun onRecordFinished() = listener.onStop()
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
