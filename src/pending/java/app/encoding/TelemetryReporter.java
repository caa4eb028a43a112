/*
 * Sends throttled invocation telemetry through a Google Play services TelemetryLoggingClient for
 * the mlkit:vision API. reportInvocation is synchronized, so callers check the lastReportMs mark
 * one at a time. The mark is written only in the lambda given to the log task's d method.
 */
package app.encoding;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLogging;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class TelemetryReporter {

    private final TelemetryLoggingClient client;
    /**
     * -1 means nothing has been recorded yet; other values are SystemClock.elapsedRealtime()
     * readings, which count from boot.
     */
    private final AtomicLong lastReportMs = new AtomicLong(-1);

    public static TelemetryReporter create(Context context) {
      return new TelemetryReporter(context, "mlkit:vision");
    }

    TelemetryReporter(Context context, String logSource) {
        TelemetryLoggingClient manager = TelemetryLogging.getClient(context, TelemetryLoggingOptions.builder().setApi("mlkit:vision").build());
        this.client = manager;
    }

    // Reports only when nothing was recorded yet or the last mark is more than 30 minutes old.
    public synchronized void reportInvocation(int invocation, int errorCode, long ms, long startMs) {
        AtomicLong mark = this.lastReportMs;
        long elapsed = SystemClock.elapsedRealtime();
        long prev = mark.get();
        // For example, with a mark of 1,000,000 and now 2,900,000 the gap is 1,900,000, which
        // exceeds 1,800,000, so it reports; a gap of exactly 1,800,000 does not.
        if (prev == -1 || (elapsed - this.lastReportMs.get()) > TimeUnit.MINUTES.toMillis(30)) {
            TelemetryLoggingClient telemetryLogging = this.client;
            MethodInvocation task = new MethodInvocation
                    (invocation, errorCode, 0, ms, startMs, null, null, 0, -1);
            // The stored mark is the time read before logging, not the time the lambda runs.
            telemetryLogging.log(new TelemetryData(0, Arrays.asList(task)))
                    .d(e -> this.lastReportMs.set(elapsed));
        }
    }
}
