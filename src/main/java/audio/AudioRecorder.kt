package audio

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.log.AppLogger
import java.io.File

/**
 * Records the microphone into [file] (AAC in an MPEG-4 file, or Opus in an Ogg file where the
 * caller asks for it and the platform has it) for voice comments and voice messages. Recording
 * stops by itself after [maxDuration] milliseconds. Listeners hear the start, a progress tick every
 * 100 ms and the end; a recording shorter than one second is thrown away (and reported as such).
 */
class AudioRecorder(context: Context?, @get:JvmName("recordFile") val file: File) {

    constructor(file: File) : this(null, file)

    /** What a screen hears from the recorder; each screen overrides the calls it needs. */
    interface Listener {
        fun onRecordStart() {}
        fun onRecordStarted() {}
        /** [duration]: the longest a recording may run; [position]: how long this one has run (ms). */
        fun onRecordProgress(duration: Int, position: Int) {}
        fun onRecordingProgress(duration: Int, position: Int) {}
        fun updatePlaybackProgress(duration: Int, position: Int) {}
        fun onPlaybackProgress(duration: Int, position: Int) {}
        /** A recording has started (the input shows the recording state). */
        fun resetComment() {}
        /** A finished recording is ready to be shown. */
        fun showRecorder() {}
        fun onRecordStop() {}
        fun onRecordFinished() {}
        fun onRecordingFinished() {}
        /** The recording was too short and is gone. */
        fun onRecordingDiscarded() {}
        /** A finished recording is ready to be bound to a player. */
        fun bindRecorder() {}
        fun hideRecordingView() {}
    }

    interface Callback : Listener
    interface RecordingListener : Listener

    private val handler = Handler(Looper.getMainLooper())
    private val listeners = LinkedHashSet<Listener>()
    private var recorder: MediaRecorder? = null
    private var startedAt = 0L

    @get:JvmName("maxDurationMs")
    @set:JvmName("maxDurationMs")
    var maxDuration: Int = 60_000

    /** The longest recording in seconds, as the progress bars count it. */
    val maxProgress: Int get() = maxDuration / 1000

    val isRecording: Boolean get() = recorder != null

    /** Setting true starts a recording, false ends it. */
    var isActive: Boolean
        get() = isRecording
        set(value) {
            if (value) start() else stop()
        }

    /** Length of the last (or the running) recording in milliseconds. */
    @get:JvmName("durationMs")
    var duration: Int = 0
        private set

    fun getDuration(): Int = duration

    @JvmName("setMaxDurationTo")
    fun setMaxDuration(ms: Int) {
        maxDuration = ms
    }

    fun getFile(): File = file

    fun setListener(listener: Listener?) {
        listeners.clear()
        if (listener != null) listeners += listener
    }

    fun setCallback(callback: Callback?) = setListener(callback)

    fun addListener(listener: Listener) {
        listeners += listener
    }

    fun removeListener(listener: Listener) {
        listeners -= listener
    }

    fun setRecordingEnabled(enabled: Boolean) {
        isActive = enabled
    }

    /** Starts a new recording into [file], replacing what it held. Does nothing while recording. */
    @Suppress("DEPRECATION")
    fun start(tryOpus: Boolean = false) {
        if (recorder != null) return
        file.parentFile?.mkdirs()
        file.delete()
        val opus = tryOpus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        val r = MediaRecorder()
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC)
            if (opus) {
                r.setOutputFormat(MediaRecorder.OutputFormat.OGG)
                r.setAudioEncoder(MediaRecorder.AudioEncoder.OPUS)
            } else {
                r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            }
            r.setOutputFile(file.absolutePath)
            r.prepare()
            r.start()
        } catch (e: Exception) {
            AppLogger.error(e, "audio recorder failed to start")
            r.release()
            return
        }
        recorder = r
        startedAt = System.currentTimeMillis()
        listeners.toList().forEach { it.onRecordStart(); it.onRecordStarted(); it.resetComment() }
        handler.post(tick)
    }

    private val tick = object : Runnable {
        override fun run() {
            if (recorder == null) return
            val position = (System.currentTimeMillis() - startedAt).toInt()
            duration = position
            listeners.toList().forEach {
                it.onRecordProgress(maxDuration, position)
                it.onRecordingProgress(maxDuration, position)
                it.updatePlaybackProgress(maxDuration, position)
                it.onPlaybackProgress(maxDuration, position)
            }
            if (position >= maxDuration) stop() else handler.postDelayed(this, 100)
        }
    }

    /** Ends the recording, if one runs, and tells the listeners how it went. */
    fun stop() {
        val r = recorder ?: return
        recorder = null
        handler.removeCallbacks(tick)
        val elapsed = System.currentTimeMillis() - startedAt
        val saved = try {
            r.stop()
            true
        } catch (e: RuntimeException) {
            false
        } finally {
            r.release()
        }
        listeners.toList().forEach { it.onRecordStop() }
        if (!saved || elapsed < 1000) {
            file.delete()
            duration = 0
            listeners.toList().forEach { it.onRecordingDiscarded(); it.hideRecordingView() }
            return
        }
        duration = elapsed.toInt()
        listeners.toList().forEach { it.onRecordFinished(); it.onRecordingFinished(); it.bindRecorder(); it.showRecorder() }
    }

    fun stopRecording() = stop()

    /** Ends any recording and forgets the listeners. */
    fun release() {
        stop()
        listeners.clear()
    }
}
