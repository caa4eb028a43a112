/*
 * Holds resource ids as public mutable static ints: three fixed literals and six read from the R
 * class.
 */
package app.base.ui;

import com.norletor.mahak.R;

public abstract class MiscResIds {
    /**
     * Literal values stay as written here even when R is regenerated, unlike the R-based fields
     * below.
     */
    public static int res7f0700cc = 2131165388;
    public static int res7f0700cd = 2131165389;
    public static int res7f07036d = 2131166061;

    public static int actionButtonStyle = R.dimen.action_button_style;
    public static int descriptionTextColor = R.color.description_text_color;
    public static int imageViewStyle = R.style.image_view_style;
    public static int spinnerTheme = R.style.spinner_theme;
    public static int textSize = R.dimen.text_size;
    public static int fieldWidth = R.dimen.field_width;
}
