/*
 * Exposes fourteen static int resource ids: eleven fixed literals and three read from R.string.
 * None is final, so any code can reassign them at runtime.
 */
package app.res2;

import com.norletor.mahak.R;

public abstract class ResourceIds {

    public static int resId01 = 2131886302;
    public static int resId02 = 2131886303;
    public static int resId03 = 2131886304;

    public static int resId04 = 2131886305;

    public static int resId05 = 2131886904;
    public static int resId06 = 2131886905;
    public static int resId07 = 2131886906;

    public static int resId08 = 2131887358;
    public static int resId09 = 2131887359;
    public static int resId10 = 2131887360;
    public static int resId11 = 2131887361;

    /**
     * These three follow the generated R.string ids, while the literals above stay fixed whatever
     * the build generates.
     */
    public static int checkIsParentFadeText = R.string.check_is_parent_fade_text;
    public static int checkIsParentTitle = R.string.check_is_parent_title;
    public static int setParentCodeTitle = R.string.set_parent_code_title;
}
