package readerui;

import com.norletor.mahak.R;

/**
 * Layout resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class NavButtonLayouts {
    public static int nextButton = R.layout.next_button;
    public static int prevButton = R.layout.prev_button;
}
