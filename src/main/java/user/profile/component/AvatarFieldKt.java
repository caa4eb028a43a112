/*
 * Shows the profile avatar as a circular clickable image inside two nested boxes, followed by a
 * spacer, and reports a click by passing the field's key to onAvatarClick. AvatarField builds a
 * full-size outer box and a framed inner box by hand as layout nodes. It takes the image address
 * from the chosen FilePart, falling back to the field's stored value, and remembers a click
 * lambda. The body sits in a restart group, and restartAvatarField is registered so that a later
 * recomposition re-runs it with the force bit set.
 */
package user.profile.component;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.CompositionLocalMap;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;

import com.norletor.mahak.core.data.model.FilePart;

import kotlin.Unit;

import androidx.compose.foundation.layout.SpacerKt;

import java.util.Objects;

import app.profile.compose.ProfileFormCalls;
import app.ui.compose.ComposeCalls;

import profile.model.ProfileForm;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public abstract class AvatarFieldKt {
    public static Unit restartCallback(ProfileForm.Field field, Function1 onAvatarClick, int changed, Composer composer,
            int force) {
        return restartAvatarField(field, onAvatarClick, changed, composer, force);
    }

    public static final void AvatarField(ProfileForm.Field field, Function1 onAvatarClick, Composer parentComposer,
            int changed) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(field, "field");
        Intrinsics.checkNotNullParameter(onAvatarClick, "onAvatarClick");
        Composer composer = parentComposer.startRestartGroup(1822519902);
        // field takes slot bits 1 to 3 and onAvatarClick takes bits 4 to 6. A zero slot is filled
        // by asking the composer whether the instance changed (4 or 32) or stayed the same (2 or
        // 16).
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(field) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(onAvatarClick) ? 32 : 16;
        }
        // With both arguments unchanged, dirty is 18 and 18 & 0x13 = 18, so the body may be
        // skipped. A changed argument or the force bit moves the masked value away from 18, and
        // the body runs.
        if (composer.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1822519902, dirty, -1,
                        "com.norletor.mahak.module.user.profile.view.component.AvatarField (AvatarField.kt:29)");
            }
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // The outer box fills its parent. Everything up to the two endNode() calls below is nested
            // inside it.
            Modifier outerModifier = SizeKt.fillMaxSize(modifierCompanion, 1.0F);
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy outerMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.getCenter(), false);
            int outerKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap outerLocals = composer.getCurrentCompositionLocalMap();
            Modifier outerMaterialized = ComposedModifierKt.materializeModifier(composer, outerModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 outerFactory = node.getConstructor();
            // Node setup runs in this order: startReusableNode, then createNode with the factory
            // on first insertion or useNode otherwise, then measure policy, locals, key hash and
            // materialized modifier. The inner box repeats the same order.
            if (!Objects.nonNull(composer.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            // While inserting, a new node is created from the constructor factory; on
            // recomposition the node already at this position is reused.
            if (composer.getInserting()) {
                composer.createNode(outerFactory);
            } else {
                composer.useNode();
            }
            Composer outerUpdater = composer;
            ComposeCalls.updaterSet(outerUpdater, outerMeasurePolicy, node.getSetMeasurePolicy());
            ComposeCalls.updaterSet(outerUpdater, outerLocals, node.getSetResolvedCompositionLocals());
            Function2 outerSetKeyHash = node.getSetCompositeKeyHash();
            // The key hash is written to the node only when the node is new or the hash differs
            // from the one remembered in this slot. The remembered copy is updated first so that
            // the next pass has something to compare.
            if (outerUpdater.getInserting() || !Intrinsics.areEqual(outerUpdater.rememberedValue(), outerKeyHash)) {
                outerUpdater.updateRememberedValue(outerKeyHash);
                outerUpdater.apply(outerKeyHash, outerSetKeyHash);
            }
            ComposeCalls.updaterSet(outerUpdater, outerMaterialized, node.getSetModifier());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            float shadowElevation = 5;
            // The inner box modifier uses CircleShape twice, and the image below uses it again.
            // Changing only one of these shapes makes them disagree.
            Modifier innerModifier = ProfileFormCalls.circleFrame(modifierCompanion, shadowElevation);
            MeasurePolicy innerMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.getCenter(), false);
            int innerKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap innerLocals = composer.getCurrentCompositionLocalMap();
            Modifier innerMaterialized = ComposedModifierKt.materializeModifier(composer, innerModifier);
            Function0 innerFactory = node.getConstructor();
            if (!Objects.nonNull(composer.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(innerFactory);
            } else {
                composer.useNode();
            }
            Composer innerUpdater = composer;
            ComposeCalls.updaterSet(innerUpdater, innerMeasurePolicy, node.getSetMeasurePolicy());
            ComposeCalls.updaterSet(innerUpdater, innerLocals, node.getSetResolvedCompositionLocals());
            Function2 innerSetKeyHash = node.getSetCompositeKeyHash();
            // This applies the same rule as for the outer node, checked against the inner node's
            // own remembered slot.
            if (innerUpdater.getInserting() || !Intrinsics.areEqual(innerUpdater.rememberedValue(), innerKeyHash)) {
                innerUpdater.updateRememberedValue(innerKeyHash);
                innerUpdater.apply(innerKeyHash, innerSetKeyHash);
            }
            ComposeCalls.updaterSet(innerUpdater, innerMaterialized, node.getSetModifier());
            ProfileForm.ClientValue clientValue = field.getClientValue();
            Object chosenValue;
            // A missing client value leaves chosenValue null, and a chosen value of any type other
            // than FilePart leaves part null.
            if (clientValue != null) {
                chosenValue = clientValue.getValue();
            } else {
                chosenValue = null;
            }
            FilePart part;
            if (chosenValue instanceof FilePart) {
                part = (FilePart) chosenValue;
            } else {
                part = null;
            }
            Object file;
            // Example: a chosen FilePart with a non-null file supplies that file. A chosen
            // FilePart whose file is null, a non-FilePart value, or no chosen value at all makes
            // the code use field.getValue(). The assignment inside the condition keeps the file
            // only when it is non-null.
            if (part == null || (file = part.getFile()) == null) {
                file = field.getValue();
            }
            // The time is read on each run of the body, so every recomposition gives the image a
            // different address string. If both sources are null, the string begins with the text
            // null.
            long currentTimeMillis = System.currentTimeMillis();
            // The current time is appended as a query to the image address
            String imageUrl = file + "?" + currentTimeMillis;
            // The image is clipped to a circle and sized with 120.
            Modifier imageModifier = ProfileFormCalls.size(ClipKt.clip(modifierCompanion, RoundedCornerShapeKt.getCircleShape()), 120);
            boolean onAvatarClickChanged = (dirty & 0x70) == 32;
            // The click lambda is rebuilt when the field instance or onAvatarClick changed, or
            // while the slot is still empty; otherwise the clickable modifier keeps the remembered
            // one.
            boolean invalid = composer.changedInstance(field) | onAvatarClickChanged;
            Object onClick = composer.rememberedValue();
            if (invalid || onClick == Composer.Companion.getEmpty()) {
                onClick = (Function0) () -> avatarClick(onAvatarClick, field);
                composer.updateRememberedValue(onClick);
            }
            // The clickable modifier is applied to the image, not to either box.
            ProfileFormCalls.avatarImage(imageUrl,
                    ComposeCalls.clickable(imageModifier, (Function0) onClick), composer, 0);
            // The spacer sits after the image inside the inner box.
            SpacerKt.Spacer(ComposeCalls.height(modifierCompanion, 52), composer, 6);
            // The first call closes the inner box and the second the outer, one for each
            // startReusableNode call above.
            composer.endNode();
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        // A non-null scope gets a lambda that re-enters through restartCallback with the caller's
        // original changed bits, not dirty.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((nextComposer, force) -> restartCallback(field, onAvatarClick, changed, (Composer) nextComposer,
                    (Integer) force));
        }
    }

    /**
     * Only the field's key reaches the callback, whereas AgeGroupField passes the whole field.
     */
    private static final Unit avatarClick(Function1 onAvatarClick, ProfileForm.Field field) {
        onAvatarClick.invoke(field.getKey());
        return Unit.INSTANCE;
    }

    private static final Unit restartAvatarField(ProfileForm.Field field, Function1 onAvatarClick, int changed,
            Composer composer, int force) {
        // Adding the force bit to changed makes the restarted call run its body even when both
        // arguments are the same.
        AvatarField(field, onAvatarClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
