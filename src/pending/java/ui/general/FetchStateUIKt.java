/*
 * Picks what to show for a fetch state. The current value of fetchState is passed to a_2.b with a
 * content lambda, placed in the given box at alignment e(). For each state, the lambda shows
 * something only while isEmpty holds true: an error text with the noConnection string, a loading
 * view, or the error's own message when that message is not null. Any state type outside these
 * three shows nothing.
 */
package ui.general;

import E0.P0_2;
import E0.b1_2;
import E0.m_2;
import E0.p_2;
import E0.y1_2;

import M0.d_2;

import Z.b_2;

import androidx.compose.animation.a_2;

import app.config.ResourceIds;

import com.norletor.mahak.core.data.model.FetchState;

import gi.O_2;

import w1.h_2;

import wi.t_2;

public abstract class FetchStateUIKt {

    public static final void FetchStateUI(h0.e_2 boxScope, y1_2 fetchState, y1_2 isEmpty, m_2 composer, int changed) {
        t_2.i(boxScope, "<this>");
        t_2.i(fetchState, "fetchState");
        t_2.i(isEmpty, "isEmpty");
        m_2 composerStartRestartGroup = composer.i(-722468111);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerStartRestartGroup.U(boxScope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composerStartRestartGroup.U(fetchState) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composerStartRestartGroup.U(isEmpty) ? 256 : 128;
        }
        if (composerStartRestartGroup.o((dirty & 147) != 146, dirty & 1)) {
            if (p_2.H()) {
                p_2.P(-722468111, dirty, -1, "com.norletor.mahak.module.payment.ui.view.general.FetchStateUI (FetchStateUI.kt:17)");
            }
            // The content lambda is built through d_2.d with a fixed key, and it reads isEmpty
            // each time it runs, not at this call.
            a_2.b(fetchState.getValue_2(), boxScope.a(S0.m_2.a_5, S0.e_2.a.e()), null, null, null, null,
                    d_2.d(-1768276767, true,
                    (vi.r) (scope, state, contentComposer, contentChanged) -> fetchStateContent(isEmpty, (b_2) scope, (FetchState) state,
                    (m_2) contentComposer, (Integer) contentChanged), composerStartRestartGroup, 54), composerStartRestartGroup, 1572864, 60);
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            composerStartRestartGroup.L();
        }
        b1_2 scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.m();
        if (scopeUpdateScopeEndRestartGroup != null) {
            scopeUpdateScopeEndRestartGroup.a((composerArg, changedArg) -> invokeFetchStateUI(boxScope, fetchState, isEmpty, changed, (m_2) composerArg, (Integer) changedArg));
        }
    }

    private static final O_2 fetchStateContent(y1_2 isEmpty, b_2 animatedContentScope, FetchState state, m_2 composer, int changed) {
        t_2.i(animatedContentScope, "$this$AnimatedContent");
        t_2.i(state, "state");
        if (p_2.H()) {
            p_2.P(-1768276767, changed, -1, "com.norletor.mahak.module.payment.ui.view.general.FetchStateUI.<anonymous> (FetchStateUI.kt:19)");
        }
        if (state instanceof FetchState.NoConnection) {
            if ((Boolean) isEmpty.getValue_2()) {
                composer.V(1493079270);
                // A defaults value of 11 is bits 1, 2 and 8, so ErrorUI uses its own modifier, a
                // null extra and a stored no-op onClick.
                ErrorUIKt.ErrorUI(null, null, h_2.b(ResourceIds.noConnection, composer, 0), null, composer, 0, 11);
            } else {
                // All three "not empty" paths open a group with the same key, -959962751, and then
                // close it.
                composer.V(-959962751);
            }
            composer.O();
        } else if (state instanceof FetchState.Loading) {
            if ((Boolean) isEmpty.getValue_2()) {
                composer.V(1493084236);
                // A defaults value of 1 lets LoadingUI use its own default for the first
                // parameter.
                LoadingKt.LoadingUI(null, composer, 0, 1);
            } else {
                composer.V(-959962751);
            }
            composer.O();
        } else if (state instanceof FetchState.Error) {
            if ((Boolean) isEmpty.getValue_2()) {
                composer.V(1493086846);
                String message = ((FetchState.Error) state).getMessage();
                // An Error with a null message opens an empty inner group, so nothing is drawn
                // even when the list is empty.
                if (message == null) {
                    composer.V(-958948029);
                } else {
                    composer.V(-958948028);
                    ErrorUIKt.ErrorUI(null, null, message, null, composer, 0, 11);
                }
                composer.O();
            } else {
                composer.V(-959962751);
            }
            // This closes the outer group for the Error state. States that match none of the three
            // branches open no group.
            composer.O();
        }
        if (p_2.H()) {
            p_2.O();
        }
        return O_2.a;
    }

    private static final O_2 invokeFetchStateUI(h0.e_2 boxScope, y1_2 fetchState, y1_2 isEmpty, int changed, m_2 composer, int ignored) {
        // Bit 0 is set on the original changed before it goes through P0_2.a, and the same three
        // inputs are passed again.
        FetchStateUI(boxScope, fetchState, isEmpty, composer, P0_2.a(changed | 1));
        return O_2.a;
    }
}
