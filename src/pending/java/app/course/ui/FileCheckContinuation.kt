/*
 * Sets state to whether the player's current item is active, or false when there is none.
 */
package app.course.ui

import androidx.compose.runtime.MutableState
import app.player.PlayState

private suspend fun fileCheckContinuation(
    state: MutableState<Boolean?>,
    playState: PlayState,
) {
    val current = playState.current()
    val ok = current?.isActive() ?: false
    state.value = ok
}
