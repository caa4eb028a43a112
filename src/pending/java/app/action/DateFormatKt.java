package app.action;

import date.CalendarDate;

public abstract class DateFormatKt {
    public static final String formatDate(long timestamp) {
        CalendarDate date = CalendarDate.Companion.fromTimestamp(timestamp);
        // Year, month and day are joined with slashes and not padded, so single-digit parts stay
        // one digit.
        return date.getYear() + "/" + date.getMonth() + "/" + date.getDay();
    }
}
