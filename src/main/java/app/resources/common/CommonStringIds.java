package app.resources.common;

import com.norletor.mahak.R;

/**
 * String resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class CommonStringIds {
    public static int generalError = R.string.general_error;
}
