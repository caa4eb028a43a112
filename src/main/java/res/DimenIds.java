package res;

import com.norletor.mahak.R;

/**
 * Resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class DimenIds {
    public static int title_text_size = R.dimen.title_text_size;
    public static int backButton = R.dimen.back_button;
    public static int publishState = R.style.publish_state;
    public static int sizeButton = R.dimen.size_button;
    public static int toolbarTitle = R.style.toolbar_title;
    public static int emptyTextSize = R.dimen.empty_text_size;
    public static int input_text_size = R.dimen.input_text_size;
}
