package app.talvobex.ui;

import M2.K_2;
import M2.M_2;
import M2.MediaItem;
import M2.Player;
import M2.Q_2;
import M2.S_2;
import M2.Timeline;
import M2.U;
import M2.i0_2;
import M2.m0_2;
import M2.p_2;
import M2.s0_2;

import files.FileNames;

import state.ReadState;

import android.net.Uri;

import androidx.media3.exoplayer.ExoPlayer;

import com.norletor.mahak.component.player.ui.service.ServiceBgMusic;

import app.config.AppConfig2;
import app.guide.GuideFiles;
import app.talvobex.model.TalvoBex;

import media.player.PlayerWrapper;
import media.player.PlayerHolder;
import media.player.PlayerManager;

import app.log.AppLogger;

import java.io.File;
import java.util.List;

import wi.Intrinsics;

/**
 * Single app-wide player for guides. currentGuide is the guide last started, and it is cleared
 * when playback goes idle or ends.
 */
public final class GuidePlayer extends PlayerWrapper {
    public static final GuidePlayer instance = new GuidePlayer();

    private static TalvoBex currentGuide;

    static {
        // Registered once, in the static block. Every callback except V only forwards to the U
        // defaults.
        instance.F(new Player.Listener() {
            @Override
            public void A0(float volume) {
                U.K(this, volume);
            }

            @Override
            public void B0(Player player, Player.Events events) {
                U.h(this, player, events);
            }

            @Override
            public void H0(boolean flag, int i) {
                U.v(this, flag, i);
            }

            @Override
            public void I0(long value) {
                U.C(this, value);
            }

            @Override
            public void J0(Q_2 value) {
                U.t(this, value);
            }

            @Override
            public void K(int i) {
                U.A(this, i);
            }

            @Override
            public void M0(long value) {
                U.l(this, value);
            }

            @Override
            public void N0(boolean flag, int i) {
                U.p(this, flag, i);
            }

            @Override
            public void Q(int i) {
                U.s(this, i);
            }

            @Override
            public void Q0(M2.c_2 value) {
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
            public void T(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int i) {
                U.y(this, oldPosition, newPosition, i);
            }

            @Override
            public void U(int i) {
                U.b(this, i);
            }

            @Override
            public void V(int i) {
                AppLogger.Companion.log("on playback state changed: " + i);
                // Idle or ended: mark the guide as done and forget it
                if (i == 1 || i == 4) {
                    ReadState state;
                    TalvoBex guide = instance.getCurrentGuide();
                    // A guide may have no ReadState; then only the reference is cleared.
                    if (guide != null && (state = guide.getState()) != null) {
                        state.setValue(true);
                    }
                    // Clearing matters to GuidePopup.showGuide, which treats a request for the
                    // current guide as a request to close it.
                    instance.setCurrentGuide(null);
                }
            }

            @Override
            public void W(Timeline timeline, int i) {
                U.G(this, timeline, i);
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
            public void c0(MediaItem mediaItem, int i) {
                U.m(this, mediaItem, i);
            }

            @Override
            public void d0(Player.Commands commands) {
                U.c(this, commands);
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
            public void f0(int i, boolean flag) {
                U.g(this, i, flag);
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
            public void i0(K_2 value) {
                U.n(this, value);
            }

            @Override
            public void l0() {
                U.z(this);
            }

            @Override
            public void m0(Q_2 value) {
                U.u(this, value);
            }

            @Override
            public void n0(K_2 value) {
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
            public void s0(int width, int height) {
                U.F(this, width, height);
            }

            @Override
            public void u0(int i) {
                U.x(this, i);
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
        });
    }

    private GuidePlayer() {
        super(new ExoPlayer.Builder(AppConfig2.instance.getContext()).k(true));
    }

    public final TalvoBex getCurrentGuide() {
        return currentGuide;
    }

    /**
     * Works as a toggle. Calling again with the guide that is playing stops it and returns. The
     * same guide when not playing is started again. A different guide replaces the current one.
     */
    public final void playGuide(TalvoBex guide) {
        Intrinsics.checkNotNullParameter(guide, "guide");

        if (Intrinsics.areEqual(currentGuide, guide)) {
            if (isPlaying()) {
                AppLogger.Companion.log("guide is already playing so should stop");
                stop();
                return;
            }
        } else {
            // Switching away mid-play marks the previous guide done here and clears it before
            // stop(), instead of leaving that to the idle callback.
            if (isPlaying()) {
                AppLogger.Companion.log("old guide is playing so should stop");
                TalvoBex previous = currentGuide;
                if (previous != null) {
                    ReadState state = previous.getState();
                    if (state != null) {
                        state.setValue(true);
                    }
                }
                currentGuide = null;
                stop();
            }
            AppLogger.Companion.log("inited last guide");
            currentGuide = guide;
        }

        // Other players are paused and background music is stopped, so the guide is the only
        // audio.
        PlayerHolder.Companion.getInstance().pause();
        PlayerManager.Companion.getInstance().pause();
        ServiceBgMusic.Companion.stop(AppConfig2.instance.getContext());

        // A downloaded copy in the guide directory, named from the media URL, is preferred.
        // Without it, the remote URL is streamed.
        File file = new File(GuideFiles.instance.guideDir(), FileNames.fromUrl(guide.getMedia().getUrl()));
        File local = file.exists() ? file : null;

        Uri uri = local != null ? Uri.fromFile(local) : Uri.parse(guide.getMedia().getUrl());
        AppLogger.Companion.log("guide uri: " + uri);

        MediaItem mediaItem = new MediaItem.Builder().d(guide.getMedia().getUrl()).i(uri).a();
        Intrinsics.checkNotNullExpressionValue(mediaItem, "build(...)");

        C(mediaItem, true);
        d();
        g();
    }

    public final void setCurrentGuide(TalvoBex guide) {
        currentGuide = guide;
    }
}
