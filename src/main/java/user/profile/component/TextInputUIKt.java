/*
 * Shows a full-width text input with the shared field text style and hands the editing itself to
 * ProfileFormCalls.fieldTextInput. TextInputUI checks its three arguments against the last
 * composition and substitutes Modifier.Companion when the modifier was omitted. It then registers
 * a restart lambda that re-enters through restartTextInputUI.
 */
package user.profile.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import androidx.compose.foundation.layout.SizeKt;

import app.profile.compose.ProfileFormCalls;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public abstract class TextInputUIKt {
    public static Unit restartCallback(String value, Function1 onValueChange, Modifier modifier, int changed, int defaults,
            Composer composer, int force) {
        return restartTextInputUI(value, onValueChange, modifier, changed, defaults, composer, force);
    }

    public static final void TextInputUI(String value, Function1 onValueChange, Modifier modifier, Composer parentComposer,
            int changed, int defaults) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(onValueChange, "onValueChange");
        Composer composer = parentComposer.startRestartGroup(1378756764);
        // value is compared by equality, so a new string with the same characters counts as
        // unchanged. onValueChange is compared by instance.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(value) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(onValueChange) ? 32 : 16;
        }
        // Bit 4 of the defaults mask means the modifier argument was omitted
        int modifierDefault = defaults & 4;
        Modifier currentModifier;
        if (modifierDefault != 0) {
            // An omitted modifier sets its slot, bits 7 to 9, to 0x180, so it is never compared. A
            // given modifier adds 256 when it changed or 128 when it is the same.
            dirty |= 0x180;
            currentModifier = modifier;
        } else if ((changed & 0x180) == 0) {
            currentModifier = modifier;
            dirty |= composer.changed(modifier) ? 256 : 128;
        } else {
            currentModifier = modifier;
        }
        // Example: value 2, callback 16 and modifier 128 give 146, and 146 & 0x93 = 146, so the
        // body may be skipped. A changed value gives 148 and 148 & 0x93 = 144, so the body runs.
        if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            if (modifierDefault != 0) {
                currentModifier = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1378756764, dirty, -1,
                        "com.norletor.mahak.module.user.profile.view.component.TextInputUI (TextInputUI.kt:23)");
            }
            Modifier fillModifier = SizeKt.fillMaxWidth(currentModifier, 1.0F);
            TextStyle textStyle = ProfileFormCalls.fieldTextStyle(composer, 0);
            // dirty & 0x7e keeps only the value and callback slots, bits 1 to 6, and drops both
            // the force bit and the modifier slot.
            ProfileFormCalls.fieldTextInput(value, onValueChange, fillModifier, textStyle, composer, dirty & 0x7e);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            Modifier finalModifier = currentModifier;
            scope.updateScope((nextComposer, force) -> restartCallback(value, onValueChange, finalModifier, changed, defaults,
                    (Composer) nextComposer, (Integer) force));
        }
    }

    private static final Unit restartTextInputUI(String value, Function1 onValueChange, Modifier modifier, int changed,
            int defaults, Composer composer, int force) {
        TextInputUI(value, onValueChange, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
