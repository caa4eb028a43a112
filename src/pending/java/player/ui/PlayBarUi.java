/*
 * Renders a clickable badge showing the current playback rate, with a speed caption beside it in a
 * row, and keeps that badge in step with the player. SpeedControl seeds a remembered state from
 * player.c() and registers a PlaybackSpeedListener through registerListener, so that each v(...)
 * callback overwrites that state; the L_2 returned there hands the listener back to player.u0. A
 * click runs cycleSpeed, which reads the state, picks the next rate and passes new parameters to
 * player.j. The label changes only when the listener writes the reported parameters back into the
 * state. recomposeSpeedControl calls SpeedControl again with the same arguments.
 */
package player.ui;

import A0.Q0_2;

import B1.T_2;

import E0.C1_2;
import E0.L_2;
import E0.M_2;
import E0.P0_2;
import E0.o1_2;
import E0.p_2;
import E0.v0_2;
import E0.z_2;

import M2.E_2;
import M2.K_2;
import M2.Q_2;
import M2.S_2;
import M2.U;
import M2.c_2;
import M2.d0_2;
import M2.i0_2;
import M2.m0_2;
import M2.s0_2;

import N1.y_2;

import S0.k_2;
import S0.m_2;

import androidx.compose.foundation.d_2;
import androidx.compose.foundation.layout.o_2;

import app.extensions.NumberFormatKt;
import app.resources.ids.StringIds;

import b0.f_2;

import gi.O_2;

import h0.i_2;

import java.util.List;
import java.util.Objects;

import p1.I_2;

import r1.g_2;

import vi.a_2;

import wi.t_2;

public abstract class PlayBarUi {

    /**
     * Bit 1 of i2 marks modifier as defaulted. i carries per-argument flag bits: modifier uses
     * bits 2 and 4 (mask 6), and player uses bits 16 and 32 (mask 48), with bit 64 selecting G
     * over U for the player check. The filled-in copy of these bits is i3.
     */
    public static final void SpeedControl(m_2 modifier, n6.b_2 player, E0.m_2 composer, int i, int i2) {
        int i3;
        m_2 currentModifier;
        t_2.i(player, "player");
        E0.m_2 composerStartRestartGroup = composer.i(1208369872);
        // i4 is nonzero only when the caller left modifier to its default.
        int i4 = i2 & 1;

        // Three cases fill the modifier bits of i3. A defaulted modifier ORs in 6. When (i & 6) is
        // 0, composer.U chooses between 4 and 2. Otherwise the caller's bits are copied unchanged.
        if (i4 != 0) {
            i3 = i | 6;
            currentModifier = modifier;
        } else if ((i & 6) == 0) {
            currentModifier = modifier;
            i3 = i | (composerStartRestartGroup.U(currentModifier) ? 4 : 2);
        } else {
            currentModifier = modifier;
            i3 = i;
        }

        // Player bits are added only if i has none: 32 when the check returns true, 16 otherwise.
        // Bit 64 of i switches that check from U to G.
        if ((i & 48) == 0) {
            i3 |= ((i & 64) == 0 ? composerStartRestartGroup.U(player) : composerStartRestartGroup.G(player)) ? 32 : 16;
        }
        // The body runs only when composer.o returns true; otherwise L() is called. Its first
        // argument is false exactly when i3 & 19 equals 18, which needs bit 0 clear, bit 1 set and
        // bit 16 set. For example, i3 = 18 or i3 = 22 both give 18.
        if (!composerStartRestartGroup.o((i3 & 19) != 18, i3 & 1)) {
            composerStartRestartGroup.L();
        } else {
            // The default is substituted inside this branch, and currentModifier then also feeds
            // the re-run lambda at the end.
            if (i4 != 0) {
                currentModifier = m_2.a_5;
            }
            // Paired with the p_2.O() call at the end of this branch, each behind its own p_2.H()
            // check.
            if (p_2.H()) {
                p_2.P(1208369872, i3, -1, "com.norletor.mahak.module.lms.ui.view.player.SpeedControlUI (PlayBarUI.kt:36)");
            }
            // The slot is filled only when E() returns the companion.a() marker, so later passes
            // reuse the same state object and the listener's writes are kept. The initial value
            // comes from player.c().
            Object objRememberedValue = composerStartRestartGroup.E();
            E0.m_2.a_2 companion = E0.m_2.a;
            if (objRememberedValue == companion.a()) {
                objRememberedValue = o1_2.k(player.c(), null, 2, null);
                composerStartRestartGroup.s(objRememberedValue);
            }
            v0_2 state = (v0_2) objRememberedValue;
            // Each pass builds a fresh listener, but it wraps the one remembered state.
            PlaybackSpeedListener playbackSpeedListener = new PlaybackSpeedListener(state);
            S0.e_2.b_2 centerVertically = S0.e_2.a.g();
            // Row layout with vertical centering and the horizontal arrangement from h0.b_2.a.f().
            I_2 measurePolicyRowMeasurePolicy = i_2.a(h0.b_2.a.f(), centerVertically, composerStartRestartGroup, 48);
            int rememberedValueCollectKeyHashFromComposable = E0.i_2.a(composerStartRestartGroup, 0);
            z_2 localMap = composerStartRestartGroup.q();
            m_2 modifierMaterialize = k_2.e(composerStartRestartGroup, currentModifier);
            g_2.a_2 companion2 = g_2.z;
            a_2 expressionOfUnit = companion2.a();
            // When composer.l() is null, E0.i_2.c() is called before the node is set up.
            if (!Objects.nonNull(composerStartRestartGroup.l())) {
                E0.i_2.c();
            }
            composerStartRestartGroup.J();
            // If g() is true the node factory from companion2.a() goes to y(); otherwise r() is
            // called.
            if (composerStartRestartGroup.g()) {
                composerStartRestartGroup.y(expressionOfUnit);
            } else {
                composerStartRestartGroup.r();
            }
            E0.m_2 composerConstructorImpl = C1_2.a(composerStartRestartGroup);
            C1_2.b(composerConstructorImpl, measurePolicyRowMeasurePolicy, companion2.c());
            C1_2.b(composerConstructorImpl, localMap, companion2.e());
            vi.p_2 setCompositeKeyHash = companion2.b();
            // The key hash is stored and applied only when g() is true or the stored value differs
            // from it, so an unchanged hash causes no write.
            if (composerConstructorImpl.g() || !t_2.d(composerConstructorImpl.E(), rememberedValueCollectKeyHashFromComposable)) {
                composerConstructorImpl.s(rememberedValueCollectKeyHashFromComposable);
                composerConstructorImpl.w(rememberedValueCollectKeyHashFromComposable, setCompositeKeyHash);
            }
            C1_2.b(composerConstructorImpl, modifierMaterialize, companion2.d());
            h0.m_2 rowScopeHelper = h0.m_2.a;
            // The label is the rate field a of the current S_2, formatted by formatFloatSimple,
            // with " x" appended.
            String strFormatFloatSimple = NumberFormatKt.formatFloatSimple(((S_2) state.getValue()).a, 0, 1, null) + " x";
            A0.S_2 appTheme = A0.S_2.a;
            int i5 = A0.S_2.b;

            T_2 textStyle = appTheme.c(composerStartRestartGroup, i5).b();
            long sp = y_2.f(12);
            m_2.a_2 modifierCompanion = m_2.a_5;
            float borderWidth = 1;
            // Border width and corner radius are converted with N1.i_2.l before use; the border
            // color is the theme's t().
            float borderWidthDp = N1.i_2.l(borderWidth);
            long borderColor = appTheme.a(composerStartRestartGroup, i5).t();
            float cornerRadius = 4;
            // The same rounded shape of radius 4 is given to both the border and the wrapping
            // W0.e_2.a call.
            m_2 borderedModifier = W0.e_2.a(f_2.f(modifierCompanion, borderWidthDp, borderColor, p0.g_2.c(N1.i_2.l(cornerRadius))), p0.g_2.c(N1.i_2.l(cornerRadius)));
            // i6 == 32 means the player bits report true. Otherwise, with bit 64 set, G(player) is
            // asked directly. Either way the click lambda is rebuilt so it captures the current
            // player rather than a stale one.
            int i6 = i3 & 112;
            boolean playerChanged = i6 == 32 || (i3 & 64) != 0 && composerStartRestartGroup.G(player);
            Object objRememberedValue2 = composerStartRestartGroup.E();
            if (playerChanged || objRememberedValue2 == companion.a()) {
                objRememberedValue2 = (a_2) () -> cycleSpeed(state, player);
                composerStartRestartGroup.s(objRememberedValue2);
            }
            m_2 clickableModifier = d_2.f(borderedModifier, false, null, null, (a_2) objRememberedValue2, 7, null);
            float horizontalPadding = 5;
            // Padding values are 5, 2, 5 and borderWidth (1).
            m_2 paddedModifier = o_2.l(clickableModifier, N1.i_2.l(horizontalPadding), N1.i_2.l(2), N1.i_2.l(horizontalPadding), N1.i_2.l(borderWidth));

            // The rate label uses size y_2.f(12) and the theme text style.
            Q0_2.b(strFormatFloatSimple, paddedModifier, 0L, sp, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composerStartRestartGroup, 3072, 0, 65524);
            // The caption text comes from StringIds.speedLabel and uses the smaller size y_2.f(10)
            // with no modifier.
            String strStringResource = w1.h_2.b(StringIds.speedLabel, composerStartRestartGroup, 0);
            T_2 textStyle2 = appTheme.c(composerStartRestartGroup, i5).b();

            long sp2 = y_2.f(10);

            Q0_2.b(strStringResource, null, 0L, sp2, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle2, composerStartRestartGroup, 3072, 0, 65526);
            boolean playerChanged2 = i6 == 32 || (i3 & 64) != 0 && composerStartRestartGroup.G(player);
            // The effect lambda is rebuilt when the listener check or the player check reports
            // true, or on first use.
            boolean effectKeysChanged = composerStartRestartGroup.U(playbackSpeedListener) | playerChanged2;
            Object objRememberedValue3 = composerStartRestartGroup.E();
            if (effectKeysChanged || objRememberedValue3 == companion.a()) {
                objRememberedValue3 = (vi.l_2) scope -> registerListener(player, playbackSpeedListener, (M_2) scope);
                composerStartRestartGroup.s(objRememberedValue3);
            }
            // player is passed as the effect key, alongside the lambda that registers the listener
            // and returns the L_2 used to hand it back.
            E0.P_2.c(player, (vi.l_2) objRememberedValue3, composerStartRestartGroup, 0);
            composerStartRestartGroup.v();
            if (p_2.H()) {
                p_2.O();
            }
        }
        // Runs on both branches. When m() returns non-null, the lambda given to it re-invokes
        // SpeedControl with the same player, i and i2, plus the modifier in effect.
        E0.b1_2 scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.m();
        if (scopeUpdateScopeEndRestartGroup != null) {
            m_2 modifier2 = currentModifier;
            scopeUpdateScopeEndRestartGroup.a((updatedComposer, changed) -> recomposeSpeedControl(modifier2, player, i, i2, (E0.m_2) updatedComposer, (Integer) changed));
        }
    }

    /**
     * Passes the listener to player.F at once and returns an L_2 whose b() passes that same
     * instance to player.u0, so both calls act on one object. The DisposableEffect receiver is
     * only null-checked.
     */
    private static final L_2 registerListener(final n6.b_2 player, final PlaybackSpeedListener listener, M_2 DisposableEffect) {
        t_2.i(DisposableEffect, "$this$DisposableEffect");

        player.F(listener);
        return new L_2() {
            @Override
            public void b() {
                player.u0(listener);
            }
        };
    }

    // Keeps the displayed speed in sync with the player's playback parameters.
    public static final class PlaybackSpeedListener implements M2.T_2.d_2 {
        /**
         * Shared with SpeedControl and cycleSpeed; v(...) is the only method in this class that
         * writes it.
         */
        final v0_2 state;

        PlaybackSpeedListener(v0_2 state) {
            this.state = state;
        }

        /**
         * Every override except v forwards unchanged to a static method of U, passing this first
         * and then its own arguments.
         */
        @Override
        public void A0(float f) {
            U.K(this, f);
        }

        @Override
        public void B0(M2.T_2 player, M2.T_2.c_2 events) {
            U.h(this, player, events);
        }

        @Override
        public void H0(boolean z, int i) {
            U.v(this, z, i);
        }

        @Override
        public void I0(long l1) {
            U.C(this, l1);
        }

        @Override
        public void J0(Q_2 error) {
            U.t(this, error);
        }

        @Override
        public void K(int i) {
            U.A(this, i);
        }

        @Override
        public void M0(long l1) {
            U.l(this, l1);
        }

        @Override
        public void N0(boolean z, int i) {
            U.p(this, z, i);
        }

        @Override
        public void Q(int i) {
            U.s(this, i);
        }

        @Override
        public void Q0(c_2 attributes) {
            U.a(this, attributes);
        }

        @Override
        public void R(boolean z) {
            U.k(this, z);
        }

        @Override
        public void R0(boolean z) {
            U.j(this, z);
        }

        @Override
        public void T(M2.T_2.e_2 oldPosition, M2.T_2.e_2 newPosition, int i) {
            U.y(this, oldPosition, newPosition, i);
        }

        @Override
        public void U(int i) {
            U.b(this, i);
        }

        @Override
        public void V(int i) {
            U.r(this, i);
        }

        @Override
        public void W(d0_2 timeline, int i) {
            U.G(this, timeline, i);
        }

        @Override
        public void Z(boolean z) {
            U.D(this, z);
        }

        @Override
        public void a0(i0_2 parameters) {
            U.H(this, parameters);
        }

        @Override
        public void c0(E_2 mediaItem, int i) {
            U.m(this, mediaItem, i);
        }

        @Override
        public void d0(M2.T_2.b_2 commands) {
            U.c(this, commands);
        }

        @Override
        public void e(boolean z) {
            U.E(this, z);
        }

        @Override
        public void e0(M2.p_2 deviceInfo) {
            U.f(this, deviceInfo);
        }

        @Override
        public void f0(int i, boolean z) {
            U.g(this, i, z);
        }

        @Override
        public void g0(long l1) {
            U.B(this, l1);
        }

        @Override
        public void h(s0_2 videoSize) {
            U.J(this, videoSize);
        }

        @Override
        public void i0(K_2 metadata) {
            U.n(this, metadata);
        }

        @Override
        public void l0() {
            U.z(this);
        }

        @Override
        public void m0(Q_2 error) {
            U.u(this, error);
        }

        @Override
        public void n0(K_2 metadata) {
            U.w(this, metadata);
        }

        @Override
        public void o(M2.M_2 metadata) {
            U.o(this, metadata);
        }

        @Override
        public void q(O2.d_2 cueGroup) {
            U.d(this, cueGroup);
        }

        @Override
        public void q0(m0_2 tracks) {
            U.I(this, tracks);
        }

        @Override
        public void s0(int i, int i2) {
            U.F(this, i, i2);
        }

        @Override
        public void u0(int i) {
            U.x(this, i);
        }

        /**
         * Stores whatever parameters the player reports, so the next pass shows them and the next
         * click cycles from that rate rather than from the requested one.
         */
        @Override
        public void v(S_2 playbackParameters) {
            t_2.i(playbackParameters, "playbackParameters");
            state.setValue(playbackParameters);
        }

        @Override
        public void x(List list) {
            U.e(this, list);
        }

        @Override
        public void y0(boolean z) {
            U.i(this, z);
        }
    }


    /**
     * ORs 1 into i before passing it through P0_2.a, leaves i2 as it was, and returns the O_2.a
     * value that the lambda expects.
     */
    private static final O_2 recomposeSpeedControl(final m_2 modifier, final n6.b_2 player, final int i, final int i2, E0.m_2 composerComposer, int changed) {
        SpeedControl(modifier, player, composerComposer, P0_2.a(i | 1), i2);
        return O_2.a;
    }

    // Cycles the playback speed 1x -> 1.5x -> 2x -> 1x.
    private static final O_2 cycleSpeed(v0_2 state, n6.b_2 player) {

        float f = ((S_2) state.getValue()).a;
        // Exact float equality picks the next rate: 1.0 becomes 1.5, and 1.5 becomes 2.0. Any
        // other value, including 2.0 or a rate such as 1.25 reported by the player, becomes 1.0.
        float speed = f == 1.0f ? 1.5f : f == 1.5f ? 2.0f : 1.0f;

        // New parameters are built from the current S_2 and the chosen speed through d.
        S_2 parametersWithSpeed = ((S_2) state.getValue()).d(speed);
        t_2.h(parametersWithSpeed, "withSpeed(...)");
        // The state is not written here; it changes only when the player reports back through
        // PlaybackSpeedListener.v.
        player.j(parametersWithSpeed);
        return O_2.a;
    }

}
