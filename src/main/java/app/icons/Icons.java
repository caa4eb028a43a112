package app.icons;

import com.norletor.mahak.R;

/**
 * String resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class Icons {
    public static int deviceHead = R.string.device_head;
    public static int eye = R.string.eye;
    public static int personFilled = R.string.person_filled;
    public static int refresh = R.string.refresh;
}
