package attrs;

import com.norletor.mahak.R;

/**
 * Attribute resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class StyleAttrs {
    public static int itemBackground = R.attr.item_background;
}
