package app.base.ui;

import com.norletor.mahak.R;

/**
 * Style resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class StyleResIds {
    public static int icon_button = R.style.icon_button;
    public static int imageButton = R.style.image_button;
    public static int spinnerTheme = R.style.spinner_theme;
    public static int textButton = R.style.text_button;
    public static int textHeader = R.style.text_header;
    public static int titleAppearance = R.style.title_appearance;
    public static int ratingBar = R.style.rating_bar;
    public static int title = R.style.title;
    public static int headerImageButton = R.style.header_image_button;
    public static int AppBottomSheetDialogTheme = R.style.app_bottom_sheet_dialog_theme;
    public static int ratingIndicator = R.style.rating_indicator;
    public static int toolbarAction = R.style.toolbar_action;
    public static int toolbarIconButton = R.style.toolbar_icon_button;
    public static int toolbarTitle = R.style.toolbar_title;
}
