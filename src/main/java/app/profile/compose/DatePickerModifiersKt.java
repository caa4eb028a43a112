/*
 * Extends the receiver modifier with full width, then a height bound of 52, a rounded background
 * of 8 and padding of 8; each call wraps the previous result, so the nesting fixes their order.
 */
package app.profile.compose;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.Modifier;

import app.ui.compose.ComposeCalls;

import kotlin.jvm.internal.Intrinsics;

public abstract class DatePickerModifiersKt {
    public static final Modifier dialogPaddingModifier(Modifier modifier) {
        Intrinsics.checkNotNullParameter(modifier, "<this>");
        Modifier fillMax = SizeKt.fillMaxWidth(modifier, 1.0f);
        return ComposeCalls.padding(
                ProfileFormCalls.roundedBackground(
                        ProfileFormCalls.heightIn(fillMax, 52),
                        8
                ),
                8
        );
    }
}
