package player.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.media3.common.Player
import kotlinx.coroutines.delay
import playstate.PlayState

// Used by VideoPlayerUI, PlayLecturePortraitUI and CourseInfoScreen: a box whose content follows a
// player's state.

/** A box over [modifier] whose [content] is given [player]'s state, kept current while shown. */
@Composable
fun PlayerUI(modifier: Modifier = Modifier, player: Player, content: @Composable BoxScope.(PlayState) -> Unit) {
    val state = rememberPlayState(player)
    Box(modifier) { content(state.value) }
}

/** [player]'s state: updated on each player event, and every half second while it plays. */
@Composable
fun rememberPlayState(player: Player): State<PlayState> {
    val state = remember(player) { mutableStateOf(PlayState.of(player)) }
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                state.value = PlayState.of(player)
            }
        }
        player.addListener(listener)
        onDispose { player.removeListener(listener) }
    }
    LaunchedEffect(player) {
        while (true) {
            delay(500)
            if (player.isPlaying) state.value = PlayState.of(player)
        }
    }
    return state
}
