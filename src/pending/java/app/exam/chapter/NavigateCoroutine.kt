/*
 * Forwards the player, play state, intent reference and scope unchanged to updatePlaybackPosition.
 */
package app.exam.chapter

import androidx.lifecycle.s_2
import media.player.PlayerWrapper
import playback.PlayState
import kotlin.jvm.internal.Ref

suspend fun navigate(player: PlayerWrapper, it: PlayState, intent: Ref.ObjectRef<*>, scope: s_2) {
    updatePlaybackPosition(player,it,intent,scope)
}
