package base;

import com.norletor.mahak.R;

/**
 * Colour resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class ColorResIds {
    public static int itemLabel = R.color.item_label;
    public static int secondaryText = R.color.secondary_text;
    public static int colorIconTint = R.color.color_icon_tint;
    public static int colorLow = R.color.color_low;
    public static int iconTint = R.color.icon_tint;
    public static int textSecondary = R.color.text_secondary;
}
