package app.base.ui;

import com.norletor.mahak.R;

/**
 * Array resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class ArrayResIds {
    public static int genders = R.array.genders;
}
