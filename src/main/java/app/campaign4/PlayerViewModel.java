package app.campaign4;

import androidx.media3.common.Player;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import app.config.AppConfig2;
import app.extensions.UiExtensionsKt;
import app.viewmodel.ProducerViewModelFactory;

import java.util.List;

import media.player.PlayerHolder;
import media.player.VoicePlayer;

import app.log.AppLogger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * Owns one VoicePlayer with playerListener attached from construction until onCleared() detaches the
 * listener and releases the player.
 */
public final class PlayerViewModel extends ViewModel {

    public static final Factory Companion = new Factory(null);
    /**
     * Field initializers run before the constructor body, so playerListener is non-null when it is
     * passed to addListener.
     */
    private final PlayerListener playerListener = new PlayerListener();

    private final VoicePlayer player;

    public PlayerViewModel() {
        player = new VoicePlayer(
                AppConfig2.instance.getContext(),
                builder -> kotlin.Unit.INSTANCE);
        // The same listener instance must be passed to removeListener in onCleared(), or it stays attached.
        player.addListener(playerListener);
    }

    @Override
    protected void onCleared() {
        // Keep this order: detach the listener, then stop, then release, then super.onCleared(). Release
        // must stay after every other call on the player.
        this.player.removeListener(this.playerListener);
        this.player.stop();
        this.player.release();
        super.onCleared();
    }

    public static final class Factory {

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        private static PlayerViewModel create() {
            return new PlayerViewModel();
        }

        /**
         * Returns the activity-scoped instance. The factory only ever calls the no-argument
         * constructor.
         */
        public final PlayerViewModel getInstance(FragmentActivity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            ProducerViewModelFactory factory = new ProducerViewModelFactory(
                    () -> create()
            );
            return (PlayerViewModel) UiExtensionsKt.viewModelFor(activity, Reflection.getOrCreateKotlinClass(PlayerViewModel.class),
                    factory);
        }

        private Factory() {
        }
    }

    public final VoicePlayer getPlayer() {
        return this.player;
    }

    /**
     * Only onPlaybackStateChanged has its own behaviour. Every other callback forwards to the
     * matching default in Player.Listener with this listener.
     */
    private final class PlayerListener implements Player.Listener {

        // State 3 is ready, state 4 is ended.
        @Override
        public void onPlaybackStateChanged(int state) {
            // On state 3 with getPlayWhenReady() true, it pauses the PlayerHolder instance and returns. On state
            // 3 with getPlayWhenReady() false, nothing happens.
            if (state == Player.STATE_READY) {
                if (PlayerViewModel.this.getPlayer().getPlayWhenReady()) {
                    AppLogger.Companion.log("player is ready and play when ready");
                    PlayerHolder.Companion.getInstance().pause();
                    return;
                }
                return;
            }
            // Every state other than 3 and 4 is ignored.
            if (state != Player.STATE_ENDED) {
                return;
            }
            // State 4 calls setPlayWhenReady(false) on this view model's player, not on PlayerHolder.
            PlayerViewModel.this.getPlayer().setPlayWhenReady(false);
        }

    }
}
