package playstate

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

// Used by the lecture player's screens: what a player shows at one moment, and the play/pause
// toggle its buttons run.

/** A player's state: its [playbackState] (Player.STATE_*), whether it plays, its error, progress, what it allows and its speed. */
data class PlayState(
    val playbackState: Int = Player.STATE_IDLE,
    val isPlaying: Boolean = false,
    val error: PlaybackException? = null,
    val progress: Progress? = null,
    val availability: Availability? = null,
    val speed: Float = 1f,
) {
    /** Where playback stands, in milliseconds; [fraction] is 0..1. */
    data class Progress(val position: Long, val bufferedPosition: Long, val duration: Long) {
        val fraction: Float get() = if (duration > 0) (position.toFloat() / duration).coerceIn(0f, 1f) else 0f
    }

    /** What the player allows now. */
    data class Availability(val canPlayPause: Boolean, val canSeek: Boolean)

    val isBuffering: Boolean get() = playbackState == Player.STATE_BUFFERING

    companion object {
        /** The state of [player] now. */
        fun of(player: Player): PlayState = PlayState(
            playbackState = player.playbackState,
            isPlaying = player.isPlaying,
            error = player.playerError,
            progress = if (player.duration > 0) Progress(player.currentPosition, player.bufferedPosition, player.duration) else null,
            availability = Availability(
                canPlayPause = player.isCommandAvailable(Player.COMMAND_PLAY_PAUSE),
                canSeek = player.isCommandAvailable(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM),
            ),
            speed = player.playbackParameters.speed,
        )
    }
}

/** The play/pause toggle of the player's buttons. */
object PlaybackControls {
    /** Pauses a playing [player]; otherwise prepares it if idle, rewinds it if ended, and plays. */
    fun click(player: Player) {
        if (player.isPlaying) {
            player.pause()
            return
        }
        if (player.playbackState == Player.STATE_IDLE) player.prepare()
        if (player.playbackState == Player.STATE_ENDED) player.seekToDefaultPosition()
        player.play()
    }
}
