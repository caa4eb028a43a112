/*
 * Keeps the editable text of a profile field in remembered state and reports each edit to
 * onValueChange as a new ProfileForm.ClientValue. TextField creates the text state once, reads it,
 * and remembers a change lambda that updates both the caller and the state. It then passes the
 * text and the lambda to TextInputUI. Each edit goes through updateText, and restartTextField
 * re-enters TextField with the force bit set.
 */
package user.profile.component;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import profile.model.ProfileForm;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public abstract class TextFieldKt {
    public static Unit textChangeCallback(Function1 onValueChange, ProfileForm.Field field, MutableState textState, String text) {
        return updateText(onValueChange, field, textState, text);
    }

    public static Unit restartCallback(ProfileForm.Field field, Function1 onValueChange, int changed, Composer composer,
            int force) {
        return restartTextField(field, onValueChange, changed, composer, force);
    }

    public static final void TextField(ProfileForm.Field field, Function1 onValueChange, Composer parentComposer, int changed) {
        Intrinsics.checkNotNullParameter(field, "field");
        Intrinsics.checkNotNullParameter(onValueChange, "onValueChange");
        Composer composer = parentComposer.startRestartGroup(141769566);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(field) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(onValueChange) ? 32 : 16;
        }
        // The body runs unless nothing changed and the composer allows skipping
        if (composer.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(141769566, dirty, -1,
                        "com.norletor.mahak.module.user.profile.view.component.TextField (TextField.kt:12)");
            }
            Object remembered = composer.rememberedValue();
            Composer.Companion composerCompanion = Composer.Companion;
            // The state is created only while this slot is still empty, from field.getValue() or
            // from "" when that is null. Later changes to the field's stored value do not reset
            // it.
            if (remembered == composerCompanion.getEmpty()) {
                String initialText = field.getValue();
                remembered = SnapshotStateKt.mutableStateOf(initialText == null ? "" : initialText, SnapshotStateKt.structuralEqualityPolicy());
                composer.updateRememberedValue(remembered);
            }
            MutableState textState = (MutableState) remembered;
            // Reading the state during composition makes this group depend on it, so the write in
            // updateText leads to recomposition.
            String text = readText(textState);
            boolean onValueChangeChanged = (dirty & 0x70) == 32;
            boolean invalid = composer.changedInstance(field) | onValueChangeChanged;
            // This second rememberedValue reads the slot after the text state, so the two reads
            // must keep this order.
            Object callback = composer.rememberedValue();
            // The change lambda is rebuilt when field or onValueChange changed. It captures
            // textState, which is the same remembered object on every pass.
            if (invalid || callback == composerCompanion.getEmpty()) {
                callback = (Function1) newText -> textChangeCallback(onValueChange, field, textState, (String) newText);
                composer.updateRememberedValue(callback);
            }
            // A null modifier with defaults 4 makes TextInputUI use its default modifier. Changed
            // 0 lets TextInputUI compare the text and the callback itself.
            TextInputUIKt.TextInputUI(text, (Function1) callback, null, composer, 0, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((nextComposer, force) -> restartCallback(field, onValueChange, changed, (Composer) nextComposer,
                    (Integer) force));
        }
    }

    private static final String readText(MutableState state) {
        return (String) state.getValue();
    }

    private static final void writeText(MutableState state, String value) {
        state.setValue(value);
    }

    private static final Unit updateText(Function1 onValueChange, ProfileForm.Field field, MutableState textState, String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // The caller is told first, with the field's key and the new text as both the second and
        // third arguments. Only then is the local state updated.
        onValueChange.invoke(new ProfileForm.ClientValue(field.getKey(), it, it));
        writeText(textState, it);
        return Unit.INSTANCE;
    }

    private static final Unit restartTextField(ProfileForm.Field field, Function1 onValueChange, int changed,
            Composer composer, int force) {
        TextField(field, onValueChange, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
