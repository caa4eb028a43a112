// Stands in for the colour resources of the private "ir.afraapps" form library, which is not served
// by any registry (and ships no resources here). Written from the calls this project makes: both
// are colour resource ids, here the platform's own colours.
package ir.afraapps.form;

public final class FormColors {

    /** Colour of a form's labels and messages. */
    public static final int contentColor = android.R.color.secondary_text_light;

    /** Colour of a form's warnings. */
    public static final int error = android.R.color.holo_red_dark;

    private FormColors() {
    }
}
