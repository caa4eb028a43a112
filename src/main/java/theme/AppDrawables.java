package theme;

import com.norletor.mahak.R;

/**
 * Drawable resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class AppDrawables {
    public static int icAbout = R.drawable.ic_about;
    public static int icAddMember = R.drawable.ic_add_member;
    public static int icDownloads = R.drawable.ic_downloads;
    public static int icProfile = R.drawable.ic_profile;
    public static int icShare = R.drawable.ic_share;
    public static int icWeb = R.drawable.ic_web;
    public static int profileButtonBackground = R.drawable.profile_button_background;
    public static int wave = R.drawable.wave;
}
