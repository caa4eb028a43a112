package theme;

import com.norletor.mahak.R;

/**
 * Colour resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class AppColors {
    public static int gameBG = R.color.game_bg;
    public static int brand = R.color.brand;
    public static int donateButton = R.color.donate_button;
    public static int donateText = R.color.donate_text;
    public static int headerBackground = R.color.header_background;
    public static int line = R.color.line;
    public static int menuContact = R.color.menu_contact;
    public static int menuInfo = R.color.menu_info;
    public static int menuShare = R.color.menu_share;
    public static int menuTips = R.color.menu_tips;
}
