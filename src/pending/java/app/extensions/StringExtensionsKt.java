package app.extensions;

import Pj.s_2;

import android.net.Uri;

import gi.x_2;
import gi.y_2;

import java.util.Locale;

import wi.t_2;

/**
 * String utilities such as capitalization, typed parsing, and safe URI conversion.
 */
public abstract class StringExtensionsKt {
    /**
     * An empty string is returned unchanged. Only a lowercase first character is converted, using
     * the default locale; every other character is copied as is.
     */
    public static final String capitalizeFirst(String value) {
        String firstPart;
        t_2.i(value, "<this>");
        if (value.length() <= 0) {
            return value;
        }
        StringBuilder builder = new StringBuilder();
        char firstChar = value.charAt(0);
        if (Character.isLowerCase(firstChar)) {
            Locale locale = Locale.getDefault();
            t_2.h(locale, "getDefault(...)");
            firstPart = Pj.a_2.d(firstChar, locale);
        } else {
            firstPart = String.valueOf(firstChar);
        }
        builder.append(firstPart);
        String rest = value.substring(1);
        t_2.h(rest, "substring(...)");
        builder.append(rest);
        return builder.toString();
    }

    /**
     * Converts to a boolean if the string is "true"/"false" (case-insensitive).
     */
    public static final Boolean toBooleanOrNull(String value) {
        t_2.i(value, "<this>");
        // Locale.ENGLISH keeps the result independent of the device locale, for example under
        // Turkish rules. There is no trimming, so " true" gives null.
        String lowerCase = value.toLowerCase(Locale.ENGLISH);
        t_2.h(lowerCase, "toLowerCase(...)");
        if (t_2.d(lowerCase, "true")) {
            return Boolean.TRUE;
        }
        if (t_2.d(lowerCase, "false")) {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * Parses a typed value in order: boolean, int, long, float, double, or fallback to original string.
     */
    public static final Object parseTypedValue(String value) {
        // The first parser that accepts the string decides the returned type, so the order of
        // attempts matters. "true" and "FALSE" become Boolean before any numeric try, and
        // unparsable text comes back as the same String.
        t_2.i(value, "<this>");
        Boolean booleanOrNull = toBooleanOrNull(value);
        if (booleanOrNull != null) {
            return booleanOrNull;
        }
        Number intOrNull = s_2.v(value);
        if (intOrNull != null) {
            return Integer.valueOf(intOrNull.intValue());
        }
        Number longOrNull = s_2.x(value);
        if (longOrNull != null) {
            return Long.valueOf(longOrNull.longValue());
        }
        Number floatOrNull = s_2.t(value);
        if (floatOrNull != null) {
            return Float.valueOf(floatOrNull.floatValue());
        }
        Number doubleOrNull = s_2.s(value);
        return doubleOrNull != null ? Double.valueOf(doubleOrNull.doubleValue()) : value;
    }

    public static final Uri toUriOrNull(String value) {
        t_2.i(value, "<this>");
        Object result;
        try {
            x_2.a_2 companion = x_2.g;
            result = x_2.b(Uri.parse(value));
        } catch (Throwable error) {
            x_2.a_2 companion = x_2.g;
            result = x_2.b(y_2.a(error));
        }
        // Any exception while parsing yields null instead of propagating.
        if (x_2.g(result)) {
            result = null;
        }
        return (Uri) result;
    }
}
