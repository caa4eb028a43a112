/*
 * Builds a RoundedCornerShape with one radius on all four corners.
 */
package app.ui.shape2;

import androidx.compose.foundation.shape.CornerSizeKt;

public abstract class RoundedCornerShapes {
    /**
     * An int CornerSize is a percentage of the shape's size, so the default 100 asks for the full
     * shorter side, which createOutline clamps to half, giving a pill or circle.
     */
    public static final RoundedCornerShape of(int radius, float cornerSmoothing) {
        return new RoundedCornerShape(CornerSizeKt.CornerSize(radius), CornerSizeKt.CornerSize(radius), CornerSizeKt.CornerSize(radius), CornerSizeKt.CornerSize(radius), cornerSmoothing);
    }

    // Default-argument bridge: bit 0 of the mask defaults the radius, bit 1 the smoothing
    public static RoundedCornerShape ofDefaults(int radius, float cornerSmoothing, int mask, Object marker) {
        if ((mask & 1) != 0) {
            radius = 100;
        }
        if ((mask & 2) != 0) {
            cornerSmoothing = SmoothingDefaults.instance.defaultSmoothing();
        }
        return of(radius, cornerSmoothing);
    }
}
