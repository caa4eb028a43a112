package res;

import com.norletor.mahak.R;

/**
 * Style resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class TextStyles {
    public static int button = R.style.button;
    public static int title = R.style.title;
    public static int regular = R.style.regular;
    public static int body = R.style.body;
    public static int bottomBar = R.style.bottom_bar;
    public static int caption = R.style.caption;
    public static int counter = R.style.counter;
    public static int sectionTitle = R.style.section_title;
    public static int warning = R.style.warning;
}
