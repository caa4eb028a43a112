package app.base.ui;

import com.norletor.mahak.R;

/**
 * Dimension resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class DimenResIds {
    public static int tabTextSize = R.dimen.tab_text_size;
    public static int formWidth = R.dimen.form_width;
    public static int learn_text_size = R.dimen.learn_text_size;
    public static int itemLabelSize = R.dimen.item_label_size;
}
