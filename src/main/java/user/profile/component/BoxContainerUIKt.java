/*
 * Lays out a single centered box around a caller-given composable content lambda, using a padded
 * modifier built from an optional modifier argument. BoxContainer first checks which arguments
 * changed and skips when allowed. Otherwise it creates or reuses one layout node, sets the node's
 * measure policy, locals, key hash and modifier, calls content inside it, and closes the node. A
 * restart lambda is registered so that recomposition re-enters through restartBoxContainer.
 */
package user.profile.component;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;

import app.profile.compose.DatePickerModifiersKt;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;

import app.ui.compose.ComposeCalls;

import kotlin.Unit;

import java.util.Objects;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public abstract class BoxContainerUIKt {
    public static Unit restartCallback(Modifier modifier, Function2 content, int changed, int defaults, Composer composer,
            int force) {
        return restartBoxContainer(modifier, content, changed, defaults, composer, force);
    }

    public static final void BoxContainer(Modifier modifier, Function2 content, Composer parentComposer, int changed,
            int defaults) {
        Intrinsics.checkNotNullParameter(content, "content");
        Composer composer = parentComposer.startRestartGroup(404775869);
        // Bit 1 of the defaults mask means the modifier argument was omitted
        int modifierDefault = defaults & 1;
        int dirty;
        // An omitted modifier gets slot value 6 and is never compared. Otherwise a zero slot gets
        // 4 when the modifier compares unequal to the last one and 2 when it is equal. content
        // uses bits 4 to 6 and is compared by instance.
        if (modifierDefault != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (composer.changed(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(content) ? 32 : 16;
        }
        // Example: an omitted modifier (6) and unchanged content (16) give dirty 22, and 22 & 0x13
        // = 18, so the body may be skipped.
        if (composer.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
            // The default is substituted only inside the executed body, after the dirty bits have
            // already been set from the defaults mask.
            if (modifierDefault != 0) {
                modifier = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(404775869, dirty, -1,
                        "com.norletor.mahak.module.user.profile.view.component.BoxContainer (BoxContainerUI.kt:12)");
            }
            Modifier containerModifier = DatePickerModifiersKt.dialogPaddingModifier(modifier);
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            int keyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, containerModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 factory = node.getConstructor();
            if (!Objects.nonNull(composer.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Composer updater = composer;
            ComposeCalls.updaterSet(updater, measurePolicy, node.getSetMeasurePolicy());
            ComposeCalls.updaterSet(updater, locals, node.getSetResolvedCompositionLocals());
            Function2 setKeyHash = node.getSetCompositeKeyHash();
            // The key hash is pushed to the node only on insertion or when it differs from the
            // copy remembered in this slot.
            if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), keyHash)) {
                updater.updateRememberedValue(keyHash);
                updater.apply(keyHash, setKeyHash);
            }
            ComposeCalls.updaterSet(updater, materialized, node.getSetModifier());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // The shift moves content's slot, bits 4 to 6, down into bits 1 to 3, which is the
            // lambda's first slot. Example: unchanged content gives 16, 16 >> 3 = 2 and 2 & 0xe =
            // 2, so the lambda sees an unchanged flag.
            content.invoke(composer, dirty >> 3 & 0xe);
            // Closes the node opened by startReusableNode above.
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // This captures the modifier after defaulting. Because defaults is passed on
            // unchanged, a restart with an omitted modifier still substitutes Modifier.Companion
            // again.
            Modifier finalModifier = modifier;
            scope.updateScope((nextComposer, force) -> restartCallback(finalModifier, content, changed, defaults,
                    (Composer) nextComposer, (Integer) force));
        }
    }

    private static final Unit restartBoxContainer(Modifier modifier, Function2 content, int changed, int defaults,
            Composer composer, int force) {
        // Adding the force bit to changed makes the restarted call run its body.
        BoxContainer(modifier, content, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
