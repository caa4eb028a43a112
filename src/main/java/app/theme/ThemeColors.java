package app.theme;

import com.norletor.mahak.R;

/**
 * Colour resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class ThemeColors {
    public static int iconColor = R.color.icon_color;
    public static int low = R.color.low;
    public static int low_a = R.color.low_a;
}
