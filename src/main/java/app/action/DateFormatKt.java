/*
 * Formats a timestamp as a Persian calendar date "year/month/day", without zero padding.
 */
package app.action;

import calendar.PersianDate;

public abstract class DateFormatKt {
    public static final String formatDate(long timestamp) {
        PersianDate date = PersianDate.Companion.fromTimestamp(timestamp);
        return date.getYear() + "/" + date.getMonth() + "/" + date.getDay();
    }
}
