/*
 * Turns a past timestamp in milliseconds into a localized "N units ago" string, choosing the
 * largest unit whose whole count is non-zero. For anything older than four whole weeks it returns
 * an absolute time and PersianDate date instead.
 */
package app.common;

import android.content.Context;

import app.date.PersianDate;
import app.resources.ids.StringIds;

import java.text.SimpleDateFormat;
import java.util.Locale;

import wi.Intrinsics;

public abstract class RelativeTimeKt {
    /**
     * 24-hour time with no leading zero on the hour, such as 9:05, in English digits whatever the
     * device locale, and in the default time zone.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("H:mm", Locale.ENGLISH);

    public static final String formatRelativeTime(long j, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Each unit count uses truncating integer division on the same elapsed value. 90 minutes
        // gives 1 hour, 90 minutes and 5400 seconds, and the hour wins.
        long jCurrentTimeMillis = System.currentTimeMillis() - j;
        long j2 = jCurrentTimeMillis / 1000;
        long j3 = 60000;
        long j4 = jCurrentTimeMillis / j3;
        long j5 = 3600000;
        long j6 = jCurrentTimeMillis / j5;
        long j7 = 86400000;
        long j8 = jCurrentTimeMillis / j7;
        long j9 = 604800000;
        long j10 = jCurrentTimeMillis / j9;
        // Older than four weeks: show the time and the full date instead of a relative text.
        if (j10 > 4) {
            // Five weeks gives a count of 5, which falls here, while anything from 4 weeks up to
            // just under 5 still reads as 4 weeks ago.
            PersianDate persianDateFromMillis = PersianDate.INSTANCE.fromMillis(j);
            // The time and the date are separated by three spaces, and year, month and day are
            // joined with slashes.
            String str = TIME_FORMAT.format(Long.valueOf(j)) + "   " + persianDateFromMillis.getYear() + "/" + persianDateFromMillis.getMonth() + "/" + persianDateFromMillis.getDay();
            return str;
        }
        if (j10 > 0) {
            String string = context.getString(StringIds.weeks_ago, String.valueOf(j10));
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (j8 > 0) {
            String string2 = context.getString(StringIds.days_ago, String.valueOf(j8));
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            return string2;
        }
        if (j6 > 0) {
            String string3 = context.getString(StringIds.hours_ago, String.valueOf(j6));
            Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
            return string3;
        }
        if (j4 > 0) {
            String string4 = context.getString(StringIds.minutes_ago, String.valueOf(j4));
            Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
            return string4;
        }
        // A future timestamp or one less than a second old makes every count 0 or negative.
        // Elapsed -500 ms, for example, gives 0 throughout, so the result is an empty string.
        if (j2 <= 0) {
            return "";
        }
        String string5 = context.getString(StringIds.seconds_ago, String.valueOf(j2));
        Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
        return string5;
    }
}
