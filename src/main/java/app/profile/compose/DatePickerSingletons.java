/*
 * Holds three composable lambdas that draw plain text for a date picker. Each is created once,
 * when the class loads. Two take a RowScope receiver and fill a button; one takes only a Composer
 * and serves as a title. Each is a single ProfileFormCalls.styledText call. Callers reach them
 * through the getters on INSTANCE, so every composition gets the same lambda objects. Each body
 * follows one pattern: test the changed flags, skip the group when nothing needs drawing, and
 * otherwise wrap the text call in an optional trace event whose key matches the one given to
 * composableLambdaInstance.
 */
package app.profile.compose;

import androidx.compose.ui.Modifier;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import androidx.compose.foundation.layout.RowScope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

public final class DatePickerSingletons {
    public static final DatePickerSingletons INSTANCE = new DatePickerSingletons();
    /**
     * The integer given here is the same one confirmButton passes to traceEventStart. The cast
     * lambda only adapts the untyped Function3 arguments to the typed static method.
     */
    private static Function3 confirmButtonLambda = ComposableLambdaKt.composableLambdaInstance(-385422723, false, (Function3) (rowScope, composer, changed) -> confirmButton((RowScope) rowScope, (Composer) composer, (Integer) changed));
    private static Function3 cancelButtonLambda = ComposableLambdaKt.composableLambdaInstance(505651899, false, (Function3) (rowScope, composer, changed) -> cancelButton((RowScope) rowScope, (Composer) composer, (Integer) changed));
    private static Function2 titleLambda = ComposableLambdaKt.composableLambdaInstance(981439190, false, (Function2) (composer, changed) -> title((Composer) composer, (Integer) changed));

    private static final Unit cancelButton(RowScope $this$TextButton, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter($this$TextButton, "$this$TextButton");
        // The body is skipped only when the bits under mask 0x11 equal 16, meaning bit 4 is set
        // and bit 0 is clear. For example, changed 16 skips, while 0 or 17 draws the text.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(505651899, changed, -1, "com.norletor.mahak.module.user.profile.view.ComposableSingletons$DatePickerKt.lambda$505651899.<anonymous> (DatePicker.kt:69)");
            }
            ProfileFormCalls.styledText("\u0627\u0646\u0635\u0631\u0627\u0641", Modifier.Companion, 0L, null, composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // On the skip path the group's earlier output is kept as it was, so the text is not
            // emitted again.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit title(Composer composer, int changed) {
        // With no RowScope parameter, the mask is 3 and the skip value is 2. So changed 2 skips,
        // and 0 or 3 draws.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(981439190, changed, -1, "com.norletor.mahak.module.user.profile.view.ComposableSingletons$DatePickerKt.lambda$981439190.<anonymous> (DatePicker.kt:72)");
            }
            ProfileFormCalls.styledText("\u0627\u0646\u062a\u062e\u0627\u0628 \u062a\u0627\u0631\u06cc\u062e", Modifier.Companion, 0L, null, composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit confirmButton(RowScope $this$TextButton, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter($this$TextButton, "$this$TextButton");
        // The same 0x11 and 16 test as cancelButton decides whether the text is drawn.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-385422723, changed, -1, "com.norletor.mahak.module.user.profile.view.ComposableSingletons$DatePickerKt.lambda$-385422723.<anonymous> (DatePicker.kt:61)");
            }
            ProfileFormCalls.styledText("\u062a\u0623\u06cc\u06cc\u062f", Modifier.Companion, 0L, null, composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Each getter returns a static field that is set only in its initializer, so repeated calls
     * yield the same instance.
     */
    public final Function3 getConfirmButtonLambda() {
        return confirmButtonLambda;
    }

    public final Function3 getCancelButtonLambda() {
        return cancelButtonLambda;
    }

    public final Function2 getTitleLambda() {
        return titleLambda;
    }
}
