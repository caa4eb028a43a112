/*
 * Sensor listener that reads three-axis acceleration, counts strong jolts and calls onShake with
 * the current activity once MAX_SHAKES of them arrive close together. lastShakeTime and shakeCount
 * carry state between events. The callback fires only after setActivity has supplied a non-null
 * activity.
 */
package app.widget;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import androidx.fragment.app.FragmentActivity;

import app.log.AppLogger;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShakeDetector implements SensorEventListener {
    public static final Companion Companion = new Companion(null);
    public static final int MAX_SHAKES = 8;
    private FragmentActivity activity;
    /**
     * This starts at 0, so the first strong reading always passes the 500 ms gap and resets the
     * count.
     */
    private long lastShakeTime;
    private final Function1<? super FragmentActivity, Unit> onShake;
    private int shakeCount;
    private int shakeCounterStart;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    public ShakeDetector(Function1<? super FragmentActivity, Unit> onShake) {
        Intrinsics.checkNotNullParameter(onShake, "onShake");
        this.onShake = onShake;
        this.shakeCounterStart = 13;
    }

    @Override // android.hardware.SensorEventListener
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public final void setActivity(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    @Override // android.hardware.SensorEventListener
    public void onSensorChanged(SensorEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        float[] fArr = event.values;
        float x = fArr[0];
        float y = fArr[1];
        float z = fArr[2];
        // Acceleration in multiples of earth gravity.
        x /= 9.80665f;
        y /= 9.80665f;
        z /= 9.80665f;
        // Magnitude in g. A device lying still reads about 1.
        float fSqrt = (float) Math.sqrt((x * x) + (y * y) + (z * z));
        long jCurrentTimeMillis = System.currentTimeMillis();
        // Readings at or below 2.7 g, or NaN, are dropped. So is any reading within 500 ms of the
        // last counted shake, which keeps one jolt from counting several times.
        if (!(fSqrt > 2.7f) || this.lastShakeTime + 500 > jCurrentTimeMillis) {
            return;
        }
        // A gap over 3000 ms starts a new series. Jolts at 0, 600 and 1200 ms count 1, 2 and 3,
        // but one at 5000 ms counts 1 again.
        if (this.lastShakeTime + 3000 < jCurrentTimeMillis) {
            this.shakeCount = 0;
        }
        this.lastShakeTime = jCurrentTimeMillis;
        int count = this.shakeCount + 1;
        this.shakeCount = count;
        AppLogger.INSTANCE.log("shake count:" + count);
        FragmentActivity fragmentActivity = this.activity;
        // With no activity the count keeps rising past 8 and nothing fires. It resets only when
        // the callback runs.
        if (fragmentActivity != null && count >= MAX_SHAKES) {
            this.shakeCount = 0;
            this.onShake.invoke(fragmentActivity);
        }
    }
}
