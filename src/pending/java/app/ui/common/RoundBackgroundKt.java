/*
 * Two modifier builders that differ only in the theme accessor used for the default color (H()
 * versus a()) and in the number given to g_2.c (20 versus 15). Each resolves defaults from typeId,
 * builds one shape and passes it with the color to BackgroundKt.c. When shouldClip is true it
 * chains e_2.a with the same shape onto the result. lifecycleState reaches only p_2.P.
 */
package app.ui.common;

import E0.p_2;

import N1.i_2;

import W0.e_2;

import androidx.compose.foundation.BackgroundKt;

import p0.f_2;
import p0.g_2;

import wi.t_2;

public abstract class RoundBackgroundKt {
    // Bit 0 of typeId selects the theme color, bit 1 selects clipping by default.
    public static final S0.m_2 roundBackground(S0.m_2 modifier, long backgroundColor, boolean shouldClip, E0.m_2 composer, int lifecycleState, int typeId) {
        t_2.i(modifier, "$this$roundBackground");
        if ((typeId & 1) != 0) {
            backgroundColor = A0.S_2.a.a(composer, A0.S_2.b).H();
        }
        if ((typeId & 2) != 0) {
            shouldClip = true;
        }
        if (p_2.H()) {
            p_2.P(-1227598697, lifecycleState, -1, "com.example.app.core.ui.common.roundBackground (Modifier.kt:18)");
        }
        // BackgroundKt.c and e_2.a both take this one shape object, so they share the same radius
        // value.
        f_2 shape = g_2.c(i_2.l(20));
        S0.m_2 base = BackgroundKt.c(modifier, backgroundColor, shape);
        // The e_2.a part comes after the background in the chain. When shouldClip is false,
        // S0.m_2.a_5 is chained instead.
        base = base.j(shouldClip ? e_2.a(S0.m_2.a_5, shape) : S0.m_2.a_5);
        if (p_2.H()) {
            p_2.O();
        }
        return base;
    }

    /**
     * Same steps as roundBackground: typeId value 1 swaps in the a() theme color and value 2
     * forces shouldClip.
     */
    public static final S0.m_2 roundBackgroundSmall(S0.m_2 modifier, long backgroundColor, boolean shouldClip, E0.m_2 composer, int lifecycleState, int typeId) {
        t_2.i(modifier, "$this$roundBackground2");
        if ((typeId & 1) != 0) {
            backgroundColor = A0.S_2.a.a(composer, A0.S_2.b).a();
        }
        if ((typeId & 2) != 0) {
            shouldClip = true;
        }
        if (p_2.H()) {
            p_2.P(1271149931, lifecycleState, -1, "com.example.app.core.ui.common.roundBackground2 (Modifier.kt:28)");
        }
        f_2 shape = g_2.c(i_2.l(15));
        S0.m_2 base = BackgroundKt.c(modifier, backgroundColor, shape);
        base = base.j(shouldClip ? e_2.a(S0.m_2.a_5, shape) : S0.m_2.a_5);
        if (p_2.H()) {
            p_2.O();
        }
        return base;
    }
}
