/*
 * Each collected page index first pauses any current player on the main context, then writes a
 * label into observable state.
 */
package app.exam.chapter

import kotlinx.coroutines.flow.FlowCollector
import app.extensions.withMainContext
import androidx.compose.runtime.MutableState
import media.player.PlayerWrapper

class PageCollector(
    private val output: MutableState<String>,
    private val tag: String,
    private val position: Int,
    private val playerState: MutableState<PlayerWrapper?>
): FlowCollector<Int>{

    override suspend fun emit(value: Int) {
        withMainContext {
            playerState.value?.pause()
        }
        // Index 0 is shown as 1.
        output.value = "${value + 1}  ${tag}  ${position}"
    }


}
