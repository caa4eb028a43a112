// Stands in for BasicItemLoadingUI of the private "ir.afraapps" kotlin-basic library, which is not
// served by any registry. Written from the calls this project makes.
package ir.afraapps.kotlin.basic.view

import android.content.Context
import android.view.View

/**
 * The row a list shows below its items while the next page loads: a subclass builds the view and
 * shows or hides its spinner and its error with retry. Subclasses override either the named members
 * or the obfuscated ones (W0, c1, d1, e1) that some callers use; each named member hands on to
 * its obfuscated twin, so either kind works for whoever holds the row.
 */
@Suppress("UNUSED_PARAMETER")
abstract class BasicItemLoadingUI(context: Context) {

    /** The row's view. */
    open val rootView: View get() = W0()

    /** Shows or hides the failure message; [message] may be null. */
    open fun showError(failed: Boolean, message: String?) = c1(failed, message)

    /** Shows or hides the spinner. */
    open fun showLoading(loading: Boolean) = d1(loading)

    /** The action of the retry button; null removes it. */
    open fun setOnErrorClickListener(onClick: View.OnClickListener?) = e1(onClick)

    /** rootView, under its obfuscated name. */
    open fun W0(): View = throw IllegalStateException("a BasicItemLoadingUI must override rootView or W0")

    /** showError, under its obfuscated name. */
    open fun c1(failed: Boolean, message: String?) {}

    /** showLoading, under its obfuscated name. */
    open fun d1(loading: Boolean) {}

    /** setOnErrorClickListener, under its obfuscated name. */
    open fun e1(onClick: View.OnClickListener?) {}
}
