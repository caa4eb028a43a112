/*
 * Holds one composable lambda, built once in the static block under key 920302926 and exposed
 * through INSTANCE.getContent(). The lambda casts its three untyped arguments to RowScope,
 * Composer and Number and forwards them to createToolbarContent. That method draws nothing and
 * returns Unit.INSTANCE on every path.
 */
package app.ui.common;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import androidx.compose.foundation.layout.RowScope;

import kotlin.jvm.functions.Function3;

/**
 * Composable lambda singletons of Kotlin `ComposableSingletons$ToolbarKt`.
 */
public final class ToolbarComposables {
    public static final ToolbarComposables INSTANCE = new ToolbarComposables();

    private static final Function3 getContent;

    static {
        // The key passed here is also the one given to traceEventStart, so trace events for this
        // body carry it.
        getContent = (Function3) ComposableLambdaKt.composableLambdaInstance(
                920302926, false, (Function3) (given0, given1, given2) -> createToolbarContent((RowScope) given0, (Composer) given1, ((Number) given2)
                .intValue())
        );
    }

    private static final Unit createToolbarContent(RowScope scope, Composer $composer, int $changed) {
        // Only bits 0 and 4 of $changed are tested: with $changed 16, 16 & 17 = 16 and false is
        // passed; with 17, 17 & 17 = 17 and true is passed.
        if ($composer.shouldExecute(($changed & 17) != 16, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(920302926, $changed, -1, "com.norletor.mahak.core.ui.common.ComposableSingletons$ToolbarKt.lambda$920302926.<anonymous> (Toolbar.kt:43)");
            }
            // Closes the trace section opened above when tracing is on. Both exits return the same
            // Unit.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        } else {
            // Taken when shouldExecute returns false; the body's group is skipped.
            $composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
    }

    public final Function3 getContent() {
        return getContent;
    }
}
