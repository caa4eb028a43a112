/*
 * Holds the player and listener that registerSpeedListener passed to player.F; its b hands that
 * same listener instance to player.u0.
 */
package player.ui;

import E0.DisposableEffectResult;

import media.player.PlayerWrapper;

public final class PlayerListenerRegistration implements DisposableEffectResult {
    final PlayerWrapper player;
    final PlaybackSpeedListener listener;

    public PlayerListenerRegistration(PlayerWrapper player, PlaybackSpeedListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public void b() {
        this.player.u0(this.listener);
    }
}
