package app.base.ui;

import com.norletor.mahak.R;

/**
 * Resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class StyleResourceIds {
    public static int BottomSheetDialogTheme = R.style.bottom_sheet_dialog_theme;
    public static int profileText = R.style.profile_text;
    public static int toolbarButton = R.style.toolbar_button;
    public static int toolbarSubtitle = R.style.toolbar_subtitle;
    public static int toolbarTitle = R.style.toolbar_title;
    public static int HigLower_SheetBottom = R.style.hig_lower_sheet_bottom;
    public static int Theme_AuthSms = R.style.theme_auth_sms;
    public static int appFont = R.font.app_font;
    public static int datePickerTheme = R.style.date_picker_theme;
    public static int textLarge = R.style.text_large;
}
