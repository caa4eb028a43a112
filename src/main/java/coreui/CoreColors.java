package coreui;

import com.norletor.mahak.R;

/**
 * Colour resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class CoreColors {
    public static int iconTint = R.color.icon_tint;
    public static int playerBackground = R.color.player_background;
}
