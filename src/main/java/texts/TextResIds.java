package texts;

import com.norletor.mahak.R;

/**
 * String resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class TextResIds {
    public static int relatedTitle = R.string.related_title;
}
