/*
 * Formats epoch-millisecond times as clock strings and year/month/day dates, using the Persian
 * calendar when the language tag is "fa" and the Gregorian one otherwise. The two SimpleDateFormat
 * patterns are built lazily on first use, and every call through the singleton then shares them.
 * formatDateTime reads the app language from AppConfig2 and hands off to formatDateTimeIn. The
 * class also builds ACTION_VIEW intents for URLs.
 */
package app.helper;

import android.content.Intent;
import android.net.Uri;

import app.config.AppConfig2;

import calendar.GregorianDate;
import calendar.PersianDate;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

public final class DateFormatter {
    public static final DateFormatter instance;
    /**
     * Each lazy value builds its formatter once, on first access. A SimpleDateFormat takes the
     * default time zone current when it is built, so later zone changes do not reach it.
     */
    private static final Lazy shortTimeFormat;
    private static final Lazy longTimeFormat;
    
    static {
        DateFormatter dateFormatter = new DateFormatter();
        instance = dateFormatter;
        shortTimeFormat = LazyKt.lazy(() -> {
            return createShortTimeFormat();
        });
        longTimeFormat = LazyKt.lazy(() -> {
            return createLongTimeFormat();
        });
    }
    
    private DateFormatter() {
        super();
    }
    
    private final SimpleDateFormat getShortTimeFormat() {
        return (SimpleDateFormat)shortTimeFormat.getValue();
    }
    
    private final SimpleDateFormat getLongTimeFormat() {
        return (SimpleDateFormat)longTimeFormat.getValue();
    }
    
    public final String formatTime(long timeMs) {
        String value = getLongTimeFormat().format(java.lang.Long.valueOf(timeMs));
        return value;
    }
    
    /**
     * Only the exact tag "fa" selects the Persian calendar; null or any other tag, such as
     * "fa-IR", falls through to Gregorian. The fields are joined with '/' in year, month, day
     * order, and no padding is added here.
     */
    public final String formatDate(long timeMs, String langTag) {
        String value;
        if ("fa".equals(langTag)) {
            PersianDate p = PersianDate.Companion.fromMillis(timeMs);
            value = String.format(Locale.ENGLISH, "%s/%s/%s", Arrays.copyOf(new Object[]{p.getYear(), p.getMonth(), p.getDay()}, 3));
        } else {
            GregorianDate g = GregorianDate.Companion.fromMillis(timeMs);
            value = String.format(Locale.ENGLISH, "%s/%s/%s", Arrays.copyOf(new Object[]{g.getYear(), g.getMonth(), g.getDay()}, 3));
        }
        return value;
    }
    
    public final String formatDateTime(long timeMs) {
        String lang = AppConfig2.instance.getAppLangCommand();
        return (DateFormatter.instance).formatDateTimeIn(timeMs, lang);
    }
    
    public final String formatDateTimeIn(long timeMs, String langTag) {
        String value;
        if ("fa".equals(langTag)) {
            PersianDate p = PersianDate.Companion.fromMillis(timeMs);
            SimpleDateFormat timeFormat = DateFormatter.instance.getShortTimeFormat();
            // The HH:mm time comes first, then three spaces, then the date in the same form as
            // formatDate.
            value = String.format(Locale.ENGLISH, "%s   %s/%s/%s", Arrays.copyOf(new Object[]{timeFormat.format(timeMs), p.getYear(), p.getMonth(), p.getDay()}, 4));
        } else {
            GregorianDate g = GregorianDate.Companion.fromMillis(timeMs);
            SimpleDateFormat timeFormat = DateFormatter.instance.getShortTimeFormat();
            value = String.format(Locale.ENGLISH, "%s   %s/%s/%s", Arrays.copyOf(new Object[]{timeFormat.format(timeMs), g.getYear(), g.getMonth(), g.getDay()}, 4));
        }
        return value;
    }
    
    public static final Intent createViewIntent(String url) {
        Intent viewIntent = new Intent("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        Intent withData = viewIntent.setData(uri);
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
        // activity; CLEAR_TASK also clears any existing task the target would join before it
        // starts.
        Intent withFlags = withData.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return withFlags;
    }
    
    private static final SimpleDateFormat createShortTimeFormat() {
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    }
    
    private static final SimpleDateFormat createLongTimeFormat() {
        return new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    }
}
