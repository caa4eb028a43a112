/*
 * Turns numbers into text: integers with digit grouping, and floats with a chosen number of
 * decimals in a given locale. It also offers plain byte shifts. The $default variants fill omitted
 * arguments from a bit mask and then delegate, so formatFloatSimple ends in formatFloat with an
 * English locale.
 */
package app.extensions;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.StringCompanionObject;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reusable helpers for number formatting and byte shifts.
 */
public abstract class NumberFormatKt {
    /**
     * The pattern #,### groups digits by three and drops any fraction, so 1234567 becomes
     * 1,234,567 where the default locale groups with commas.
     */
    private static final DecimalFormat integerFormat = new DecimalFormat("#,###");

    public static final String formatThousands(int value) {
        String formatted = integerFormat.format(Integer.valueOf(value));
        Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
        return formatted;
    }

    public static final String formatFloatSimple(float value, int decimals) {
        // Mask 4 defaults only the locale, so the call ends up as formatFloat(value, decimals,
        // true, ENGLISH).
        return formatFloat$default(value, decimals, true, null, 4, null);
    }

    /**
     * Bit 1 sets decimals to 1, bit 2 sets dropZeroFraction to false and bit 4 sets the locale to
     * ENGLISH. A clear bit keeps the caller's value.
     */
    public static String formatFloat$default(float value, int decimals, boolean dropZeroFraction, Locale locale, int mask, Object ignored) {
        if ((mask & 1) != 0) {
            decimals = 1;
        }
        if ((mask & 2) != 0) {
            dropZeroFraction = false;
        }
        if ((mask & 4) != 0) {
            locale = Locale.ENGLISH;
            Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
        }
        return formatFloat(value, decimals, dropZeroFraction, locale);
    }

    public static String formatFloatSimple$default(float value, int decimals, int mask, Object ignored) {
        if ((mask & 1) != 0) {
            decimals = 1;
        }
        return formatFloatSimple(value, decimals);
    }

    public static final String formatFloat(float value, int decimals, boolean dropZeroFraction, Locale locale) {
        Intrinsics.checkNotNullParameter(locale, "locale");
        if (dropZeroFraction) {
            int whole = (int) value;
            // 3.0f casts to 3, which equals 3.0, so the result is "3". 3.5f casts to 3, the test
            // fails, and the value is formatted below.
            if (whole == value) {
                return String.valueOf(whole);
            }
        }
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        // The pattern is built from decimals, e.g. "%.2f", so 2.5f with decimals 2 and the English
        // locale gives "2.50".
        String formatted = String.format(locale, "%." + decimals + "f", Arrays.copyOf(new Object[]{Float.valueOf(value)}, 1));
        Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
        return formatted;
    }

    public static final int shiftLeft(byte value, int bits) {
        return value << bits;
    }

    public static final int shiftRight(byte value, int bits) {
        // The byte is sign-extended to int and >> keeps the sign, so shiftRight(-1, 4) stays -1.
        return value >> bits;
    }
}
