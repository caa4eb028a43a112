/*
 * Exposes drawable resource ids as static int fields: thirteen fixed literals followed by ten read
 * from the generated R class.
 */
package app.ids.resources;

import com.norletor.mahak.R;

public abstract class DrawableIds {

    /**
     * These values are literals, so regenerating R does not update them, and because the fields
     * are not final any code can reassign them at runtime.
     */
    public static int drawableOne = 2131231364;
    public static int drawableTwo = 2131231365;
    public static int drawableThree = 2131231372;
    public static int drawableFour = 2131231429;
    public static int drawableFive = 2131231430;
    public static int drawableSix = 2131231431;
    public static int drawableSeven = 2131231432;
    public static int drawableEight = 2131231433;
    public static int drawableNine = 2131231434;
    public static int drawableTen = 2131231435;
    public static int drawableEleven = 2131231436;
    public static int drawableTwelve = 2131231487;
    public static int drawableThirteen = 2131231709;

    /**
     * Each of these copies its id from R.drawable when the class initializes, so it matches the
     * current resource build.
     */
    public static int back = R.drawable.back;
    public static int discountHeader = R.drawable.discount_header;
    public static int edit = R.drawable.edit;
    public static int exitIcon = R.drawable.exit_icon;
    public static int icDelete = R.drawable.ic_delete;
    public static int itemIcon = R.drawable.item_icon;
    public static int location = R.drawable.location;
    public static int mobile = R.drawable.mobile;
    public static int person = R.drawable.person;
    public static int postalCode = R.drawable.postal_code;
}
