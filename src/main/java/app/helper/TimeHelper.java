/*
 * Holds a reference time zone captured at class load and replaceable through setDefaultZone, plus
 * a fixed +03:30 zone, and computes epoch seconds relative to the reference zone.
 */
package app.helper;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;

import java.util.TimeZone;

public final class TimeHelper {
    public static final TimeHelper instance;
    private static TimeZone defaultZone;
    private static final TimeZone tehranZone;
    
    static {
        TimeHelper timeHelper = new TimeHelper();
        instance = timeHelper;
        TimeZone default_zone = TimeZone.getDefault();
        defaultZone = default_zone;
        // IR TimeZone
        TimeZone iranZone = TimeZone.getTimeZone("GMT+0330");
        tehranZone = iranZone;
    }
    
    private TimeHelper() {
        super();
    }
    
    public final long epochSeconds() {
        // get current time
        TimeZone zone = TimeZone.getDefault();
        long utcEpoch;
        // When the JVM default still equals the stored zone, the result is plain epoch seconds.
        // Otherwise the stored zone's wall-clock time is labelled with the current default's raw
        // offset, which ignores daylight saving. Example: stored UTC at 12:00 with default +03:30
        // gives 12:00+03:30, which is 12600 seconds earlier.
        if (zone.equals(defaultZone)) {
            // get UTC epoch
            utcEpoch = System.currentTimeMillis() / (long)1000;
        } else {
            LocalDateTime now = LocalDateTime.now(defaultZone.toZoneId());
            ZoneOffset offset = ZoneOffset.ofTotalSeconds(zone.getRawOffset() / 1000);
            OffsetDateTime myDt = OffsetDateTime.of(now, (ZoneOffset)offset);
            utcEpoch = myDt.toEpochSecond();
        }
        return utcEpoch;
    }
    
    public final TimeZone getTehranZone() {
        return tehranZone;
    }
    
    public final TimeZone getDefaultZone() {
        return defaultZone;
    }
    
    public final void setDefaultZone(TimeZone zone) {
        defaultZone = zone;
    }
}
