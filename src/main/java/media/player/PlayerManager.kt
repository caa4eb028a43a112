package media.player

import android.app.PendingIntent
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import app.config.AppConfig2

/**
 * The shared audio player (stories, playlists, content audio); it takes audio focus and pauses
 * when the output becomes noisy, such as on unplugging headphones.
 */
class PlayerManager(context: Context) : PlayerWrapper(
    ExoPlayer.Builder(context.applicationContext)
        .setAudioAttributes(
            AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).setUsage(C.USAGE_MEDIA).build(),
            true
        )
        .setHandleAudioBecomingNoisy(true)
) {
    /**
     * How a list is played: [id] and [type] say what is playing (1 playlist, 2 timed playlist,
     * 3 night stories, 4 a content's audio); the four flags say whether the listener may seek,
     * skip forward, skip back and pause (a timed playlist plays like a radio); [index] and
     * [position] say where to start; at [endAt] (epoch ms, 0 for never) playback stops;
     * [pendingIntent] opens the screen of what plays.
     */
    data class PlaybackOptions @JvmOverloads constructor(
        val id: Long,
        val type: Int,
        val playWhenReady: Boolean,
        val canSeek: Boolean = true,
        val canSkipNext: Boolean = true,
        val canSkipPrevious: Boolean = true,
        val canPause: Boolean = true,
        val index: Int = 0,
        val position: Long = 0L,
        val endAt: Long = 0L,
        val pendingIntent: PendingIntent? = null,
        val title: String? = null
    )

    /** The session over this player that media browsers and controllers (MediaPlayService) join. */
    val mediaSession: MediaSession by lazy { MediaSession.Builder(AppConfig2.context, this).build() }

    private val handler = Handler(Looper.getMainLooper())
    private val stopAtEnd = Runnable { stop() }

    /** The options of what plays now, or null before anything was queued. */
    var playbackOptions: PlaybackOptions? = null
        private set

    fun setPlaybackOptions(options: PlaybackOptions) {
        playbackOptions = options
        handler.removeCallbacks(stopAtEnd)
        if (options.endAt > 0) handler.postDelayed(stopAtEnd, (options.endAt - System.currentTimeMillis()).coerceAtLeast(0))
        playWhenReady = options.playWhenReady
    }

    /** Replaces the queue with [items] and starts where [options] say. */
    fun enqueue(items: List<MediaItem>, options: PlaybackOptions) {
        setMediaItems(items, options.index.coerceIn(0, (items.size - 1).coerceAtLeast(0)), options.position)
        setPlaybackOptions(options)
        prepare()
    }

    /** Plays [mediaItem] from its start in place of the queue. */
    fun play(mediaItem: MediaItem) {
        setMediaItem(mediaItem)
        prepare()
        play()
    }

    companion object {
        /** Built on first use, on the thread of that use. */
        @get:JvmName("shared")
        val instance: PlayerManager by lazy { PlayerManager(AppConfig2.context) }

        fun getInstance(): PlayerManager = instance

        fun get(): PlayerManager = instance
    }
}
