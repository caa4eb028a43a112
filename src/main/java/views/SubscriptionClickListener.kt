package views

import android.view.View

// Written for the payment screens (subscription page), from their callers.

/** A tap on a subscription row. */
fun interface SubscriptionClickListener {
    fun onClick(view: View)
}
