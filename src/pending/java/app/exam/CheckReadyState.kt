/*
 * Stores true only when the controller has a state and that state is ready; a null state stores
 * false.
 */
package app.exam

import androidx.compose.runtime.MutableState
import playback.PlaybackController

internal suspend fun checkReadyState(readyState: MutableState<Boolean>, controller: PlaybackController) {
    readyState.value = controller.state()?.isReady() == true
}
