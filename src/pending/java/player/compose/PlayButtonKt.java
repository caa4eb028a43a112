/*
 * Renders a play control as a 40-unit clipped box. The box's click calls onClick only when
 * playState's error object is non-null and ready. A play or pause icon is drawn only in that same
 * ready case, and a progress indicator is added when enabled is true. PlayButton first records
 * which parameters changed in the dirty bit mask, then either lays out the box or skips. Either
 * way it registers a restart lambda that calls recompose, which calls PlayButton again with the
 * same arguments. callOnClick and progressOf are the bodies of the remembered lambdas, so a new
 * lambda is built only when the parameter it captures is marked changed.
 */
package player.compose;

import A0.P_2;
import A0.S_2;
import A0.j0_2;

import E0.C1_2;
import E0.P0_2;
import E0.b1_2;
import E0.p_2;
import E0.z_2;

import N1.i_2;

import S0.k_2;
import S0.m_2;

import W0.e_2;

import Z0.H1_2;
import Z0.v0_2;

import androidx.compose.foundation.layout.r;

import f0.l_2;

import f1.s_2;

import gi.O_2;

import java.util.Objects;

import p0.g_2;

import p1.I_2;

import playback.PlayState;
import playback.PlaybackError;
import playback.PlaybackProgress;

import app.ui.playpause.PlayPauseVectorKt;

import vi.a_2;

import wi.t_2;

public abstract class PlayButtonKt {

    public static final void PlayButton(m_2 modifier, final PlayState playState, boolean enabled, final a_2 onClick, E0.m_2 composer, final int changed, final int defaults) {
        int dirty;
        t_2.i(playState, "playState");

        t_2.i(onClick, "onClick");
        E0.m_2 restarted = composer.i(2012914329);
        // Collect the "changed" bits of every parameter that has not been marked stable by the caller.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else {
            dirty = changed;
            if ((changed & 6) == 0) {
                dirty |= restarted.U(modifier) ? 4 : 2;
            }
        }
        if ((changed & 48) == 0) {
            dirty |= ((changed & 64) == 0 ? restarted.U(playState) : restarted.G(playState)) ? 32 : 16;
        }
        boolean isEnabled;
        if ((defaults & 4) != 0) {
            dirty |= 384;
            isEnabled = enabled;
        } else if ((changed & 384) == 0) {
            isEnabled = enabled;
            dirty |= restarted.a(isEnabled) ? 256 : 128;
        } else {
            isEnabled = enabled;
        }
        if ((changed & 3072) == 0) {
            dirty |= restarted.G(onClick) ? 2048 : 1024;
        }
        // 1170 is 1024+128+16+2, the lowest marker of all four slots, and 1171 adds bit 0. If the
        // masked value equals 1170, every parameter carries only that marker and bit 0 is clear,
        // so the body is skipped and the else branch calls L.
        if (restarted.o((dirty & 1171) != 1170, dirty & 1)) {
            // Defaults are applied only here, inside the branch that runs the body. Skipped runs
            // keep the values they were given.
            if ((defaults & 1) != 0) {
                modifier = m_2.a_5;
            }
            if ((defaults & 4) != 0) {
                isEnabled = false;
            }
            if (p_2.H()) {
                p_2.P(2012914329, dirty, -1, "com.example.app.component.player.ui.compose.PlayButton (PlayButton.kt:36)");
            }
            m_2 clippedModifier = e_2.a(r.r(androidx.compose.foundation.b_2.c(m_2.a_5, S_2.a.a(restarted, S_2.b).a(), g_2.f()).j(modifier), i_2.l(40)), g_2.f());
            PlaybackError playbackError = playState.getError();
            // Clicks are disabled when there is no error object, and also when the error object is
            // not ready.
            boolean clickEnabled = playbackError != null ? playbackError.isReady() : false;
            // The interaction source is created once and stored. Later runs get the same instance
            // back from E.
            Object rememberedSource = restarted.E();
            E0.m_2.a_2 composerCompanion = E0.m_2.a;
            if (rememberedSource == composerCompanion.a()) {
                rememberedSource = l_2.a();
                restarted.s(rememberedSource);
            }
            f0.m_2 interactionSource = (f0.m_2) rememberedSource;
            boolean onClickChanged = (dirty & 7168) == 2048;
            Object clickCallback = restarted.E();
            if (onClickChanged || clickCallback == composerCompanion.a()) {
                clickCallback = (a_2) () -> callOnClick(onClick);
                restarted.s(clickCallback);
            }
            m_2 clickableModifier = androidx.compose.foundation.d_2.d(clippedModifier, interactionSource, null, clickEnabled, null, null, (a_2) clickCallback, 24, null);
            I_2 measurePolicy = androidx.compose.foundation.layout.d_2.g(S0.e_2.a.e(), false);
            int compositeKeyHash = E0.i_2.a(restarted, 0);
            z_2 localMap = restarted.q();
            m_2 materializedModifier = k_2.e(restarted, clickableModifier);
            r1.g_2.a_2 nodeFactory = r1.g_2.z;
            a_2 constructor = nodeFactory.a();
            if (!Objects.nonNull(restarted.l())) {
                E0.i_2.c();
            }
            // J opens the layout node and v at the end of the body closes it. Every call to V in
            // between is matched by one call to O.
            restarted.J();
            if (restarted.g()) {
                restarted.y(constructor);
            } else {
                restarted.r();
            }
            E0.m_2 updater = C1_2.a(restarted);
            C1_2.b(updater, measurePolicy, nodeFactory.c());
            C1_2.b(updater, localMap, nodeFactory.e());
            vi.p_2 setCompositeKeyHash = nodeFactory.b();
            // The key hash is written when the node is being inserted or when the stored value
            // differs from compositeKeyHash. Otherwise it is left alone.
            if (updater.g() || !t_2.d(updater.E(), compositeKeyHash)) {
                updater.s(compositeKeyHash);
                updater.w(compositeKeyHash, setCompositeKeyHash);
            }
            C1_2.b(updater, materializedModifier, nodeFactory.d());
            androidx.compose.foundation.layout.f_2 boxScope = androidx.compose.foundation.layout.f_2.a;
            PlaybackError currentError = playState.getError();
            if (currentError == null) {
                restarted.V(-1215282299);
                restarted.O();
            } else {
                restarted.V(-1215282298);
                // The icon is drawn only when the error object is ready. Otherwise only an empty
                // group is opened.
                if (currentError.isReady()) {
                    restarted.V(946691572);
                    boolean playing = currentError.isPlaying();

                    // The pause form is shown only when isPlaying is true and getPlaybackState is
                    // neither 1 nor 4.
                    boolean showPause = playing && currentError.getPlaybackState() != 1 && currentError.getPlaybackState() != 4;
                    s_2 icon = PlayPauseVectorKt.rememberPlayPauseVector(showPause, 0L, null, restarted, 0, 6);
                    long tint = S_2.a.a(restarted, S_2.b).x();
                    P_2.a(icon, null, r.e(m_2.a_5, 0.6f), tint, restarted, s_2.M | 432, 0);
                } else {
                    restarted.V(944800975);
                }
                restarted.O();
                restarted.O();
            }
            if (isEnabled) {
                restarted.V(-1214722593);
                long indicatorColor = v0_2.n(S_2.a.a(restarted, S_2.b).t(), 0.6f, 0.0f, 0.0f, 0.0f, 14, null);
                float strokeWidth = i_2.l(2);
                long trackColor = v0_2.b.g();
                int strokeCap = H1_2.b.b();
                m_2 indicatorModifier = r.r(m_2.a_5, i_2.l(36));

                // The progress lambda is rebuilt when playState's slot equals the 32 marker, or
                // when bit 64 is set and G reports playState.
                boolean playStateChanged = (dirty & 112) == 32 || ((dirty & 64) != 0 && restarted.G(playState));
                Object progressCallback = restarted.E();
                if (playStateChanged || progressCallback == composerCompanion.a()) {
                    // The lambda reads the fraction each time it is invoked, so progress is read
                    // when the indicator calls it rather than when this code runs.
                    progressCallback = (a_2) () -> progressOf(playState);
                    restarted.s(progressCallback);
                }
                j0_2.a((a_2) progressCallback, indicatorModifier, indicatorColor, strokeWidth, trackColor, strokeCap, 0.0f, restarted, 27696, 64);
            } else {
                restarted.V(-1217120381);
            }
            restarted.O();
            restarted.v();
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            restarted.L();
        }
        // The effectively-final copies hold the values after defaults were applied. The restart
        // lambda captures these together with the original changed and defaults.
        final m_2 finalModifier = modifier;
        final boolean finalEnabled = isEnabled;
        b1_2 scope = restarted.m();
        if (scope != null) {
            scope.a((nextComposer, nextChanged) -> recompose(finalModifier, playState, finalEnabled, onClick, changed, defaults, (E0.m_2) nextComposer, (Integer) nextChanged));
        }
    }

    private static final O_2 callOnClick(a_2 onClick) {
        onClick.c();
        return O_2.a;
    }

    /**
     * Returns 0.0f when getProgress is null, and otherwise the fraction unchanged.
     */
    private static final float progressOf(PlayState playState) {
        PlaybackProgress progress = playState.getProgress();
        return progress != null ? progress.getFraction() : 0.0f;
    }

    /**
     * ignoredChanged is not used. changed is passed on with bit 0 set through P0_2.a, and defaults
     * is passed as it was received.
     */
    private static final O_2 recompose(m_2 modifier, PlayState playState, boolean enabled, a_2 onClick, int changed, int defaults, E0.m_2 composer, int ignoredChanged) {
        PlayButton(modifier, playState, enabled, onClick, composer, P0_2.a(changed | 1), defaults);
        return O_2.a;
    }
}
