/*
 * Holds two composable lambdas, each built once as a static field through ComposableLambdaKt.b.
 * The first takes an e_2 receiver and calls ProgressIndicatorKt.b with a modifier built from r.r
 * and i_2.l(36); getFadeVisibilityContent returns it. The second calls WeblogDetailsScreen with
 * the sample Weblog.SIMPLE, an Idle fetch state and callbacks that do nothing, caching each of
 * these through composer.E and composer.s. Both lambdas open and close a trace section only while
 * tracing is in progress.
 */
package app.weblog.details;

import A0.ProgressIndicatorKt;

import E0.Composer;
import E0.ComposerKt;
import E0.MutableState;
import E0.o1_2;

import M0.ComposableLambdaKt;

import N1.i_2;

import S0.Modifier;

import Z.e_2;

import androidx.compose.foundation.layout.r;

import com.norletor.mahak.core.data.model.FetchState;
import com.norletor.mahak.core.data.model.Weblog;

import gi.Unit;

import vi.Function0;
import vi.Function1;
import vi.Function2;
import vi.Function3;

import wi.Intrinsics;

public final class WeblogDetailsComposables {
    public static final WeblogDetailsComposables instance = new WeblogDetailsComposables();

    private static Function3 fadeVisibilityContent = ComposableLambdaKt.b(-1064344049, false, (Function3) (receiver, composerArg, changedArg) -> {
        e_2 scope = (e_2) receiver;
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // The receiver must be non-null; a null receiver throws before anything is drawn.
        Intrinsics.checkNotNullParameter(scope, "$this$AnimatedFadeVisibility");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1064344049, changed, -1, "com.norletor.mahak.core.ui.weblog.ComposableSingletons$WeblogDetailsScreenKt.lambda$-1064344049.<anonymous> (WeblogDetailsScreen.kt:160)");
        }
        ProgressIndicatorKt.b(r.r(Modifier.Companion, i_2.l(36)), 0L, 0.0f, 0L, 0, composer, 6, 30);
        // Trace start and trace end are guarded by the same check, so they always come in pairs.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    });

    private static Function2 detailsScreenContent = ComposableLambdaKt.b(-465789063, false, (Function2) (composerArg, changedArg) -> {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // (changed & 3) != 2 is false only when the low two bits of changed are 2: changed 2 or 6
        // gives false, while changed 0 or 5 gives true. When o returns false, the whole body is
        // skipped and L runs in the else branch.
        if (composer.o((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-465789063, changed, -1, "com.norletor.mahak.core.ui.weblog.ComposableSingletons$WeblogDetailsScreenKt.lambda$-465789063.<anonymous> (WeblogDetailsScreen.kt:184)");
            }

            Object value = composer.E();

            Composer.Companion companion = Composer.Companion;
            // When E returns companion.getEmpty(), a new value is built and handed to s; otherwise
            // the value that E returned is reused.
            if (value == companion.getEmpty()) {
                // The fetch state starts as FetchState.Idle.
                value = o1_2.k(new FetchState.Idle(), null, 2, null);
                composer.s(value);
            }

            MutableState state = (MutableState) value;

            Weblog simple = Weblog.Companion.getSIMPLE();

            // The three Function1 callbacks follow the same pattern, and each one only null-checks
            // its argument and returns Unit.
            Object textValue = composer.E();
            if (textValue == companion.getEmpty()) {
                textValue = (Function1) (text -> {
                    Intrinsics.checkNotNullParameter(text, "it");
                    return Unit.INSTANCE;
                });
                composer.s(textValue);
            }

            Function1 textCallback = (Function1) textValue;

            Object changeValue = composer.E();
            if (changeValue == companion.getEmpty()) {
                changeValue = (Function1) (weblog -> {
                    Intrinsics.checkNotNullParameter(weblog, "it");
                    return Unit.INSTANCE;
                });
                composer.s(changeValue);
            }

            Function1 changeCallback = (Function1) changeValue;

            Object selectValue = composer.E();
            if (selectValue == companion.getEmpty()) {
                selectValue = (Function1) (weblog -> {
                    Intrinsics.checkNotNullParameter(weblog, "it");
                    return Unit.INSTANCE;
                });
                composer.s(selectValue);
            }

            Function1 selectCallback = (Function1) selectValue;

            Object backValue = composer.E();
            if (backValue == companion.getEmpty()) {
                // The back action does nothing.
                backValue = (Function0) (() -> Unit.INSTANCE);
                composer.s(backValue);
            }

            // Arguments are passed in this order: the sample weblog, the text, change and select
            // callbacks, the state, the back action and the composer; the final int is passed as
            // it stands.
            WeblogDetailsScreenKt.WeblogDetailsScreen(simple, textCallback, changeCallback, selectCallback, state, (Function0) backValue, composer, 224688);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.L();
        }

        return Unit.INSTANCE;
    });

    public final Function3 getFadeVisibilityContent() {
        return fadeVisibilityContent;
    }
}
