/*
 * Passes the player, controller, state reference and lifecycle owner unchanged to
 * restoreStateAndPlay.
 */
package app.exam

import androidx.lifecycle.LifecycleOwner
import media.player.PlayerWrapper
import playback.PlaybackController
import kotlin.jvm.internal.Ref

internal suspend fun restoreState(player: PlayerWrapper, controller: PlaybackController, stateRef: Ref.ObjectRef<Any?>, lifecycleOwner: LifecycleOwner) {
    restoreStateAndPlay(player, controller, stateRef, lifecycleOwner)
}
