/*
 * Value type for a calendar day that copies year, month and day into and out of
 * java.util.Calendar. The companion builds one from a Calendar or from an epoch-millisecond time,
 * and applyTo writes it back. Values keep Calendar's conventions, including zero-based months.
 */
package school.model;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import kotlin.jvm.internal.StringCompanionObject;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CalendarDate {
    public static final Companion Companion = new Companion(null);
    private int day;
    private int month;
    private int year;

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public final void applyTo(Calendar calendar) {
        Intrinsics.checkNotNullParameter(calendar, "calendar");
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH; the calendar's time-of-day
        // fields stay as they were.
        calendar.set(1, this.year);
        calendar.set(2, this.month);
        calendar.set(5, this.day);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CalendarDate)) {
            return false;
        }
        CalendarDate calendarDate = (CalendarDate) other;
        return this.year == calendarDate.year && this.month == calendarDate.month && this.day == calendarDate.day;
    }

    public int hashCode() {
        // Mixes the three fields with the factor 31. For example, year 1, month 2, day 3 gives
        // (1*31+2)*31+3 = 1026, and equal dates always hash alike.
        return (((this.year * 31) + this.month) * 31) + this.day;
    }

    public String toString() {
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        // Locale.ENGLISH keeps Western digits whatever the device locale is. The month prints as
        // stored, zero-based, and no field is zero-padded.
        String str = String.format(Locale.ENGLISH, "%s/%s/%s", Arrays.copyOf(new Object[]{Integer.valueOf(this.year), Integer.valueOf(this.month), Integer.valueOf(this.day)}, 3));
        Intrinsics.checkNotNullExpressionValue(str, "format(...)");
        return str;
    }

    public static final class Companion {
        private Companion() {
        }

        public final CalendarDate fromCalendar(Calendar calendar) {
            Intrinsics.checkNotNullParameter(calendar, "calendar");
            return new CalendarDate(calendar.get(1), calendar.get(2), calendar.get(5));
        }

        public final CalendarDate fromMillis(long millis) {
            // Calendar.getInstance uses the default time zone, so the same millis can give a
            // different day on a device in another zone.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            Companion companion = CalendarDate.Companion;
            Intrinsics.checkNotNull(calendar);
            return companion.fromCalendar(calendar);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
