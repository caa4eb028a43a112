package strings;

import com.norletor.mahak.R;

/**
 * String resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class StringResources {
    public static int firstTabTitle = R.string.first_tab_title;
    public static int secondTabTitle = R.string.second_tab_title;
}
