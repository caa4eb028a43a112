package player.events

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.Player
import kotlinx.coroutines.delay

// Used by the lesson screen: a player's progress and events, reported while the screen is started.

/** Where playback stands, in milliseconds. */
data class PlayerProgress(val position: Long, val bufferedPosition: Long, val duration: Long)

/** A player event: the player's state changed ([Player.STATE_*]), playing started/stopped, or it failed. */
sealed class PlayerEvent {
    data class StateChanged(val playbackState: Int) : PlayerEvent()
    data class PlayingChanged(val isPlaying: Boolean) : PlayerEvent()
    data class Error(val error: Throwable) : PlayerEvent()
}

/**
 * While [lifecycleOwner] is started, reports [player]'s progress to [onProgress] every half second
 * as it plays, and its events to [onEvent].
 */
@Composable
fun observePlayer(player: Player, lifecycleOwner: LifecycleOwner, onProgress: (PlayerProgress) -> Unit, onEvent: (PlayerEvent) -> Unit) {
    val progress = rememberUpdatedState(onProgress)
    val event = rememberUpdatedState(onEvent)
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) = event.value(PlayerEvent.StateChanged(playbackState))
            override fun onIsPlayingChanged(isPlaying: Boolean) = event.value(PlayerEvent.PlayingChanged(isPlaying))
            override fun onPlayerError(error: androidx.media3.common.PlaybackException) = event.value(PlayerEvent.Error(error))
        }
        player.addListener(listener)
        onDispose { player.removeListener(listener) }
    }
    LaunchedEffect(player, lifecycleOwner) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            while (true) {
                if (player.isPlaying) progress.value(PlayerProgress(player.currentPosition, player.bufferedPosition, player.duration))
                delay(500)
            }
        }
    }
}
