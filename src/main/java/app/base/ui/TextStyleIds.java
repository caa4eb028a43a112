package app.base.ui;

import com.norletor.mahak.R;

/**
 * Style resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class TextStyleIds {
    public static int caption = R.style.caption;
    public static int title = R.style.title;
}
