/*
 * LoadingUI calls j0_2.b on a modifier built from S0.m_2.a_5 with r.r and i_2.l(32), then joins
 * the caller's modifier with j. It skips and re-registers itself the same way the label functions
 * do.
 */
package app.ui.common;

import A0.j0_2;

import E0.P0_2;
import E0.b1_2;
import E0.p_2;

import N1.i_2;

import androidx.compose.foundation.layout.r;

import gi.O_2;

public abstract class LoadingUIKt {
    /**
     * Bit 1 of defaults marks modifier as missing. Its dirty slot holds 4 or 2 from U(modifier),
     * or 6 when defaulted.
     */
    public static final void LoadingUI(S0.m_2 modifier, E0.m_2 composer, int changed, int defaults) {
        E0.m_2 restartComposer = composer.i(-1203473546);
        int modifierDefaulted = defaults & 1;
        int dirty;
        if (modifierDefaulted != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (restartComposer.U(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // The body is skipped only when (dirty & 3) equals 2. For example, a defaulted modifier
        // gives 6, and 6 & 3 = 2, so o is called with false.
        if (restartComposer.o((dirty & 3) != 2, dirty & 1)) {
            if (modifierDefaulted != 0) {
                modifier = S0.m_2.a_5;
            }
            if (p_2.H()) {
                p_2.P(-1203473546, dirty, -1, "com.example.app.core.ui.common.LoadingUI (LoadingUI.kt:14)");
            }
            // r.r with 32 is applied before j adds the caller's modifier, so the caller's modifier
            // comes after it in the chain.
            j0_2.b(r.r(S0.m_2.a_5, i_2.l(32)).j(modifier), 0L, 0.0F, 0L, 0, restartComposer, 0, 30);
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            restartComposer.L();
        }
        b1_2 scope = restartComposer.m();
        if (scope != null) {
            S0.m_2 scopeModifier = modifier;
            scope.a((given0, given1) -> redrawLoadingUI(scopeModifier, changed, defaults, (E0.m_2) given0,
                    (Integer) given1));
        }
    }

    /**
     * Re-enters LoadingUI with bit 0 of changed set and defaults unchanged.
     */
    private static final O_2 redrawLoadingUI(S0.m_2 modifier, int changed, int defaults, E0.m_2 composer, int force) {
        LoadingUI(modifier, composer, P0_2.a(changed | 1), defaults);
        return O_2.a;
    }
}
