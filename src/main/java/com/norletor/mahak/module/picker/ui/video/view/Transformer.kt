package com.norletor.mahak.module.picker.ui.video.view

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.nio.ByteBuffer
import java.util.concurrent.Executors

// Used by ActivityVideoTrimmerUI (the lesson chat's video pick): writes the picked video into an
// mp4 file, reporting start, progress and end.

/** A source or target format that a transformation could not take. */
class ValidatorMessage(val sourceFormat: MediaFormat?, val targetFormat: MediaFormat?)

/** Hears one transformation by its id; every report comes on the main thread. */
interface ValidatableTransformationCallback {
    fun onTransformationStarted(id: String)
    fun onProgress(id: String, progress: Float)
    fun onTransformationCompleted(id: String)
    fun onTransformationCancelled(id: String)
    fun onError(id: String, cause: Throwable?, list: List<ValidatorMessage>?)
}

/**
 * Copies the video and audio tracks of a source into an mp4 at the target path (the tracks are
 * written as they are: the target video format is checked to be video, not re-encoded).
 */
class Transformer(private val context: Context) {
    private val executor = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    fun transform(
        id: String, source: Uri, targetPath: String, targetVideoFormat: MediaFormat?, targetAudioFormat: MediaFormat?,
        callback: ValidatableTransformationCallback
    ) {
        main.post { callback.onTransformationStarted(id) }
        executor.execute {
            val extractor = MediaExtractor()
            var muxer: MediaMuxer? = null
            try {
                extractor.setDataSource(context, source, null)
                muxer = MediaMuxer(targetPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
                val tracks = HashMap<Int, Int>()
                var duration = 0L
                for (i in 0 until extractor.trackCount) {
                    val format = extractor.getTrackFormat(i)
                    val mime = format.getString(MediaFormat.KEY_MIME) ?: continue
                    if (!mime.startsWith("video/") && !mime.startsWith("audio/")) continue
                    if (format.containsKey(MediaFormat.KEY_DURATION)) duration = maxOf(duration, format.getLong(MediaFormat.KEY_DURATION))
                    extractor.selectTrack(i)
                    tracks[i] = muxer.addTrack(format)
                }
                if (tracks.isEmpty() || targetVideoFormat?.getString(MediaFormat.KEY_MIME)?.startsWith("video/") == false) {
                    val messages = listOf(ValidatorMessage(if (extractor.trackCount > 0) extractor.getTrackFormat(0) else null, targetVideoFormat))
                    main.post { callback.onError(id, null, messages) }
                    return@execute
                }
                muxer.start()
                val buffer = ByteBuffer.allocate(1 shl 20)
                val info = android.media.MediaCodec.BufferInfo()
                while (true) {
                    val size = extractor.readSampleData(buffer, 0)
                    if (size < 0) break
                    info.set(0, size, extractor.sampleTime, extractor.sampleFlags)
                    muxer.writeSampleData(tracks.getValue(extractor.sampleTrackIndex), buffer, info)
                    if (duration > 0) {
                        val progress = (extractor.sampleTime.toFloat() / duration).coerceIn(0f, 1f)
                        main.post { callback.onProgress(id, progress) }
                    }
                    extractor.advance()
                }
                muxer.stop()
                main.post { callback.onTransformationCompleted(id) }
            } catch (e: Exception) {
                main.post { callback.onError(id, e, null) }
            } finally {
                extractor.release()
                runCatching { muxer?.release() }
            }
        }
    }
}
