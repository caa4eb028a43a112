/*
 * Collects page indices from a flow. For each index it first pauses the current player, if there
 * is one, on the main context, and then rewrites the status text.
 */
package app.exam

import androidx.compose.runtime.MutableState
import app.extensions.withMainContext
import media.player.PlayerWrapper

import kotlinx.coroutines.flow.FlowCollector

internal class StatusUpdater(
    private val statusText: MutableState<String>,
    private val label: String,
    private val total: Int,
    private val playerState: MutableState<PlayerWrapper?>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        withMainContext {
            val player = playerState.value
            player?.pause()
        }
        // The index is shown one-based, so index 0 with a total of 5 gives "1  label  5".
        statusText.value = "${value + 1}  $label  $total"
    }
}
