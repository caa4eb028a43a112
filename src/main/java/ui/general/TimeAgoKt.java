/*
 * Turns a past epoch-millisecond timestamp into a short display text. The elapsed time is cut into
 * whole seconds, minutes, hours, days and weeks by integer division, and only the largest nonzero
 * unit is shown, through a localized "ago" string. Past four weeks it shows the clock time and a
 * Persian calendar date instead.
 */
package ui.general;

import android.content.Context;

import app.ids.resources.StringIds;

import calendar.PersianDate;

import java.text.SimpleDateFormat;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public abstract class TimeAgoKt {

    /**
     * The pattern gives a 24-hour hour without a leading zero, so 9:05 prints as "9:05".
     * Locale.ENGLISH keeps the digits Latin whatever the device locale is.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("H:mm", Locale.ENGLISH);

    public static final SimpleDateFormat getTimeFormat() {
        return timeFormat;
    }

    public static final String formatTimeAgo(long time, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // This compares against the device clock. A timestamp in the future makes every unit zero
        // or negative, so no branch matches and the result is an empty string.
        long elapsed = System.currentTimeMillis() - time;
        long seconds = elapsed / 1000;
        long minutes = elapsed / 60000;
        long hours = elapsed / 3600000;
        long days = elapsed / 86400000;
        long weeks = elapsed / 604800000;
        // Older than four weeks: show the clock time and the full date instead of a relative text
        if (weeks > 4) {
            // Weeks over 4 means at least 35 days. Exactly four weeks still goes to the weeksAgo
            // branch.
            PersianDate persianDateFromMillis = PersianDate.Companion.fromMillis(time);
            return timeFormat.format(Long.valueOf(time)) + "   " + persianDateFromMillis.getYear() + '/' + persianDateFromMillis.getMonth() + '/' + persianDateFromMillis.getDay();
        }
        if (weeks > 0) {
            String string = context.getString(StringIds.weeksAgo, String.valueOf(weeks));
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (days > 0) {
            String string = context.getString(StringIds.daysAgo, String.valueOf(days));
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        // Example: 5,400,000 ms elapsed gives weeks 0, days 0 and hours 1, so the text comes from
        // hoursAgo with "1", and the 90 minutes are never shown.
        if (hours > 0) {
            String string = context.getString(StringIds.hoursAgo, String.valueOf(hours));
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (minutes > 0) {
            String string = context.getString(StringIds.minutesAgo, String.valueOf(minutes));
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (seconds > 0) {
            String string = context.getString(StringIds.secondsAgo, String.valueOf(seconds));
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        // Reached when less than one second has passed or when the time lies ahead of the clock.
        return "";
    }
}
