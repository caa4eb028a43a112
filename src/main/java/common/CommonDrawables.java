package common;

import com.norletor.mahak.R;

/**
 * Drawable resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class CommonDrawables {
    public static int donateIcon = R.drawable.donate_icon;
    public static int icContact = R.drawable.ic_contact;
    public static int icTips = R.drawable.ic_tips;
}
