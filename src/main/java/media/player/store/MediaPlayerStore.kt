package media.player.store

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import media.player.PlayerWrapper
import media.player.state.PlayerState

// Used by the exam question screens: the players of one screen, one per media url, each with its
// Compose state; all are released when the screen leaves composition.
class MediaPlayerStore {
    private val players = LinkedHashMap<String, PlayerWrapper>()
    private val states = HashMap<String, PlayerState>()

    fun get(url: String): PlayerWrapper? = players[url]

    /** The player for [url]; [create] builds it on first use. */
    fun getOrCreate(url: String, create: () -> PlayerWrapper): PlayerWrapper =
        players.getOrPut(url) { create().also { states[url] = PlayerState() } }

    fun stateOf(url: String): PlayerState? = states[url]

    fun state(url: String): PlayerState? = stateOf(url)

    fun release() {
        players.values.forEach { it.release() }
        players.clear()
        states.clear()
    }
}

@Composable
fun rememberMediaPlayerStore(): MediaPlayerStore {
    val store = remember { MediaPlayerStore() }
    DisposableEffect(store) { onDispose { store.release() } }
    return store
}
