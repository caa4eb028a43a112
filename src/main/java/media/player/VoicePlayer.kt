package media.player

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL

/**
 * The player of voices and short audio (comments, messages, readers, background music). Besides
 * playing, it reads the bytes of an item once someone asks for its waveform (a listener is set,
 * or getWaveform is called) and hands them out as the item's waveform (one signed byte a sample,
 * as the waveform views draw them), kept by media id (by URI when the item has no id).
 */
class VoicePlayer(builder: ExoPlayer.Builder) : PlayerWrapper(builder) {

    /** Gets the waveform of the item the player was given with setMediaItem. */
    interface WaveformListener {
        fun onWaveform(mediaItem: MediaItem, data: ByteArray)
    }

    /** Gets the waveform of any item of the playlist as it arrives. */
    interface DataListener {
        fun onDataReceived(mediaItem: MediaItem, data: ByteArray)
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val waveforms = HashMap<String, ByteArray>()
    private val loading = HashSet<String>()
    private val dataListeners = ArrayList<DataListener>()
    private var waveformListener: WaveformListener? = null

    @JvmOverloads
    constructor(context: Context, configure: ExoPlayer.Builder.() -> Unit = {}) :
        this(ExoPlayer.Builder(context).apply(configure))

    init {
        addListener(object : Player.Listener {
            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                if (waveformListener == null && dataListeners.isEmpty()) return
                for (i in 0 until mediaItemCount) loadWaveform(getMediaItemAt(i))
            }
        })
    }

    fun setWaveformListener(listener: WaveformListener?) {
        waveformListener = listener
    }

    fun addDataListener(listener: DataListener) {
        dataListeners.add(listener)
    }

    fun removeDataListener(listener: DataListener) {
        dataListeners.remove(listener)
    }

    /** The waveform read so far for this item, or null while it is still loading or failed. */
    fun getWaveform(mediaItem: MediaItem): ByteArray? {
        loadWaveform(mediaItem)
        return waveforms[keyOf(mediaItem)]
    }

    private fun keyOf(mediaItem: MediaItem): String =
        mediaItem.mediaId.ifEmpty { mediaItem.localConfiguration?.uri?.toString().orEmpty() }

    private fun loadWaveform(mediaItem: MediaItem) {
        val uri = mediaItem.localConfiguration?.uri ?: return
        val key = keyOf(mediaItem)
        if (waveforms.containsKey(key) || !loading.add(key)) return
        scope.launch {
            val data = withContext(Dispatchers.IO) {
                runCatching { URL(uri.toString()).openStream().use { it.readBytes() } }.getOrNull()
            }
            loading.remove(key)
            if (data == null) return@launch
            waveforms[key] = data
            waveformListener?.onWaveform(mediaItem, data)
            dataListeners.toList().forEach { it.onDataReceived(mediaItem, data) }
        }
    }

    override fun release() {
        scope.cancel()
        super.release()
    }
}
