// Stands in for the font resources of the private "ir.afraapps" bottom-bar library, which is not
// served by any registry. Written from the calls this project makes: callers pass these as font
// resource ids. No font ships with this stand-in, so both are 0 (no resource), which the font
// loader must take as the default typeface. Point them at the app's own fonts once it has some.
package ir.afraapps.view.bottombar;

public final class FontIds {

    /** Font of titles. */
    public static final int primary = 0;

    /** Font of secondary text. */
    public static final int secondary = 0;

    private FontIds() {
    }
}
