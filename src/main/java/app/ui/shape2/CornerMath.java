package app.ui.shape2;

import kotlin.ranges.RangesKt;

public abstract class CornerMath {
    /**
     * The radius is kept between 0 and half the smaller side of size. A negative upper bound makes coerceIn
     * throw.
     */
    public static final float clampRadius(float radius, long size) {
        return RangesKt.coerceIn(radius, 0.0f, Math.min(Float.intBitsToFloat((int) (size >>> 32)), Float.intBitsToFloat((int) size)) / 2);
    }

    public static final float clampSmoothing(float smoothing) {
        return RangesKt.coerceIn(smoothing, 0.55f, 1.0f);
    }
}
