package app.base.ui;

import com.norletor.mahak.R;

/**
 * Font resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class FontResIds {
    public static int labelFont = R.font.label_font;
    public static int nameFont = R.font.name_font;
    public static int valueFont = R.font.value_font;
}
