/*
 * Value type for a time of day with hour, minute and second that copies to and from
 * java.util.Calendar. fromCalendar reads the 24-hour fields, and applyTo writes them back, zeroes
 * milliseconds and leaves the calendar's date untouched.
 */
package school.model;

import java.util.Calendar;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ClockTime {
    public static final Companion Companion = new Companion(null);
    private int hour;
    private int minute;
    private int second;

    public ClockTime(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public final int getHour() {
        return this.hour;
    }

    public final int getMinute() {
        return this.minute;
    }

    public final void applyTo(Calendar calendar) {
        Intrinsics.checkNotNullParameter(calendar, "calendar");
        // Fields 11, 12, 13 and 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. Clearing
        // milliseconds drops any leftover sub-second part of the calendar.
        calendar.set(11, this.hour);
        calendar.set(12, this.minute);
        calendar.set(13, this.second);
        calendar.set(14, 0);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ClockTime)) {
            return false;
        }
        ClockTime clockTime = (ClockTime) other;
        return this.hour == clockTime.hour && this.minute == clockTime.minute && this.second == clockTime.second;
    }

    public int hashCode() {
        // For example, hour 10, minute 30, second 0 hashes to (10*31+30)*31+0 = 10540.
        return (((this.hour * 31) + this.minute) * 31) + this.second;
    }

    public String toString() {
        return "Clock(hour=" + this.hour + ", minute=" + this.minute + ", second=" + this.second + ")";
    }

    // Default-argument constructor: the second falls back to 0 when bit 4 of the mask is set.
    public ClockTime(int hour, int minute, int second, int mask, DefaultConstructorMarker marker) {
        // Mask value 4 stands for the third parameter, so new ClockTime(9, 15, 99, 4, null) yields
        // hour 9, minute 15, second 0 and ignores 99.
        this(hour, minute, (mask & 4) != 0 ? 0 : second);
    }

    public static final class Companion {
        private Companion() {
        }

        public final ClockTime fromCalendar(Calendar calendar) {
            Intrinsics.checkNotNullParameter(calendar, "calendar");
            return new ClockTime(calendar.get(11), calendar.get(12), calendar.get(13));
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
