/*
 * Draws a clickable box for an age-group form field, labelled with text taken from the field, and
 * reports a click by handing the whole field to choseAgeGroup. AgeGroupField opens a restart group
 * and uses the changed bits to decide whether its body must run. The body remembers one click
 * lambda and passes BoxContainer a composable lambda that runs ageGroupLabel. When the group ends,
 * a restart lambda is registered so that a later recomposition re-enters through
 * restartAgeGroupField.
 */
package user.profile.component;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.config.ResourceIds;
import app.profile.compose.ProfileFormCalls;
import app.ui.compose.ComposeCalls;

import app.log.AppLogger;

import kotlin.Unit;

import profile.model.ProfileForm;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public abstract class AgeGroupFieldKt {
    public static Unit labelCallback(ProfileForm.Field field, Composer composer, int changed) {
        return ageGroupLabel(field, composer, changed);
    }

    public static Unit restartCallback(ProfileForm.Field field, Function1 choseAgeGroup, int changed, Composer composer,
            int force) {
        return restartAgeGroupField(field, choseAgeGroup, changed, composer, force);
    }

    public static final void AgeGroupField(ProfileForm.Field field, Function1 choseAgeGroup, Composer parentComposer,
            int changed) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(field, "field");
        Intrinsics.checkNotNullParameter(choseAgeGroup, "choseAgeGroup");
        Composer composer = parentComposer.startRestartGroup(2106765374);
        // Each argument owns a slot in the changed bits: field uses bits 1 to 3 and choseAgeGroup
        // uses bits 4 to 6. A zero slot is filled by asking the composer, which gives 4 or 32 for
        // a changed instance and 2 or 16 for the same one.
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(field) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(choseAgeGroup) ? 32 : 16;
        }
        // Example: with both arguments the same, dirty is 2 | 16 = 18 and 18 & 0x13 = 18, so the
        // body may be skipped. If field changed, dirty is 4 | 16 = 20 and 20 & 0x13 = 16, so the
        // body runs.
        if (composer.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2106765374, dirty, -1,
                        "com.norletor.mahak.module.user.profile.view.component.AgeGroupField (AgeGroupField.kt:25)");
            }
            AppLogger.INSTANCE.d("Field is: " + field.getClientValue());
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // The click lambda is rebuilt when choseAgeGroup was marked changed, when the field
            // instance changed, or while the slot is still empty; otherwise the clickable modifier
            // keeps the remembered lambda.
            boolean invalid = (dirty & 0x70) == 32 | composer.changedInstance(field);
            Object onClick = composer.rememberedValue();
            if (invalid || onClick == Composer.Companion.getEmpty()) {
                onClick = (Function0) () -> chooseAgeGroup(choseAgeGroup, field);
                composer.updateRememberedValue(onClick);
            }
            // Changed bits 48 fill BoxContainer's content slot, so it does not compare the label
            // lambda, while defaults 0 makes it compare the modifier; an equal modifier gives 48 |
            // 2 = 50 and 50 & 0x13 = 18, so BoxContainer may skip.
            BoxContainerUIKt.BoxContainer(
                    ComposeCalls.clickable(modifierCompanion, (Function0) onClick),
                    ComposableLambdaKt.rememberComposableLambda(-1280973438, true,
                    (Function2) (labelComposer, labelChanged) -> labelCallback(field, (Composer) labelComposer,
                            (Integer) labelChanged), composer, 54), composer, 48,
                    0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((nextComposer, force) -> restartCallback(field, choseAgeGroup, changed, (Composer) nextComposer,
                    (Integer) force));
        }
    }

    /**
     * The whole field is passed on, not only its key.
     */
    private static final Unit chooseAgeGroup(Function1 choseAgeGroup, ProfileForm.Field field) {
        choseAgeGroup.invoke(field);
        return Unit.INSTANCE;
    }

    private static final Unit ageGroupLabel(ProfileForm.Field field, Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1280973438, changed, -1,
                        "com.norletor.mahak.module.user.profile.view.component.AgeGroupField.<anonymous> (AgeGroupField.kt:33)");
            }
            // Label comes from the chosen value, then the field's own text, then a string resource
            ProfileForm.ClientValue clientValue = field.getClientValue();
            String label;
            // Each label source opens a replace group with its own key, so the composer can tell
            // which branch ran last time. Only the string-resource branch calls a composable
            // inside its group.
            if ((clientValue != null ? clientValue.getDisplay() : null) != null) {
                composer.startReplaceGroup(1640143532);
                composer.endReplaceGroup();
                ProfileForm.ClientValue chosenValue = field.getClientValue();
                Intrinsics.checkNotNull(chosenValue);
                label = String.valueOf(chosenValue.getDisplay());
            } else {
                CharSequence displayValue = field.getDisplay();
                // An empty display text counts as missing and falls through to the hint resource.
                if (displayValue != null && displayValue.length() != 0) {
                    composer.startReplaceGroup(1640145545);
                    composer.endReplaceGroup();
                    label = field.getDisplay();
                } else {
                    composer.startReplaceGroup(1640146474);
                    label = StringResources_androidKt.stringResource(ResourceIds.ageGroupHint, composer, 0);
                    composer.endReplaceGroup();
                }
            }
            // A null label opens a different, empty replace group, so the single endReplaceGroup
            // below closes exactly one group on both paths.
            if (label != null) {
                composer.startReplaceGroup(-694981916);
                ProfileFormCalls.styledText(label, Modifier.Companion, 0L,
                        ProfileFormCalls.fieldTextStyle(composer, 0), composer, 0);
            } else {
                composer.startReplaceGroup(-696479712);
            }
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit restartAgeGroupField(ProfileForm.Field field, Function1 choseAgeGroup, int changed,
            Composer composer, int force) {
        // With the force bit set, the masked dirty value cannot equal 18, so the restarted call
        // always runs its body.
        AgeGroupField(field, choseAgeGroup, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
