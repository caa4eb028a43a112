package widget;

import com.norletor.mahak.R;

/**
 * Resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class ItemContentCallback {
    public static int customLabelMedium = R.style.custom_label_medium;
    public static int customLabelSmall = R.style.custom_label_small;
    public static int cancel = R.string.cancel;
    public static int ok = R.string.ok;
}
