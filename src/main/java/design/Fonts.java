package design;

import com.norletor.mahak.R;

/**
 * Style resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class Fonts {
    public static int bold = R.style.bold;
    public static int semiBold = R.style.semi_bold;
}
