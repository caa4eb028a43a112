/*
 * Keeps five literal ids and eight ids taken from R.font and R.color in public static fields that
 * callers read by name. The fields are non-final and the class has no methods, so a reader gets
 * whatever value a field currently holds.
 */
package app.base.ui;

import com.norletor.mahak.R;

public abstract class ColorResourceIds {

	public static int resLowerA = 2131296271;
	public static int resLowerB = 2131296272;
	public static int resLowerC = 2131296275;
	public static int resLowerD = 2131296276;
	public static int resLowerE = 2131296279;

	/**
	 * Unlike the literals above, these are read from the generated R class, so they follow
	 * resource regeneration.
	 */
	public static int methodFont = R.font.method_font;
	public static int profileCardBackground = R.color.profile_card_background;
	public static int colorPrimary = R.color.color_primary;
	public static int colorSecondary = R.color.color_secondary;
	public static int iconTint = R.color.icon_tint;
	public static int textPrimary = R.color.text_primary;
	public static int textSecondary = R.color.text_secondary;
	public static int textTertiary = R.color.text_tertiary;
}
