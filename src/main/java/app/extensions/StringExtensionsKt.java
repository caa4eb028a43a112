/*
 * String helpers for a receiver string: titlecasing the first character, recognising booleans,
 * picking the first numeric type a text parses as, and turning text into a Uri with failures
 * mapped to null. parseTypedValue builds on toBooleanOrNull and on the Kotlin numeric parsers,
 * trying each of them in turn.
 */
package app.extensions;

import kotlin.text.StringsKt;

import android.net.Uri;

import kotlin.Result;
import kotlin.ResultKt;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

/**
 * String utilities such as capitalization, typed parsing, and safe URI conversion.
 */
public abstract class StringExtensionsKt {
    public static final String capitalizeFirst(String value) {
        String firstPart;
        Intrinsics.checkNotNullParameter(value, "<this>");
        // An empty string is returned unchanged, which keeps charAt(0) below from failing.
        if (value.length() <= 0) {
            return value;
        }
        StringBuilder builder = new StringBuilder();
        char firstChar = value.charAt(0);
        // Only a lowercase first character is titlecased, using the device locale, so "hello"
        // becomes "Hello". Uppercase letters, digits and symbols are kept as they are. A titlecase
        // mapping can yield more than one character.
        if (Character.isLowerCase(firstChar)) {
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
            firstPart = kotlin.text.CharsKt.titlecase(firstChar, locale);
        } else {
            firstPart = String.valueOf(firstChar);
        }
        builder.append(firstPart);
        String rest = value.substring(1);
        Intrinsics.checkNotNullExpressionValue(rest, "substring(...)");
        builder.append(rest);
        return builder.toString();
    }

    /**
     * Converts to a boolean if the string is "true"/"false" (case-insensitive).
     */
    public static final Boolean toBooleanOrNull(String value) {
        Intrinsics.checkNotNullParameter(value, "<this>");
        // Lowercasing with ENGLISH makes the match independent of the device locale, so "TRUE" and
        // "True" both give true. Any other text, including " true" with a space, gives null.
        String lowerCase = value.toLowerCase(Locale.ENGLISH);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        if (Intrinsics.areEqual(lowerCase, "true")) {
            return Boolean.TRUE;
        }
        if (Intrinsics.areEqual(lowerCase, "false")) {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * Parses a typed value in order: boolean, int, long, float, double, or fallback to original string.
     */
    public static final Object parseTypedValue(String value) {
        Intrinsics.checkNotNullParameter(value, "<this>");
        Boolean booleanOrNull = toBooleanOrNull(value);
        if (booleanOrNull != null) {
            return booleanOrNull;
        }
        // Text goes to the first parser that accepts it. "42" gives an Integer, "3000000000" is
        // too large for an int and comes back as a Long, and "1.5" gives a Float.
        Number intOrNull = StringsKt.toIntOrNull(value);
        if (intOrNull != null) {
            return Integer.valueOf(intOrNull.intValue());
        }
        Number longOrNull = StringsKt.toLongOrNull(value);
        if (longOrNull != null) {
            return Long.valueOf(longOrNull.longValue());
        }
        Number floatOrNull = StringsKt.toFloatOrNull(value);
        if (floatOrNull != null) {
            return Float.valueOf(floatOrNull.floatValue());
        }
        Number doubleOrNull = StringsKt.toDoubleOrNull(value);
        return doubleOrNull != null ? Double.valueOf(doubleOrNull.doubleValue()) : value;
    }

    public static final Uri toUriOrNull(String value) {
        Intrinsics.checkNotNullParameter(value, "<this>");
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            // Any Throwable raised by Uri.parse is caught and stored as a failure value instead of
            // propagating.
            result = Uri.parse(value);
        } catch (Throwable error) {
            Result.Companion companion = Result.Companion;
            result = ResultKt.createFailure(error);
        }
        // The failure marker becomes null so that the cast below only ever sees a Uri or null.
        if (result instanceof Result.Failure) {
            result = null;
        }
        return (Uri) result;
    }
}
