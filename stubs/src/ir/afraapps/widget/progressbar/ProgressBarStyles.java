// Stands in for the style resources of the private "ir.afraapps" progress-bar library, which is
// not served by any registry (and ships no resources here). Written from the calls this project
// makes.
package ir.afraapps.widget.progressbar;

/** Styles a MaterialProgressBar is built with. */
public final class ProgressBarStyles {

    /**
     * The horizontal bar. Callers pass it both as the theme of the bar's context and as the third
     * argument of MaterialProgressBar(context, attrs, style), which then builds a horizontal bar.
     * It is the platform's horizontal progress-bar style, so it is a valid theme overlay too.
     */
    public static final int HORIZONTAL = android.R.style.Widget_Material_ProgressBar_Horizontal;

    private ProgressBarStyles() {
    }
}
