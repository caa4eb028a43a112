package user.profile.component;

import A0.M0_2;
import A0.N0_2;
import A0.S_2;

import B1.T_2;

import E0.P0_2;
import E0.b1_2;
import E0.p_2;

import M1.j_2;

import N1.y_2;

import S0.m_2;

import Z0.v0_2;

import androidx.compose.foundation.layout.r;

import app.ui.common.s0_2;

import gi.O_2;

import p0.f_2;

import app.ui.theme.a_2;

import q0.z_2;

import vi.l_2;

import wi.t_2;

public abstract class TextInputUIKt {
    public static O_2 restartCallback(String value, l_2 onValueChange, m_2 modifier, int changed, int defaults,
            E0.m_2 composer, int force) {
        return restartTextInputUI(value, onValueChange, modifier, changed, defaults, composer, force);
    }

    /**
     * Draws the single text input. The modifier argument is optional.
     */
    public static final void TextInputUI(String value, l_2 onValueChange, m_2 modifier, E0.m_2 parentComposer,
            int changed, int defaults) {
        int dirty = changed;
        t_2.i(value, "value");
        t_2.i(onValueChange, "onValueChange");
        E0.m_2 composer = parentComposer.i(1378756764);
        // Slots are value in bits 2 and 4, onValueChange in 16 and 32, and modifier in 128 and
        // 256. A zero pair means the caller gave no hint, so the bit is derived here.
        if ((changed & 6) == 0) {
            dirty = (composer.U(value) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.G(onValueChange) ? 32 : 16;
        }
        // Bit 4 of the defaults mask means the modifier argument was omitted
        int modifierDefault = defaults & 4;
        m_2 currentModifier;
        if (modifierDefault != 0) {
            // An omitted modifier sets both 128 and 256. That slot therefore matches the skip
            // pattern and cannot force the body to run on its own.
            dirty |= 0x180;
            currentModifier = modifier;
        } else if ((changed & 0x180) == 0) {
            currentModifier = modifier;
            dirty |= composer.U(modifier) ? 256 : 128;
        } else {
            currentModifier = modifier;
        }
        // 0x93 keeps bits 1, 2, 16 and 128. The value 146 = 128 + 16 + 2 is the case where every
        // slot has its low bit and bit 1 is clear.
        if (composer.o((dirty & 0x93) != 146, dirty & 1)) {
            // The default is substituted only inside the body. defaults travels with the restart
            // lambda, so a restart substitutes it again.
            if (modifierDefault != 0) {
                currentModifier = m_2.a_5;
            }
            if (p_2.H()) {
                p_2.P(1378756764, dirty, -1,
                        "com.norletor.mahak.module.user.profile.view.component.TextInputUI (TextInputUI.kt:23)");
            }
            m_2 fillModifier = r.h(currentModifier, 0.0F, 1, null);
            T_2 textStyle = T_2.c(S_2.a.c(composer, S_2.b).b(), 0L, y_2.f(20), null, null, null, null, null, 0L, null,
                    null, null, 0L, null, null, null, j_2.b.a(), 0, 0L, null, null, null, 0, 0, null, 16744445, null);
            long themeColor = a_2.i();
            N0_2 textFieldDefaults = N0_2.a;
            long focusedContainerColor = a_2.i();
            long unfocusedContainerColor = a_2.i();
            v0_2.a_2 colorCompanion = v0_2.b;
            long focusedBorderColor = colorCompanion.g();
            long unfocusedBorderColor = colorCompanion.g();
            long errorBorderColor = colorCompanion.g();
            long errorContainerColor = a_2.i();
            M0_2 colors = textFieldDefaults.d(0L, 0L, 0L, 0L, focusedContainerColor, unfocusedContainerColor, a_2.i(),
                    errorContainerColor, 0L, 0L, null, focusedBorderColor, unfocusedBorderColor, colorCompanion.g(),
                    errorBorderColor, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                    0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, composer, 0, 28080, 0, 0, 3072, 2147452687, 4095);
            f_2 shape = p0.g_2.c(N1.i_2.l(8));
            // dirty & 0x7e (126) passes on only the bits for value and onValueChange. For example,
            // 0x1A2 (418) becomes 0x22.
            s0_2.g(value, onValueChange, fillModifier, themeColor, false, false, textStyle, null, null, null, null,
                    null, null, null, false, null,
                    new z_2(0, null, G1.y_2.b.h(), G1.r.b.b(), null, null, null, 115, null), null, false, 0, 0, null,
                    shape, colors, composer, dirty & 0x7e, 1572864, 0, 4128688);
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            composer.L();
        }
        b1_2 scope = composer.m();
        if (scope != null) {
            // Holds the substituted modifier only when the body ran; otherwise it holds the
            // caller's argument.
            m_2 finalModifier = currentModifier;
            scope.a((nextComposer, force) -> restartCallback(value, onValueChange, finalModifier, changed, defaults,
                    (E0.m_2) nextComposer, (Integer) force));
        }
    }

    private static final O_2 restartTextInputUI(String value, l_2 onValueChange, m_2 modifier, int changed,
            int defaults, E0.m_2 composer, int force) {
        TextInputUI(value, onValueChange, modifier, composer, P0_2.a(changed | 1), defaults);
        return O_2.a;
    }
}
