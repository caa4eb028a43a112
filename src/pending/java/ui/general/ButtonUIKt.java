/*
 * Draws a button as a composable: a box that fills the width, 48 tall with rounded corners of 4,
 * and a label text inside it. When the button is enabled, the background color comes from a
 * composer-based lookup and clicks reach onClick. When it is disabled, ColorPalette's disabled
 * background is used. When loading is true, a 28-sized indicator is added at a second alignment.
 * The function builds a per-parameter change bitmask, either runs the body or calls L(), and
 * registers a lambda that calls itself again with the same inputs.
 */
package ui.general;

import A0.Q0_2;
import A0.S_2;
import A0.j0_2;

import E0.C1_2;
import E0.P0_2;
import E0.b1_2;
import E0.m_2;
import E0.p_2;
import E0.z_2;

import F1.q_2;

import S0.k_2;

import Z0.H1_2;

import androidx.compose.foundation.b_2;
import androidx.compose.foundation.d_2;
import androidx.compose.foundation.layout.f_2;

import app.ids.resources.FontIds;
import app.theme.colors.ColorPalette;

import gi.O_2;

import java.util.Objects;

import vi.a_2;

import wi.t_2;

public abstract class ButtonUIKt {

    public static final void ButtonUI(String label, boolean enabled, boolean loading, a_2 onClick, m_2 composer, int changed, int defaults) {
        int dirty = changed;
        t_2.i(label, "label");
        t_2.i(onClick, "onClick");
        m_2 composerStartRestartGroup = composer.i(-1958205987);
        // Each parameter has a slot in dirty: label uses mask 6, enabled 48, loading 384 and
        // onClick 3072. When the caller's changed bits for a slot are zero, the slot is filled
        // from a composer call, using the higher value (4, 32, 256, 2048) when that call returns
        // true.
        if ((changed & 6) == 0) {
            dirty = (composerStartRestartGroup.U(label) ? 4 : 2) | changed;
        }
        // Bits 2 and 4 of defaults mark enabled and loading as omitted. Their values are only
        // replaced inside the body branch, so caller-provided values survive. Example: defaults =
        // 6 yields enabled = true and loading = false.
        int enabledDefault = defaults & 2;
        if (enabledDefault != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= composerStartRestartGroup.a(enabled) ? 32 : 16;
        }
        int loadingDefault = defaults & 4;
        if (loadingDefault != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= composerStartRestartGroup.a(loading) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= composerStartRestartGroup.G(onClick) ? 2048 : 1024;
        }
        // 1171 is bit 0 plus the low bit of every slot. The test is false only when every slot
        // holds 2, 16, 128 or 1024 and bit 0 is clear, and then L() runs instead of the body.
        if (composerStartRestartGroup.o((dirty & 1171) != 1170, dirty & 1)) {
            if (enabledDefault != 0) {
                enabled = true;
            }
            if (loadingDefault != 0) {
                loading = false;
            }
            if (p_2.H()) {
                p_2.P(-1958205987, dirty, -1, "com.norletor.mahak.module.payment.ui.view.general.ButtonUI (ButtonUI.kt:31)");
            }
            S0.m_2.a_2 companion = S0.m_2.a_5;
            S0.m_2 modifierI = androidx.compose.foundation.layout.r.i(androidx.compose.foundation.layout.r.h(companion, 0.0f, 1, null), N1.i_2.l(48));
            long backgroundColor;
            // Each branch opens and closes its own group with a distinct key, so the V/O calls
            // stay balanced on both paths. The disabled branch closes its group before reading
            // ColorPalette, which takes no composer.
            if (enabled) {
                composerStartRestartGroup.V(-640269434);
                backgroundColor = S_2.a.a(composerStartRestartGroup, S_2.b).G();
                composerStartRestartGroup.O();
            } else {
                composerStartRestartGroup.V(-640268949);
                composerStartRestartGroup.O();
                backgroundColor = ColorPalette.getDisabledBackground();
            }
            float cornerRadius = 4;
            // The same cornerRadius value shapes both the background and the clip, and it is also
            // the second padding value after 16. The enabled flag goes into the same call as
            // onClick.
            S0.m_2 modifierJ = androidx.compose.foundation.layout.o_2.j(d_2.f(W0.e_2.a(b_2.c(modifierI, backgroundColor, p0.g_2.c(N1.i_2.l(cornerRadius))), p0.g_2.c(N1.i_2.l(cornerRadius))), enabled, null, null, onClick, 6, null), N1.i_2.l(16), N1.i_2.l(cornerRadius));
            S0.e_2.a_2 alignment = S0.e_2.a;
            p1.I_2 measurePolicy = androidx.compose.foundation.layout.d_2.g(alignment.e(), false);
            int currentCompositeKeyHash = E0.i_2.a(composerStartRestartGroup, 0);
            z_2 compositionLocalMap = composerStartRestartGroup.q();
            S0.m_2 modifierMaterialize = k_2.e(composerStartRestartGroup, modifierJ);
            r1.g_2.a_2 nodeCompanion = r1.g_2.z;
            a_2 constructor = nodeCompanion.a();
            if (!Objects.nonNull(composerStartRestartGroup.l())) {
                E0.i_2.c();
            }
            composerStartRestartGroup.J();
            // The factory from nodeCompanion.a() is only handed to y() when g() is true. Otherwise
            // r() is called.
            if (composerStartRestartGroup.g()) {
                composerStartRestartGroup.y(constructor);
            } else {
                composerStartRestartGroup.r();
            }
            m_2 updater = C1_2.a(composerStartRestartGroup);
            C1_2.b(updater, measurePolicy, nodeCompanion.c());
            C1_2.b(updater, compositionLocalMap, nodeCompanion.e());
            vi.p_2 setCompositeKeyHash = nodeCompanion.b();
            // The key hash is written only when g() is true or the stored E() value differs, so an
            // unchanged hash skips both writes.
            if (updater.g() || !t_2.d(updater.E(), currentCompositeKeyHash)) {
                updater.s(currentCompositeKeyHash);
                updater.w(currentCompositeKeyHash, setCompositeKeyHash);
            }
            C1_2.b(updater, modifierMaterialize, nodeCompanion.d());
            h0.e_2 boxScope = f_2.a;
            F1.k_2 fontFamily = F1.m_2.a(q_2.b(FontIds.mainFont, null, 0, 0, 14, null));
            S_2 theme = S_2.a;
            int themeKey = S_2.b;
            // dirty & 14 forwards label's slot bits, so the text call sees the same change state
            // for label.
            Q0_2.b(label, null, theme.a(composerStartRestartGroup, themeKey).v(), N1.y_2.f(22), null, null, fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerStartRestartGroup, dirty & 14 | 3072, 0, 130994);
            if (loading) {
                composerStartRestartGroup.V(-1416596696);
                j0_2.b(boxScope.a(androidx.compose.foundation.layout.r.r(companion, N1.i_2.l(28)), alignment.f()), theme.a(composerStartRestartGroup, themeKey).t(), N1.i_2.l(2), 0L, H1_2.b.b(), composerStartRestartGroup, 384, 8);
            } else {
                composerStartRestartGroup.V(-1418502421);
            }
            composerStartRestartGroup.O();
            composerStartRestartGroup.v();
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            composerStartRestartGroup.L();
        }
        b1_2 scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.m();
        if (scopeUpdateScopeEndRestartGroup != null) {
            boolean finalEnabled = enabled;
            boolean finalLoading = loading;
            // The lambda captures the original changed and defaults rather than dirty, so a rerun
            // resolves the omitted parameters again the same way.
            scopeUpdateScopeEndRestartGroup.a((composerArg, changedArg) -> invokeButtonUI(label, finalEnabled, finalLoading, onClick, changed, defaults, (m_2) composerArg, (Integer) changedArg));
        }
    }

    private static final O_2 invokeButtonUI(String label, boolean enabled, boolean loading, a_2 onClick, int changed, int defaults, m_2 composer, int ignored) {
        // Bit 0 is OR-ed into the original changed before it passes through P0_2.a.
        ButtonUI(label, enabled, loading, onClick, composer, P0_2.a(changed | 1), defaults);
        return O_2.a;
    }
}
