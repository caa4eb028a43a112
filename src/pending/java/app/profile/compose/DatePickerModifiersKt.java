package app.profile.compose;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import p0.g_2;

import app.ui.theme.ColorsKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Modifier extensions for the date picker's dialog.
 */
public abstract class DatePickerModifiersKt {
    /**
     * Order matters: size first, then background, then padding. The 8 of padding therefore sits
     * inside the colored area.
     */
    public static final Modifier dialogPaddingModifier(Modifier modifier) {
        Intrinsics.checkNotNullParameter(modifier, "<this>");
        Modifier fillMax = SizeKt.h(modifier, 0.0f, 1, (Object) null);
        return PaddingKt.i(
                BackgroundKt.c(
                        SizeKt.k(fillMax, Dp.l(52), 0.0f, 2, (Object) null),
                        ColorsKt.getColor14(),
                        g_2.c(Dp.l(8))
                ),
                Dp.l(8)
        );
    }
}
