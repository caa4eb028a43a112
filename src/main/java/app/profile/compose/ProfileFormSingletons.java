/*
 * Holds static, reusable Compose lambdas for a profile form screen. Three lazy-list item bodies
 * draw spacers, and a preview body renders ProfileFormContent with fixed sample state and no-op
 * callbacks. Each lambda is created once with composableLambdaInstance and routes through a public
 * wrapper to a private body. Every body runs the same steps: ask shouldExecute whether the changed
 * bits allow skipping, bracket the work with optional trace events under the lambda's key, and
 * otherwise call skipToGroupEnd. The item lambdas are exposed through instance getters on
 * INSTANCE.
 */
package app.profile.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import profile.model.ProfileForm;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import androidx.compose.foundation.layout.SizeKt;

import com.norletor.mahak.core.data.model.FetchState;

import kotlin.Unit;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsetsSizeKt;
import androidx.compose.foundation.layout.WindowInsets_androidKt;

import androidx.compose.foundation.lazy.LazyItemScope;

import androidx.compose.ui.Modifier;

import app.ui.compose.ComposeCalls;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileFormSingletons {

    /**
     * The getters are instance methods, so callers reach the static lambdas through this single
     * instance.
     */
    public static final ProfileFormSingletons INSTANCE = new ProfileFormSingletons();

    /**
     * This integer key is the same one the body passes to ComposerKt.traceEventStart. Change both
     * together, as each of the four lambdas does.
     */
    private static Function3 titleItemLambda = ComposableLambdaKt.composableLambdaInstance(
            -523879210,
            false,
            (Function3) (scope, composer, changed) -> titleItemWrapper((LazyItemScope) scope, (Composer) composer, (Integer) changed)
    );

    private static Function3 spacerItemLambda = ComposableLambdaKt.composableLambdaInstance(
            367277325,
            false,
            (Function3) (scope, composer, changed) -> spacerItemWrapper((LazyItemScope) scope, (Composer) composer, (Integer) changed)
    );

    private static Function3 iconItemLambda = ComposableLambdaKt.composableLambdaInstance(
            -1348321266,
            false,
            (Function3) (scope, composer, changed) -> iconItemWrapper((LazyItemScope) scope, (Composer) composer, (Integer) changed)
    );

    /**
     * The preview body has no LazyItemScope receiver, so this lambda is a Function2 of composer
     * and changed flags rather than a Function3.
     */
    private static Function2 previewLambda = ComposableLambdaKt.composableLambdaInstance(
            -999006264,
            false,
            (Function2) (composer, changed) -> previewWrapper((Composer) composer, (Integer) changed)
    );

    /**
     * The wrappers unbox the Integer changed value coming from the lambda and only delegate, so
     * each private body is the one place with logic.
     */
    public static Unit titleItemWrapper(LazyItemScope itemScope, Composer composer, int changed) {
        return titleItem(itemScope, composer, changed);
    }

    public static Unit previewWrapper(Composer composer, int changed) {
        return formPreview(composer, changed);
    }

    public static Unit spacerItemWrapper(LazyItemScope itemScope, Composer composer, int changed) {
        return spacerItem(itemScope, composer, changed);
    }

    /**
     * textChangeWrapper, selectWrapper and ignoreClickWrapper are the bodies of the callbacks that
     * formPreview remembers.
     */
    public static Unit textChangeWrapper(String text) {
        return onTextChange(text);
    }

    public static Unit selectWrapper(ProfileForm.ClientValue clientValue) {
        return onSelect(clientValue);
    }

    public static Unit iconItemWrapper(LazyItemScope itemScope, Composer composer, int changed) {
        return iconItem(itemScope, composer, changed);
    }

    public static Unit ignoreClickWrapper(ProfileForm.Field formField) {
        return ignoreClick(formField);
    }

    private static final Unit spacerItem(LazyItemScope itemScope, Composer composer, int changed) {
        // The "$this$item" name appears in the exception message if the scope is null.
        Intrinsics.checkNotNullParameter(itemScope, "$this$item");
        // (changed & 17) != 16 is false only when bit 16 is set and bit 1 is clear: changed 16
        // gives 16 and may skip, while changed 0 gives 0 and forces the body to run.
        if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                // The label string is only read by tracing; the body does the same work whether or
                // not a trace is in progress.
                ComposerKt.traceEventStart(367277325, changed, -1, "com.norletor.mahak.module.user.profile.view.ComposableSingletons$ProfileFormScreenKt.lambda$367277325.<anonymous> (ProfileFormScreen.kt:94)");
            }
            // A fixed-height gap of 52 built through ComposeCalls.height.
            SpacerKt.Spacer(ComposeCalls.height(Modifier.Companion, 52), composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping leaves the content composed on an earlier pass in place.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function3 getSpacerItemLambda() {
        return spacerItemLambda;
    }

    private static final Unit iconItem(LazyItemScope itemScope, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(itemScope, "$this$item");
        // Same skip test as spacerItem, with the same mask 17.
        if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1348321266, changed, -1, "com.norletor.mahak.module.user.profile.view.ComposableSingletons$ProfileFormScreenKt.lambda$-1348321266.<anonymous> (ProfileFormScreen.kt:109)");
            }
            // The height follows the bottom inset of the system bars, so it changes as that inset
            // changes.
            SpacerKt.Spacer(WindowInsetsSizeKt.windowInsetsBottomHeight(Modifier.Companion, WindowInsets_androidKt.getSystemBars(WindowInsets.Companion, composer, 6)), composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function3 getIconItemLambda() {
        return iconItemLambda;
    }

    private static final Unit titleItem(LazyItemScope itemScope, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(itemScope, "$this$item");
        if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-523879210, changed, -1, "com.norletor.mahak.module.user.profile.view.ComposableSingletons$ProfileFormScreenKt.lambda$-523879210.<anonymous> (ProfileFormScreen.kt:93)");
            }
            // Same as iconItem but sized by the top system bar inset instead of the bottom one.
            SpacerKt.Spacer(WindowInsetsSizeKt.windowInsetsTopHeight(Modifier.Companion, WindowInsets_androidKt.getSystemBars(WindowInsets.Companion, composer, 6)), composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function3 getTitleItemLambda() {
        return titleItemLambda;
    }

    private static final Unit formPreview(Composer composer, int changed) {
        // The mask is 3 instead of 17 because there is no scope parameter; changed 2 gives 2 & 3 =
        // 2, which allows a skip.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-999006264, changed, -1, "com.norletor.mahak.module.user.profile.view.ComposableSingletons$ProfileFormScreenKt.lambda$-999006264.<anonymous> (ProfileFormScreen.kt:161)");
            }
            // Sample state: flow1 starts null, flow2 holds a ProfileForm over an empty list, and
            // flow3 and flow4 each get their own FetchState.Idle instance.
            MutableStateFlow flow1 = StateFlowKt.MutableStateFlow(null);
            MutableStateFlow flow2 = StateFlowKt.MutableStateFlow(new ProfileForm(CollectionsKt.emptyList()));
            FetchState.Idle idle = new FetchState.Idle();
            MutableStateFlow flow3 = StateFlowKt.MutableStateFlow(idle);
            FetchState.Idle idle2 = new FetchState.Idle();
            MutableStateFlow flow4 = StateFlowKt.MutableStateFlow(idle2);
            // Each slot reads composer.rememberedValue() in turn. A lambda is created and stored with s() only
            // when the slot holds the empty marker, so later passes reuse the stored lambda. The
            // six reads keep a fixed order.
            Object photoSlot = composer.rememberedValue();
            // Every slot is compared by identity with the same empty marker from
            // Composer.Companion.
            Composer.Companion empty = Composer.Companion;
            if (photoSlot == empty.getEmpty()) {
                photoSlot = (Function0) () -> onPhotoClick();
                composer.updateRememberedValue(photoSlot);
            }
            Function0 photoAction = (Function0) photoSlot;
            Object textSlot = composer.rememberedValue();
            if (textSlot == empty.getEmpty()) {
                textSlot = (Function1) value -> textChangeWrapper((String) value);
                composer.updateRememberedValue(textSlot);
            }
            Function1 textAction = (Function1) textSlot;
            Object selectSlot = composer.rememberedValue();
            if (selectSlot == empty.getEmpty()) {
                selectSlot = (Function1) value -> selectWrapper((ProfileForm.ClientValue) value);
                composer.updateRememberedValue(selectSlot);
            }
            Function1 selectAction = (Function1) selectSlot;
            Object ignoreSlot = composer.rememberedValue();
            if (ignoreSlot == empty.getEmpty()) {
                ignoreSlot = (Function1) value -> ignoreClickWrapper((ProfileForm.Field) value);
                composer.updateRememberedValue(ignoreSlot);
            }
            Function1 ignoreAction = (Function1) ignoreSlot;
            Object editSlot = composer.rememberedValue();
            if (editSlot == empty.getEmpty()) {
                editSlot = (Function0) () -> onEditClick();
                composer.updateRememberedValue(editSlot);
            }
            Function0 editAction = (Function0) editSlot;
            Object saveSlot = composer.rememberedValue();
            if (saveSlot == empty.getEmpty()) {
                saveSlot = (Function0) () -> onSaveClick();
                composer.updateRememberedValue(saveSlot);
            }
            Function0 saveAction = (Function0) saveSlot;

            // flow4 is passed before flow3, so the argument order does not follow the variable
            // numbering. The trailing integers go to ProfileFormContent unchanged.
            ProfileFormScreenKt.ProfileFormContent(flow1, flow2, photoAction, flow4, flow3, textAction, selectAction, ignoreAction, editAction, saveAction, true, composer, 920322432, 6, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * These preview handlers do nothing beyond the Intrinsics.checkNotNullParameter call on their
     * argument and returning Unit.INSTANCE.
     */
    private static final Unit ignoreClick(ProfileForm.Field formField) {
        // The name "it" is what appears in the exception message if formField is null.
        Intrinsics.checkNotNullParameter(formField, "it");
        return Unit.INSTANCE;
    }

    /**
     * onEditClick, onSaveClick and onPhotoClick take no argument, so they have nothing to check.
     */
    private static final Unit onEditClick() {
        return Unit.INSTANCE;
    }

    private static final Unit onSaveClick() {
        return Unit.INSTANCE;
    }

    private static final Unit onPhotoClick() {
        return Unit.INSTANCE;
    }

    private static final Unit onTextChange(String str) {
        Intrinsics.checkNotNullParameter(str, "it");
        return Unit.INSTANCE;
    }

    private static final Unit onSelect(ProfileForm.ClientValue clientValue) {
        Intrinsics.checkNotNullParameter(clientValue, "it");
        return Unit.INSTANCE;
    }

}
