package themeattrs;

import com.norletor.mahak.R;

/**
 * Attribute resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class ThemeAttrs {
    public static int background = R.attr.app_background;
    public static int deleteButtonColor = R.attr.delete_button_color;
    public static int selectableItemBackground = R.attr.selectableItemBackground;
    public static int itemBackground = R.attr.item_background;
    public static int primaryTextColor = R.attr.primary_text_color;
}
