/*
 * Keeps seven fixed view id literals and three font ids taken from R.font.
 */
package app.ids.resources;

import com.norletor.mahak.R;

public abstract class ViewIds {

    public static int viewOne = 2131296259;
    public static int viewTwo = 2131296260;
    public static int viewThree = 2131296262;
    public static int viewFour = 2131296264;
    public static int viewFive = 2131296265;
    public static int viewSix = 2131296267;
    public static int viewSeven = 2131296270;

    /**
     * Font ids come from R.font at class initialization, unlike the literal view ids above.
     */
    public static int bodyFont = R.font.body_font;
    public static int tableFont = R.font.table_font;
    public static int titleFont = R.font.title_font;
}
