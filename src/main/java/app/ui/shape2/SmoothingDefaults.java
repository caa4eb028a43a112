/*
 * Supplies the fixed fallback corner smoothing, 0.72, through one shared instance.
 */
package app.ui.shape2;

public final class SmoothingDefaults {
    public static final SmoothingDefaults instance = new SmoothingDefaults();

    private SmoothingDefaults() {
    }

    public final float defaultSmoothing() {
        return 0.72f;
    }
}
