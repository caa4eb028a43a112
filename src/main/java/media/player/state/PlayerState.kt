package media.player.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.media3.common.Player

// Used by the exam question screens: what a screen shows of one player.

/** Whether play/pause may be offered, and where playback stands. */
data class PlaybackInfo(
    val id: String,
    val playPauseEnabled: Boolean,
    val playWhenReady: Boolean,
    val playbackState: Int,
) {
    constructor(id: String, playPauseEnabled: Boolean, playbackState: Int, playWhenReady: Boolean) :
        this(id, playPauseEnabled, playWhenReady, playbackState)

    val isPlaying: Boolean
        get() = playWhenReady && playbackState != Player.STATE_ENDED && playbackState != Player.STATE_IDLE
}

/** Position, buffered position and duration in ms. */
data class PlaybackProgress(val id: String, val position: Long, val bufferedPosition: Long, val duration: Long) {
    val fraction: Float
        get() = if (duration > 0) (position.toFloat() / duration).coerceIn(0f, 1f) else 0f
}

/** Compose state of one player, filled by the screen's player listener. */
class PlayerState {
    var playback: PlaybackInfo? by mutableStateOf(null)
    var progress: PlaybackProgress? by mutableStateOf(null)
}

/** Pauses a playing player; else plays it, from the start once it has ended. */
fun togglePlayPause(player: Player) {
    if (player.playWhenReady && player.playbackState != Player.STATE_ENDED) {
        player.pause()
    } else {
        if (player.playbackState == Player.STATE_IDLE) player.prepare()
        if (player.playbackState == Player.STATE_ENDED) player.seekToDefaultPosition()
        player.play()
    }
}
