/*
 * Copies style resource ids from R into public static int fields, so other code can reference them
 * by name. None are final, so they are filled when the class initialises.
 */
package app.config;

public abstract class StyleIds {
    /**
     * Only numbered alias; the rest are named.
     */
    public static int styleId0 = R.style.ReciverScreenDialog;

    public static int appText = R.style.app_text;
    public static int dialogTheme = R.style.dialog_theme;
    /**
     * Upper-case names are still mutable ints.
     */
    public static int TEXT_BODY = R.style.text_body;
    public static int TEXT_EMPHASIS = R.style.text_emphasis;
    public static int TEXT_TITLE = R.style.text_title;
    public static int toolbarButtonText = R.style.toolbar_button_text;
    public static int toolbarIcon = R.style.toolbar_icon;
    public static int iconButton = R.style.icon_button;
    public static int toolbarTitle = R.style.toolbar_title;
}
