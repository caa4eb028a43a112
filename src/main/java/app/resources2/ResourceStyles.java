/*
 * Static int resource ids. Seven style ids are fixed integer literals, and the three string ids
 * highlight, quote and share are read from the generated R class when the class loads.
 */
package app.resources2;

import com.norletor.mahak.R;

public abstract class ResourceStyles {
    public static int styleId1 = 2131886477;
    public static int styleId2 = 2131886478;
    public static int styleId3 = 2131886479;
    public static int styleId4 = 2131886480;
    public static int styleId5 = 2131886481;
    public static int styleId6 = 2131886484;
    public static int styleId7 = 2131886485;

    public static int highlight = R.string.highlight;
    public static int quote = R.string.quote;
    public static int share = R.string.share;
}
