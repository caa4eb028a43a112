/*
 * Binds one list item to a media player and keeps a MutableLiveData passed to the constructor
 * pointing at the item player treated as live. playStream chooses or creates a player by stream
 * type and hands it to playUri, which parses the address, and then to attachPlayer, which
 * registers the listener, sets the media item and binds the player to the item UI. The listener
 * claims the live slot for this holder's player when it becomes ready or starts playing, pausing
 * the previous occupant, and shows or hides the full-screen button. Opening full screen saves the
 * requested orientation and shows a dialog whose dismissal restores it and reattaches the player
 * inline.
 */
package app.player.list;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import base.BaseItemView;
import holder.BaseHolder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.media3.ui.PlayerView;

import com.norletor.mahak.component.player.model.Stream;
import com.norletor.mahak.component.player.ui.view.PlayerItemUI;
import com.norletor.mahak.component.player.ui.view.video.FullScreenPlayerDialog;

import app.config.AppConfig2;

import app.action.CrashReporter;

import app.log.AppLogger;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import app.ids.ViewIds;

import java.util.Objects;

import app.media3.MediaSaverKt;
import app.media3.StreamLauncherKt;

import media.player.MediaPlayer;
import media.player.PlayerHolder;
import media.player.PlayerWrapper;


public abstract class StreamPlayerHolder extends BaseHolder {
    /**
     * Read and written only through getLivePlayer; its value is cast to PlayerWrapper, so it must
     * hold a PlayerWrapper or null.
     */
    private final MutableLiveData livePlayer;
    /**
     * Null until attachPlayer gets a non-null wrapper; releasePlayer and attachPlayer(null) set it
     * back to null.
     */
    private PlayerWrapper player;
    /**
     * One instance per holder, so attachPlayer can remove and re-add exactly this listener.
     */
    private final Player.Listener playerListener;
    /**
     * Null when the item has no player view or the view has no child with
     * ViewIds.fullScreenButton.
     */
    private View fullScreenButton;

    public StreamPlayerHolder(PlayerItemUI ui, MutableLiveData livePlayer) {
        super(ui);
        this.livePlayer = livePlayer;
        this.playerListener = new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                // Playback errors are logged and reported; unlike onPlayerErrorChanged, there is no null check here.
                AppLogger.INSTANCE.e(error);
                CrashReporter.INSTANCE.reportException(error);
            }

            // While this holder is playing, pauses the shared live player if it plays another stream and takes its place.
            @Override
            public void onPlayWhenReadyChanged(boolean flag, int reason) {
                PlayerWrapper player = StreamPlayerHolder.this.getPlayer();
                if (player == null || !player.isPlaying()) {
                    return;
                }
                StreamPlayerHolder streamPlayerHolder = StreamPlayerHolder.this;
                // The live value may belong to another holder or to this one.
                PlayerWrapper livePlayerValue = (PlayerWrapper) StreamPlayerHolder.getLivePlayer(streamPlayerHolder).getValue();
                // Stops when there is no live player or the Objects.equals check on both current URIs
                // holds.
                if (livePlayerValue == null || Objects.equals(livePlayerValue.getCurrentUri(), streamPlayerHolder.getPlayer().getCurrentUri())) {
                    return;
                }
                StreamPlayerHolder streamPlayerHolder2 = StreamPlayerHolder.this;
                try {
                    // A failing pause is ignored so the slot still passes to this holder's player.
                    livePlayerValue.pause();
                } catch (Throwable error) {
                }
                StreamPlayerHolder.getLivePlayer(streamPlayerHolder2).setValue(streamPlayerHolder2.getPlayer());
            }

            // STATE_IDLE hides the full-screen button; STATE_READY shows it and makes this holder's player the live one.
            @Override
            public void onPlaybackStateChanged(int state) {
                // Any state other than STATE_IDLE shows the button; only STATE_READY also claims the live slot.
                if (state != Player.STATE_IDLE) {
                    if (state == Player.STATE_READY) {
                        View fullScreenButton = StreamPlayerHolder.getFullScreenButton(StreamPlayerHolder.this);
                        if (fullScreenButton != null) {
                            fullScreenButton.setVisibility(View.VISIBLE);
                        }
                        // Example: when this holder's player already fills the slot, the button is
                        // shown and the method returns here, so the player never pauses itself.
                        if (Objects.equals(StreamPlayerHolder.getLivePlayer(StreamPlayerHolder.this).getValue(), StreamPlayerHolder.this.getPlayer())) {
                            return;
                        }
                        StreamPlayerHolder streamPlayerHolder = StreamPlayerHolder.this;
                        PlayerWrapper livePlayerValue = (PlayerWrapper) StreamPlayerHolder.getLivePlayer(streamPlayerHolder).getValue();
                        if (livePlayerValue != null) {
                            try {
                                livePlayerValue.pause();
                            } catch (Throwable error) {
                            }
                        }
                        StreamPlayerHolder.getLivePlayer(streamPlayerHolder).setValue(StreamPlayerHolder.this.getPlayer());
                        return;
                    }
                    // Non-idle states other than STATE_READY, such as buffering or ended, only
                    // show the button and leave the live slot alone.
                    View fullScreenButton2 = StreamPlayerHolder.getFullScreenButton(StreamPlayerHolder.this);
                    if (fullScreenButton2 == null) {
                        return;
                    }
                    fullScreenButton2.setVisibility(View.VISIBLE);
                    return;
                }
                View fullScreenButton3 = StreamPlayerHolder.getFullScreenButton(StreamPlayerHolder.this);
                if (fullScreenButton3 == null) {
                    return;
                }
                fullScreenButton3.setVisibility(View.GONE);
            }

            @Override
            public void onPlayerErrorChanged(PlaybackException error) {
                if (error != null) {
                    AppLogger.INSTANCE.e(error);
                    CrashReporter.INSTANCE.reportException(error);
                }
            }

        };
        View view = ui.getPlayerView();
        View button = view != null ? view.findViewById(ViewIds.fullScreenButton) : null;
        if (button != null) {
            // Hidden until the listener sees a state other than STATE_IDLE; with no button,
            // fullScreenButton stays null and all visibility updates are skipped.
            button.setVisibility(View.GONE);
            // The lambda reads the holder's player only when the dialog is built, so a click uses
            // whatever player is attached at that moment.
            button.setOnClickListener(clicked -> openFullScreen(this, ui, clicked));
        }
        this.fullScreenButton = button;
    }

    /**
     * Builder callback for showVideoDialog: gives the dialog the holder's current player and
     * schedules restoreFromFullScreen for dismissal, sharing the same IntRef. Returns Unit to
     * satisfy the Kotlin function type.
     */
    public static Unit configureFullScreenDialog(final StreamPlayerHolder streamPlayerHolder, final View view, final PlayerItemUI playerItemUI, final Ref.IntRef intRef, FullScreenPlayerDialog.DialogOptions dialogOptions) {
        dialogOptions.setDialogCallback(streamPlayerHolder.player);
        dialogOptions.setDismissAction(() -> restoreFromFullScreen(view, playerItemUI, intRef, streamPlayerHolder));
        return Unit.INSTANCE;
    }

    // Remembers the requested orientation, switches to landscape and opens the full-screen dialog.
    public static void openFullScreen(StreamPlayerHolder streamPlayerHolder, PlayerItemUI playerItemUI, View view) {
        // A mutable box shared by the dismiss lambda; its initial value stays only when the view's
        // context is not an Activity.
        Ref.IntRef intRef = new Ref.IntRef();
        intRef.element = 1;
        Context context = view.getContext();
        // A context that is not itself an Activity skips all orientation handling, both here and
        // on restore.
        final Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null) {
            Configuration configuration = activity.getResources().getConfiguration();
            int orientation = configuration.orientation;
            // Saves the requested orientation, not configuration.orientation, because the
            // requested value is what restoreFromFullScreen puts back.
            intRef.element = activity.getRequestedOrientation();
            if (orientation != 0) {
                activity.setRequestedOrientation(0);
            }
        }
        final View view2 = view;
        final PlayerItemUI playerItemUI2 = playerItemUI;
        final StreamPlayerHolder streamPlayerHolder2 = streamPlayerHolder;
        Context context2 = view.getContext();
        MediaSaverKt.showVideoDialog(context2, dialogOptions -> configureFullScreenDialog(streamPlayerHolder2, view2, playerItemUI2, intRef, (FullScreenPlayerDialog.DialogOptions) dialogOptions));
    }

    // Restores the remembered orientation and re-attaches the player to the inline view.
    public static Unit restoreFromFullScreen(View view, PlayerItemUI playerItemUI, Ref.IntRef intRef, StreamPlayerHolder streamPlayerHolder) {
        // Same Activity check as openFullScreen, so a non-Activity context only reattaches the
        // player.
        Context context = view.getContext();
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null) {
            int savedOrientation = intRef.element;
            // Returning with the same requested orientation as the saved one makes no new request.
            if (activity.getRequestedOrientation() != savedOrientation) {
                activity.setRequestedOrientation(savedOrientation);
            }
        }
        PlayerView playerView = playerItemUI.getPlayerView();
        if (playerView != null) {
            // Clearing first forces PlayerView to rebind, because setting the player it already
            // holds does nothing. If the holder's player is null, the view ends up with no player.
            playerView.setPlayer(null);
            playerView.setPlayer(streamPlayerHolder.player);
        }
        return Unit.INSTANCE;
    }

    /**
     * Static accessors let the anonymous listener read these private fields.
     */
    public static final View getFullScreenButton(StreamPlayerHolder streamPlayerHolder) {
        return streamPlayerHolder.fullScreenButton;
    }

    public static final MutableLiveData getLivePlayer(StreamPlayerHolder streamPlayerHolder) {
        return streamPlayerHolder.livePlayer;
    }

    /**
     * Callback target for resolveStreamSource: plays the stream's original URL on the player it
     * supplies.
     */
    private static Unit attachMediaSource(StreamPlayerHolder streamPlayerHolder, String url, MediaPlayer mediaPlayer) {
        streamPlayerHolder.playUri(mediaPlayer, url);
        return Unit.INSTANCE;
    }

    /**
     * Returns null when the URL is null or the type is neither 1 nor 5, and Unit otherwise;
     * getToken is not read. Example: type 1 with a PlayerHolder already attached reuses it, type 1
     * with none creates a new PlayerHolder, and type 5 lets resolveStreamSource provide the
     * player.
     */
    public final Object playStream(Stream stream, Function0 getToken) {
        String url = stream.getUrl();
        if (url == null) {
            return null;
        }
        int type = stream.getType();
        if (type != 1) {
            if (type != 5) {
                return null;
            }
            // For type 5 this holder's current player is not reused; the player comes from the
            // callback.
            StreamLauncherKt.resolveStreamSource(stream, getUi().getContext(), AppConfig2.instance.isGeneralApp(), mediaPlayer -> attachMediaSource(this, url, (MediaPlayer) mediaPlayer));
            return Unit.INSTANCE;
        }
        PlayerWrapper playerWrapper = this.player;
        // Only a PlayerHolder is reused; a null player or any other wrapper type leads to a new
        // PlayerHolder.
        if (playerWrapper instanceof PlayerHolder) {
            playUri(playerWrapper, url);
            return Unit.INSTANCE;
        }
        playUri(new PlayerHolder(getUi().getContext(), false), url);
        return Unit.INSTANCE;
    }

    public final PlayerWrapper getPlayer() {
        return this.player;
    }

    /**
     * Repeat calls find null and only reassign null.
     */
    public final void releasePlayer() {
        PlayerWrapper playerWrapper = this.player;
        if (playerWrapper != null) {
            playerWrapper.release();
        }
        this.player = null;
    }

    public final void attachPlayer(PlayerWrapper playerWrapper, Uri uri) {
        if (playerWrapper != null) {
            // Removing first keeps a single registration when the same wrapper is attached again,
            // for example on every playStream call that reuses a PlayerHolder.
            playerWrapper.removeListener(this.playerListener);
            playerWrapper.addListener(this.playerListener);
            // The URI string doubles as the media ID.
            MediaItem mediaItem = new MediaItem.Builder().setMediaId(uri.toString()).setUri(uri).build();
            playerWrapper.setMediaItem(mediaItem);
            this.player = playerWrapper;
        } else {
            // A null wrapper clears the holder, releasing any current player first.
            PlayerWrapper playerWrapper2 = this.player;
            if (playerWrapper2 != null) {
                playerWrapper2.release();
            }
            this.player = null;
        }
        BaseItemView view = getUi();
        // bindPlayer receives the argument as given, including null; a UI that is not a
        // PlayerItemUI is not bound.
        PlayerItemUI playerItemUI = view instanceof PlayerItemUI ? (PlayerItemUI) view : null;
        if (playerItemUI != null) {
            playerItemUI.bindPlayer(playerWrapper);
        }
    }

    // Falls back to Uri.EMPTY when the address cannot be parsed.
    public final void playUri(PlayerWrapper playerWrapper, String mediaUri) {
        Object parsed;
        try {
            // Any exception thrown while parsing, for example on a null string, is caught and
            // leads to the fallback below.
            parsed = Uri.parse(mediaUri);
        } catch (Throwable error) {
            parsed = null;
        }
        Uri fallback = Uri.EMPTY;
        if (parsed == null) {
            parsed = fallback;
        }
        attachPlayer(playerWrapper, (Uri) parsed);
    }
}
