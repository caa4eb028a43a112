// Stands in for the obfuscated name "w_2" that callers use for the style resources of the private
// "ir.afraapps" progress-bar library, which is not served by any registry. It is
// ProgressBarStyles under the name the callers import.
package ir.afraapps.widget.progressbar;

public final class w_2 {

    /** ProgressBarStyles.HORIZONTAL: the horizontal bar's style. */
    public static final int a = ProgressBarStyles.HORIZONTAL;

    private w_2() {
    }
}
