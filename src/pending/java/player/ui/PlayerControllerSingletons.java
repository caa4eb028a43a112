/*
 * Holds two composable lambdas for the player controller, each built once into a static field
 * through M0.d_2.b and returned by a getter on the single INSTANCE. One draws a small shaped box
 * in the theme color; the other draws a row-wide panel with a faded divider and a filled track
 * whose extent follows sliderState.q(). Each lambda tests its flag bits with composer.o and calls
 * composer.L() when it does not draw. Both return O_2.a.
 */
package player.ui;

import A0.E0_2;
import A0.S_2;

import E0.C1_2;
import E0.m_2;
import E0.p_2;
import E0.z_2;

import M0.d_2;

import N1.i_2;

import S0.k_2;

import Z0.v0_2;

import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.o_2;
import androidx.compose.foundation.layout.r;

import app.common.DividerKt;

import gi.O_2;

import java.util.Objects;

import p0.g_2;

import p1.I_2;

import vi.a_2;
import vi.q_2;

import wi.t_2;

public final class PlayerControllerSingletons {
    /**
     * The only instance; its getters read static fields, so any caller gets the same two lambdas.
     */
    public static final PlayerControllerSingletons INSTANCE = new PlayerControllerSingletons();

    // Constant lambda for Drag Handle
    private static q_2 iconComposable = d_2.b(1917903995, false, (q_2) (state, composer, i) -> drawPlayerIcon((E0_2) state, (m_2) composer, (Integer) i));

    // Constant lambda for Slider Line
    private static q_2 sliderComposable = d_2.b(-665784934, false, (q_2) (state, composer, i) -> drawSliderPanel((E0_2) state, (m_2) composer, (Integer) i));

    public final q_2 getSliderComposable() {
        return sliderComposable;
    }

    public final q_2 getIconComposable() {
        return iconComposable;
    }

    /**
     * The argument "it" is only null-checked. Drawing depends on (i & 17) != 16, which is false
     * only when bit 0 is clear and bit 4 is set, for example i = 16.
     */
    private static final O_2 drawPlayerIcon(E0_2 it, m_2 composer, int i) {
        t_2.i(it, "it");

        if (composer.o((i & 17) != 16, i & 1)) {
            if (p_2.H()) {
                p_2.P(1917903995, i, -1, "com.norletor.mahak.module.lms.ui.view.player.ComposableSingletons$PlayerControllerUIKt.lambda$1917903995.<anonymous> (PlayerControllerUI.kt:287)");
            }

            // The box is sized 12 through r.r, with background color t() from the theme and shape
            // g_2.f().
            h0.P_2.a(androidx.compose.foundation.b_2.c(r.r(S0.m_2.a_5, i_2.l(12)), S_2.a.a(composer, S_2.b).t(), g_2.f()), composer, 0);

            if (p_2.H()) {
                p_2.O();
            }
        } else {
            composer.L();
        }

        return O_2.a;
    }

    /**
     * Unlike the icon lambda, this one first fills sliderState's bits into i: 4 if the check
     * returns true, 2 otherwise, with G used instead of U when bit 8 is set. The 19/18 test below
     * then sees those bits.
     */
    private static final O_2 drawSliderPanel(E0_2 sliderState, m_2 composer, int i) {
        t_2.i(sliderState, "sliderState");

        if ((i & 6) == 0) {
            i |= ((i & 8) == 0 ? composer.U(sliderState) : composer.G(sliderState)) ? 4 : 2;
        }

        if (composer.o((i & 19) != 18, i & 1)) {
            if (p_2.H()) {
                p_2.P(-665784934, i, -1, "com.norletor.mahak.module.lms.ui.view.player.ComposableSingletons$PlayerControllerUIKt.lambda$-665784934.<anonymous> (PlayerControllerUI.kt:294)");
            }

            S0.m_2.a_2 modifierCompanion = S0.m_2.a_5;
            float trackHeight = 2;
            // trackHeight (2) is the only non-zero padding value given to o_2.m, and the result is
            // then passed through r.h.
            S0.m_2 containerModifier = r.h(o_2.m(modifierCompanion, 0.0f, 0.0f, 0.0f, i_2.l(trackHeight), 7, null), 0.0f, 1, null);
            // The same node setup as SpeedControl's row follows, here with the measure policy from
            // d_2.g aligned by S0.e_2.a.h().
            I_2 measurePolicy = androidx.compose.foundation.layout.d_2.g(S0.e_2.a.h(), false);
            int rememberedValueCollectKeyHashFromComposable = E0.i_2.a(composer, 0);
            z_2 localMap = composer.q();
            S0.m_2 modifierMaterialize = k_2.e(composer, containerModifier);
            r1.g_2.a_2 companion = r1.g_2.z;
            a_2 expressionOfUnit = companion.a();
            if (!Objects.nonNull(composer.l())) {
                E0.i_2.c();
            }

            composer.J();
            if (composer.g()) {
                composer.y(expressionOfUnit);
            } else {
                composer.r();
            }

            m_2 composerConstructorImpl = C1_2.a(composer);

            C1_2.b(composerConstructorImpl, measurePolicy, companion.c());
            C1_2.b(composerConstructorImpl, localMap, companion.e());

            vi.p_2 setCompositeKeyHash = companion.b();
            if (composerConstructorImpl.g() || !t_2.d(composerConstructorImpl.E(), rememberedValueCollectKeyHashFromComposable)) {
                composerConstructorImpl.s(rememberedValueCollectKeyHashFromComposable);
                composerConstructorImpl.w(rememberedValueCollectKeyHashFromComposable, setCompositeKeyHash);
            }
            C1_2.b(composerConstructorImpl, modifierMaterialize, companion.d());

            f_2 boxScope = f_2.a;

            S_2 appTheme = S_2.a;
            int i2 = S_2.b;

            // The divider comes first and uses theme color t() at 0.5 alpha via v0_2.n, while the
            // track below keeps the full color.
            DividerKt.Divider(
                    null,
                    0.0f, 0.0f, 0.0f,
                    v0_2.n(appTheme.a(composer, i2).t(), 0.5f, 0.0f, 0.0f, 0.0f, 14, null),
                    0.0f, composer, 0, 47
            );

            // The track's height is trackHeight via r.i, and r.g receives sliderState.q(), so the
            // filled extent changes whenever the slider state's value does.
            androidx.compose.foundation.layout.d_2.a(
                    androidx.compose.foundation.b_2.d(
                            r.i(
                                    r.g(modifierCompanion, sliderState.q()),
                                    i_2.l(trackHeight)
                            ),
                            appTheme.a(composer, i2).t(),
                            null,
                            2,
                            null
                    ),
                    composer,
                    0
            );

            composer.v();

            if (p_2.H()) {
                p_2.O();
            }
        } else {
            composer.L();
        }

        return O_2.a;
    }
}
