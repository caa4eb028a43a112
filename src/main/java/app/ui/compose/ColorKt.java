/*
 * Converts between colour forms: darken turns a 0–255 amount into a fraction for
 * PageColorCalls.darkenBy, and parseHexColor turns "#RRGGBB" or "#AARRGGBB" text into a Color
 * through PageColorCalls.colorOf.
 */
package app.ui.compose;

import androidx.compose.ui.graphics.Color;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;

public abstract class ColorKt {
    public static final long darken(long color, int amount) {
        // An amount of 51 becomes 0.2. Nothing is clamped, so amounts outside 0–255 give fractions
        // outside 0–1.
        float f = ((float) amount) / 255.0f;
        return PageColorCalls.darkenBy(color, f);
    }

    public static final Color parseHexColor(String hex) {
        Intrinsics.checkNotNullParameter(hex, "<this>");
        if (hex.length() != 7 && hex.length() != 9) {
            return null;
        }
        if (hex.charAt(0) != '#') {
            return null;
        }
        String substring = hex.substring(1);
        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
        // Non-hex digits make Long.parseLong throw NumberFormatException rather than return null.
        Long parsed = Long.valueOf(Long.parseLong(substring, CharsKt.checkRadix(16)));
        long argb = parsed.longValue();
        // "#RRGGBB" has no alpha part, so it is made fully opaque
        if (hex.length() == 7) {
            argb |= 4278190080L;
        }
        // The int cast keeps the low 32 bits, which hold all eight hex digits.
        return PageColorCalls.colorOf((int) argb);
    }
}
