// Stands in for BasicItemLoadingUI of the private "ir.afraapps" kotlin-basic library, which is not
// served by any registry. Written from the calls this project makes.
package ir.afraapps.kotlin.basic.view

import android.content.Context
import android.view.View

/**
 * The row a list shows below its items while the next page loads: a subclass builds the view and
 * shows or hides its spinner and its error with retry.
 */
@Suppress("UNUSED_PARAMETER")
abstract class BasicItemLoadingUI(context: Context) {

    /** The row's view. */
    open val rootView: View get() = throw IllegalStateException("a BasicItemLoadingUI must override rootView")

    /** Shows or hides the failure message; [message] may be null. */
    open fun showError(failed: Boolean, message: String?) {}

    /** Shows or hides the spinner. */
    open fun showLoading(loading: Boolean) {}

    /** The action of the retry button; null removes it. */
    open fun setOnErrorClickListener(onClick: View.OnClickListener?) {}
}
