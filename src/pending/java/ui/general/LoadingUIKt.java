/*
 * Shows a circular progress indicator with a fixed Dp.of(32) modifier placed before an optional
 * caller modifier; when bit 0 of i1 is set, the modifier counts as omitted and is replaced by
 * Modifier.COMPANION.
 */
package ui.general;

import core.Unit;

import material.ProgressIndicators;

import app.observer.ChangedFlags;
import app.observer.Composer;
import app.observer.ComposerTracing;
import app.observer.ScopeUpdateScope;

import ui.Modifier;

import units.Dp;

public abstract class LoadingUIKt {
    public static Unit recomposeLambda(Modifier modifier, int i, int i1, Composer composer, int i2) {
        return recompose(modifier, i, i1, composer, i2);
    }

    public static final void LoadingUI(Modifier modifier, Composer composer, int i, int i1) {
        Composer group = composer.startRestartGroup(2134934671);
        int i2 = i1 & 1;
        int i3;
        // An omitted modifier gets the static bits 6 with no comparison; otherwise it is compared
        // only if the caller left its slot zero.
        if (i2 != 0) {
            i3 = i | 6;
        } else if ((i & 6) == 0) {
            i3 = (group.changed(modifier) ? 4 : 2) | i;
        } else {
            i3 = i;
        }
        // The body is skipped only when the modifier slot reads unchanged (2) and bit 0 is clear.
        if (group.shouldExecute((i3 & 3) != 2, i3 & 1)) {
            if (i2 != 0) {
                modifier = Modifier.COMPANION;
            }
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventStart(2134934671, i3, -1,
                        "com.example.app.module.payment.ui.view.general.LoadingUI (LoadingUI.kt:14)");
            }
            // then appends the caller's modifier after the fixed size modifier, so the caller's
            // modifiers follow it in the chain.
            ProgressIndicators.circularProgressIndicator(androidx.compose.foundation.layout.r.r(Modifier.COMPANION, Dp.of(32)).then(modifier), 0L, 0.0F, 0L, 0, group, 0, 30);
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventEnd();
            }
        } else {
            group.skipToGroupEnd();
        }
        ScopeUpdateScope scope = group.endRestartGroup();
        if (scope != null) {
            Modifier finalModifier = modifier;
            // The lambda captures the resolved modifier but passes i1 again, so an omitted
            // modifier keeps its omitted status on a rerun.
            scope.updateScope((given0, given1) -> recomposeLambda(finalModifier, i, i1, (Composer) given0, (Integer) given1));
        }
    }

    private static final Unit recompose(Modifier modifier, int i, int i1, Composer composer, int i2) {
        LoadingUI(modifier, composer, ChangedFlags.update(i | 1), i1);
        return Unit.INSTANCE;
    }
}
