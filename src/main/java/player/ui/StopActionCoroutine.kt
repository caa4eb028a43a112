/*
 * Suspending action that stops playback through the wrapped player.
 */
package player.ui

import media.player.PlayerWrapper

class StopActionCoroutine(
    private val player: PlayerWrapper
) {
    suspend operator fun invoke() {
        player.stop()
    }
}
