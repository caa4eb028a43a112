package app.player.list;

import M2.E_2;
import M2.M_2;
import M2.Q_2;
import M2.S_2;
import M2.T_2;
import M2.U;
import M2.c_2;
import M2.d0_2;
import M2.i0_2;
import M2.m0_2;
import M2.p_2;
import M2.s0_2;

import base.BaseItemView;
import adapter.ToolbarContentsCallback;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;

import androidx.lifecycle.K_2;
import androidx.media3.ui.PlayerView;

import com.norletor.mahak.component.player.model.Stream;
import com.norletor.mahak.component.player.ui.view.PlayerItemUI;
import com.norletor.mahak.component.player.ui.view.video.FullScreenPlayerDialog;

import app.config.AppConfig2;

import app.action.CrashReporter;

import gi.O_2;
import gi.x_2;
import gi.y_2;

import app.ids.ViewIds;

import java.util.List;

import app.media3.MediaSaverKt;
import app.media3.StreamLauncherKt;

import media.player.MediaPlayer;
import media.player.PlayerHolder;
import media.player.PlayerWrapper;

import wi.t_2;

/**
 * Holds at most one player and shares the livePlayer slot with other holders; the listener moves
 * that slot to the holder that is playing or ready.
 */
public abstract class StreamPlayerHolder extends ToolbarContentsCallback {
    private final K_2 livePlayer;
    private PlayerWrapper player;
    private final T_2.d_2 playerListener;
    private View fullScreenButton;

    public StreamPlayerHolder(PlayerItemUI ui, K_2 livePlayer) {
        super(ui);
        this.livePlayer = livePlayer;
        this.playerListener = new T_2.d_2() {
            @Override
            public void A0(float value) {
                U.K(this, value);
            }

            @Override
            public void B0(T_2 player, T_2.c_2 value) {
                U.h(this, player, value);
            }

            @Override
            public void H0(boolean flag, int value) {
                U.v(this, flag, value);
            }

            @Override
            public void I0(long value) {
                U.C(this, value);
            }

            @Override
            public void J0(Q_2 error) {
                // Playback errors are logged and reported; unlike m0, there is no null check here.
                Wl.a_2.a.i(error);
                CrashReporter.INSTANCE.e(error);
            }

            @Override
            public void K(int value) {
                U.A(this, value);
            }

            @Override
            public void M0(long value) {
                U.l(this, value);
            }

            // While this holder is playing, pauses the shared live player if it plays another stream and takes its place.
            @Override
            public void N0(boolean flag, int reason) {
                PlayerWrapper player = StreamPlayerHolder.this.getPlayer();
                // Only a holder whose own player is playing may take over the live slot.
                if (player == null || !player.isPlaying()) {
                    return;
                }
                StreamPlayerHolder streamPlayerHolder = StreamPlayerHolder.this;
                PlayerWrapper livePlayerValue = (PlayerWrapper) StreamPlayerHolder.getLivePlayer(streamPlayerHolder).f();
                // Stops when there is no live player or the t_2.d check on both current URIs
                // holds.
                if (livePlayerValue == null || t_2.d(livePlayerValue.getCurrentUri(), streamPlayerHolder.getPlayer().getCurrentUri())) {
                    return;
                }
                StreamPlayerHolder streamPlayerHolder2 = StreamPlayerHolder.this;
                try {
                    x_2.a_2 companion = x_2.g;
                    livePlayerValue.pause();
                    x_2.b(O_2.a);
                } catch (Throwable error) {
                    x_2.a_2 companion2 = x_2.g;
                    x_2.b(y_2.a(error));
                }
                // The old live player is paused first so two streams do not play at once; the slot
                // then points to this holder's player.
                StreamPlayerHolder.getLivePlayer(streamPlayerHolder2).q(streamPlayerHolder2.getPlayer());
            }

            @Override
            public void Q(int value) {
                U.s(this, value);
            }

            @Override
            public void Q0(c_2 value) {
                U.a(this, value);
            }

            @Override
            public void R(boolean flag) {
                U.k(this, flag);
            }

            @Override
            public void R0(boolean flag) {
                U.j(this, flag);
            }

            @Override
            public void T(T_2.e_2 oldPosition, T_2.e_2 newPosition, int reason) {
                U.y(this, oldPosition, newPosition, reason);
            }

            @Override
            public void U(int value) {
                U.b(this, value);
            }

            // State 1 hides the full-screen button; state 3 shows it and makes this holder's player the live one.
            @Override
            public void V(int state) {
                // Any state other than 1 shows the button; only state 3 also claims the live slot.
                if (state != 1) {
                    if (state == 3) {
                        View fullScreenButton = StreamPlayerHolder.getFullScreenButton(StreamPlayerHolder.this);
                        if (fullScreenButton != null) {
                            fullScreenButton.setVisibility(0);
                        }
                        if (t_2.d(StreamPlayerHolder.getLivePlayer(StreamPlayerHolder.this).f(), StreamPlayerHolder.this.getPlayer())) {
                            // This player is already in the live slot, so the button is shown and
                            // nothing else changes.
                            return;
                        }
                        StreamPlayerHolder streamPlayerHolder = StreamPlayerHolder.this;
                        PlayerWrapper livePlayerValue = (PlayerWrapper) StreamPlayerHolder.getLivePlayer(streamPlayerHolder).f();
                        if (livePlayerValue != null) {
                            Object outcome;
                            try {
                                x_2.a_2 companion = x_2.g;
                                livePlayerValue.pause();
                                outcome = x_2.b(O_2.a);
                            } catch (Throwable error) {
                                x_2.a_2 companion2 = x_2.g;
                                outcome = x_2.b(y_2.a(error));
                            }
                            x_2.a(outcome);
                        }
                        // Set only after pausing the old live player, so only this holder's player
                        // stays active.
                        StreamPlayerHolder.getLivePlayer(streamPlayerHolder).q(StreamPlayerHolder.this.getPlayer());
                        return;
                    }
                    View fullScreenButton2 = StreamPlayerHolder.getFullScreenButton(StreamPlayerHolder.this);
                    if (fullScreenButton2 == null) {
                        return;
                    }
                    fullScreenButton2.setVisibility(0);
                    return;
                }
                View fullScreenButton3 = StreamPlayerHolder.getFullScreenButton(StreamPlayerHolder.this);
                if (fullScreenButton3 == null) {
                    return;
                }
                fullScreenButton3.setVisibility(8);
            }

            @Override
            public void W(d0_2 value, int reason) {
                U.G(this, value, reason);
            }

            @Override
            public void Z(boolean flag) {
                U.D(this, flag);
            }

            @Override
            public void a0(i0_2 value) {
                U.H(this, value);
            }

            @Override
            public void c0(E_2 mediaItem, int reason) {
                U.m(this, mediaItem, reason);
            }

            @Override
            public void d0(T_2.b_2 value) {
                U.c(this, value);
            }

            @Override
            public void e(boolean flag) {
                U.E(this, flag);
            }

            @Override
            public void e0(p_2 value) {
                U.f(this, value);
            }

            @Override
            public void f0(int value, boolean flag) {
                U.g(this, value, flag);
            }

            @Override
            public void g0(long value) {
                U.B(this, value);
            }

            @Override
            public void h(s0_2 value) {
                U.J(this, value);
            }

            @Override
            public void i0(M2.K_2 value) {
                U.n(this, value);
            }

            @Override
            public void l0() {
                U.z(this);
            }

            @Override
            public void m0(Q_2 error) {
                // The error may arrive null here; only non-null errors are logged and reported.
                if (error != null) {
                    Wl.a_2.a.i(error);
                    CrashReporter.INSTANCE.e(error);
                }
            }

            @Override
            public void n0(M2.K_2 value) {
                U.w(this, value);
            }

            @Override
            public void o(M_2 value) {
                U.o(this, value);
            }

            @Override
            public void q(O2.d_2 value) {
                U.d(this, value);
            }

            @Override
            public void q0(m0_2 value) {
                U.I(this, value);
            }

            @Override
            public void s0(int first, int second) {
                U.F(this, first, second);
            }

            @Override
            public void u0(int value) {
                U.x(this, value);
            }

            @Override
            public void v(S_2 value) {
                U.q(this, value);
            }

            @Override
            public void x(List list) {
                U.e(this, list);
            }

            @Override
            public void y0(boolean flag) {
                U.i(this, flag);
            }
        };
        View view = ui.getPlayerView();
        View button = view != null ? view.findViewById(ViewIds.fullScreenButton) : null;
        if (button != null) {
            // Hidden until the listener sees a state other than 1; with no button,
            // fullScreenButton stays null and all visibility updates are skipped.
            button.setVisibility(8);
            button.setOnClickListener(clicked -> openFullScreen(this, ui, clicked));
        }
        this.fullScreenButton = button;
    }

    public static O_2 configureFullScreenDialog(final StreamPlayerHolder streamPlayerHolder, final View view, final PlayerItemUI playerItemUI, final wi.K_2 intRef, FullScreenPlayerDialog.DialogOptions dialogOptions) {
        // Reads the field when the dialog opens, so a released holder hands the dialog a null
        // player.
        dialogOptions.setDialogCallback(streamPlayerHolder.player);
        // Dismissing the dialog restores the saved orientation and reattaches the player to the
        // inline view.
        dialogOptions.setDismissAction(() -> restoreFromFullScreen(view, playerItemUI, intRef, streamPlayerHolder));
        return O_2.a;
    }

    // Remembers the current orientation, switches to landscape and opens the full-screen dialog.
    public static void openFullScreen(StreamPlayerHolder streamPlayerHolder, PlayerItemUI playerItemUI, View view) {
        wi.K_2 intRef = new wi.K_2();
        // Stays 1 when the context is not an Activity; restoring is then skipped as well, since it
        // needs the same Activity.
        intRef.f = 1;
        Context context = view.getContext();
        final Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null) {
            Configuration configuration = activity.getResources().getConfiguration();
            int orientation = configuration.orientation;
            intRef.f = orientation;
            // setRequestedOrientation(0) asks for landscape; the request is skipped when the
            // configuration reports 0.
            if (orientation != 0) {
                activity.setRequestedOrientation(0);
            }
        }
        final View view2 = view;
        final PlayerItemUI playerItemUI2 = playerItemUI;
        final StreamPlayerHolder streamPlayerHolder2 = streamPlayerHolder;
        Context context2 = view.getContext();
        // configureFullScreenDialog captures intRef, so the dismiss action can read the
        // orientation saved here.
        MediaSaverKt.showVideoDialog(context2, dialogOptions -> configureFullScreenDialog(streamPlayerHolder2, view2, playerItemUI2, intRef, (FullScreenPlayerDialog.DialogOptions) dialogOptions));
    }

    // Restores the remembered orientation and re-attaches the player to the inline view.
    public static O_2 restoreFromFullScreen(View view, PlayerItemUI playerItemUI, wi.K_2 intRef, StreamPlayerHolder streamPlayerHolder) {
        Context context = view.getContext();
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null) {
            Configuration configuration = activity.getResources().getConfiguration();
            int currentOrientation = configuration.orientation;
            int savedOrientation = intRef.f;
            // Returning in the same orientation as the saved one makes no new request.
            if (currentOrientation != savedOrientation) {
                activity.setRequestedOrientation(savedOrientation);
            }
        }
        PlayerView playerView = playerItemUI.getPlayerView();
        if (playerView != null) {
            // PlayerView ignores setting the player it already holds, so clearing it first forces
            // a fresh binding after the dialog used the same player.
            playerView.setPlayer(null);
            playerView.setPlayer(streamPlayerHolder.player);
        }
        return O_2.a;
    }

    /**
     * Static accessors let the anonymous listener reach the private fields.
     */
    public static final View getFullScreenButton(StreamPlayerHolder streamPlayerHolder) {
        return streamPlayerHolder.fullScreenButton;
    }

    public static final K_2 getLivePlayer(StreamPlayerHolder streamPlayerHolder) {
        return streamPlayerHolder.livePlayer;
    }

    /**
     * Called back by resolveStreamSource with the resolved player, so type 5 streams play the
     * original URL on it.
     */
    private static O_2 attachMediaSource(StreamPlayerHolder streamPlayerHolder, String url, MediaPlayer mediaPlayer) {
        streamPlayerHolder.playUri(mediaPlayer, url);
        return O_2.a;
    }

    /**
     * Returns null when nothing was started: no URL, or a type other than 1 or 5. Type 5 goes
     * through resolveStreamSource; type 1 plays directly.
     */
    public final Object playStream(Stream stream, vi.a_2 getToken) {
        String url = stream.getUrl();
        if (url == null) {
            return null;
        }
        int type = stream.getType();
        if (type != 1) {
            if (type != 5) {
                return null;
            }
            StreamLauncherKt.resolveStreamSource(stream, getUi().getContext(), AppConfig2.INSTANCE.isGeneralApp(), mediaPlayer -> attachMediaSource(this, url, (MediaPlayer) mediaPlayer));
            return O_2.a;
        }
        PlayerWrapper playerWrapper = this.player;
        // An existing PlayerHolder is reused; any other wrapper, or none, is replaced by a new
        // PlayerHolder.
        if (playerWrapper instanceof PlayerHolder) {
            playUri(playerWrapper, url);
            return O_2.a;
        }
        playUri(new PlayerHolder(getUi().getContext(), false, 2, null), url);
        return O_2.a;
    }

    public final PlayerWrapper getPlayer() {
        return this.player;
    }

    /**
     * A second call does nothing more, since the field is already null.
     */
    public final void releasePlayer() {
        PlayerWrapper playerWrapper = this.player;
        if (playerWrapper != null) {
            playerWrapper.release();
        }
        this.player = null;
    }

    public final void attachPlayer(PlayerWrapper playerWrapper, Uri uri) {
        // A null wrapper releases the current player and clears the field instead of attaching
        // anything.
        if (playerWrapper != null) {
            playerWrapper.u0(this.playerListener);
            playerWrapper.F(this.playerListener);
            E_2 mediaItem = new E_2.c_2().d(uri.toString()).i(uri).a();
            playerWrapper.v0(mediaItem);
            this.player = playerWrapper;
        } else {
            PlayerWrapper playerWrapper2 = this.player;
            if (playerWrapper2 != null) {
                playerWrapper2.release();
            }
            this.player = null;
        }
        // The UI is bound in both branches, with null when the player was cleared; views that are
        // not a PlayerItemUI are left alone.
        BaseItemView view = getUi();
        PlayerItemUI playerItemUI = view instanceof PlayerItemUI ? (PlayerItemUI) view : null;
        if (playerItemUI != null) {
            playerItemUI.bindPlayer(playerWrapper);
        }
    }

    // Falls back to Uri.EMPTY when the address cannot be parsed.
    public final void playUri(PlayerWrapper playerWrapper, String mediaUri) {
        Object parsed;
        try {
            x_2.a_2 companion = x_2.g;
            parsed = x_2.b(Uri.parse(mediaUri));
        } catch (Throwable error) {
            x_2.a_2 companion2 = x_2.g;
            parsed = x_2.b(y_2.a(error));
        }
        Uri fallback = Uri.EMPTY;
        // attachPlayer still runs after a parse failure, so the wrapper gets Uri.EMPTY instead of
        // keeping its old item.
        if (x_2.g(parsed)) {
            parsed = fallback;
        }
        attachPlayer(playerWrapper, (Uri) parsed);
    }
}
