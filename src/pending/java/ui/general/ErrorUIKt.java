/*
 * Shows an optional message in a column as a composable. The column has padding of 24, wraps its
 * content and has the caller's modifier added after that. When message is not null, an element of
 * 16 is placed first, then the text, which calls onClick when pressed. An omitted onClick becomes
 * a stored no-op, and the interaction source for the click is created once and kept in the
 * composer. A null message leaves the column with no children.
 */
package ui.general;

import A0.Q0_2;
import A0.S_2;

import B1.T_2;

import E0.C1_2;
import E0.P0_2;
import E0.b1_2;
import E0.p_2;
import E0.z_2;

import M1.j_2;

import S0.k_2;
import S0.m_2;

import androidx.compose.foundation.d_2;

import gi.O_2;

import h0.P_2;
import h0.b_2;

import java.util.Objects;

import vi.a_2;

import wi.t_2;

public abstract class ErrorUIKt {

    public static final void ErrorUI(m_2 modifier, Object extra, String message, a_2 onClick, E0.m_2 composer, int changed, int defaults) {
        int dirty = changed;
        E0.m_2 composerStartRestartGroup = composer.i(-417081858);
        int modifierDefault = defaults & 1;
        m_2 resolvedModifier = modifier;
        if (modifierDefault != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (composerStartRestartGroup.U(modifier) ? 4 : 2) | changed;
        }
        // Only the modifier, message and onClick get change slots. The extra parameter has no slot
        // in dirty, so the 1155 test below depends only on those three slots and bit 0.
        if ((changed & 384) == 0) {
            dirty |= composerStartRestartGroup.U(message) ? 256 : 128;
        }
        int onClickDefault = defaults & 8;
        a_2 resolvedOnClick = onClick;
        if (onClickDefault != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= composerStartRestartGroup.G(onClick) ? 2048 : 1024;
        }
        Object resolvedExtra;
        if (composerStartRestartGroup.o((dirty & 1155) != 1154, dirty & 1)) {
            if (modifierDefault != 0) {
                resolvedModifier = m_2.a_5;
            }
            // extra becomes null when defaults bit 2 marks it omitted. Otherwise the value passed
            // in is kept.
            resolvedExtra = (defaults & 2) != 0 ? null : extra;
            if (onClickDefault != 0) {
                // The no-op lambda is stored in the composer on the first match and reused after
                // that, so a defaulted onClick stays the same object across passes.
                Object objRememberedValue = composerStartRestartGroup.E();
                if (objRememberedValue == E0.m_2.a.a()) {
                    objRememberedValue = (a_2) () -> doNothing();
                    composerStartRestartGroup.s(objRememberedValue);
                }
                resolvedOnClick = (a_2) objRememberedValue;
            }
            if (p_2.H()) {
                p_2.P(-417081858, dirty, -1, "com.norletor.mahak.module.payment.ui.view.general.ErrorUI (ErrorUI.kt:24)");
            }
            // The source from f0.l_2.a() is stored once and read back on later passes, so the
            // clickable text keeps a single instance.
            Object objRememberedValue2 = composerStartRestartGroup.E();
            if (objRememberedValue2 == E0.m_2.a.a()) {
                objRememberedValue2 = f0.l_2.a();
                composerStartRestartGroup.s(objRememberedValue2);
            }
            f0.m_2 mutableInteractionSource = (f0.m_2) objRememberedValue2;
            m_2.a_2 companion = m_2.a_5;
            // The caller's modifier is appended with j after the internal padding and wrap, so the
            // internal steps apply first.
            m_2 columnModifier = androidx.compose.foundation.layout.o_2.i(androidx.compose.foundation.layout.r.C(companion, null, false, 3, null), N1.i_2.l(24)).j(resolvedModifier);
            S0.e_2.b_2 horizontalAlignment = S0.e_2.a.g();
            p1.I_2 measurePolicy = h0.i_2.a(b_2.a.f(), horizontalAlignment, composerStartRestartGroup, 48);
            int currentCompositeKeyHash = E0.i_2.a(composerStartRestartGroup, 0);
            z_2 compositionLocalMap = composerStartRestartGroup.q();
            m_2 modifierMaterialize = k_2.e(composerStartRestartGroup, columnModifier);
            r1.g_2.a_2 nodeCompanion = r1.g_2.z;
            a_2 constructor = nodeCompanion.a();
            if (!Objects.nonNull(composerStartRestartGroup.l())) {
                E0.i_2.c();
            }
            composerStartRestartGroup.J();
            if (composerStartRestartGroup.g()) {
                composerStartRestartGroup.y(constructor);
            } else {
                composerStartRestartGroup.r();
            }
            E0.m_2 updater = C1_2.a(composerStartRestartGroup);
            C1_2.b(updater, measurePolicy, nodeCompanion.c());
            C1_2.b(updater, compositionLocalMap, nodeCompanion.e());
            vi.p_2 setCompositeKeyHash = nodeCompanion.b();
            if (updater.g() || !t_2.d(updater.E(), currentCompositeKeyHash)) {
                updater.s(currentCompositeKeyHash);
                updater.w(currentCompositeKeyHash, setCompositeKeyHash);
            }
            C1_2.b(updater, modifierMaterialize, nodeCompanion.d());
            h0.m_2 columnScope = h0.m_2.a;
            // A null message opens and closes an empty group with its own key, so the group calls
            // stay balanced without emitting text.
            if (message == null) {
                composerStartRestartGroup.V(982811018);
                composerStartRestartGroup.O();
            } else {
                composerStartRestartGroup.V(982811019);
                P_2.a(androidx.compose.foundation.layout.r.i(companion, N1.i_2.l(16)), composerStartRestartGroup, 6);
                S_2 theme = S_2.a;
                int themeKey = S_2.b;
                T_2 textStyle = theme.c(composerStartRestartGroup, themeKey).a();
                long textColor = theme.a(composerStartRestartGroup, themeKey).l();
                int textAlign = j_2.b.a();
                // The clickable modifier pairs the kept interaction source with the resolved
                // onClick. Text color and style both come from the theme lookups above.
                Q0_2.b(message, d_2.d(companion, mutableInteractionSource, null, false, null, null, resolvedOnClick, 28, null), textColor, 0L, null, null, null, 0L, null, j_2.h(textAlign), 0L, 0, false, 0, 0, null, textStyle, composerStartRestartGroup, 0, 0, 65016);
                composerStartRestartGroup.O();
            }
            composerStartRestartGroup.v();
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            composerStartRestartGroup.L();
            // In this branch the modifier and onClick keep the values passed in, because the
            // defaults were not resolved.
            resolvedExtra = extra;
        }
        b1_2 scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.m();
        if (scopeUpdateScopeEndRestartGroup != null) {
            m_2 finalModifier = resolvedModifier;
            Object finalExtra = resolvedExtra;
            a_2 finalOnClick = resolvedOnClick;
            // message is captured as passed, since it has no default to resolve.
            scopeUpdateScopeEndRestartGroup.a((composerArg, changedArg) -> invokeErrorUI(finalModifier, finalExtra, message, finalOnClick, changed, defaults, (E0.m_2) composerArg, (Integer) changedArg));
        }
    }

    private static final O_2 doNothing() {
        return O_2.a;
    }

    private static final O_2 invokeErrorUI(m_2 modifier, Object extra, String message, a_2 onClick, int changed, int defaults, E0.m_2 composer, int ignored) {
        ErrorUI(modifier, extra, message, onClick, composer, P0_2.a(changed | 1), defaults);
        return O_2.a;
    }
}
