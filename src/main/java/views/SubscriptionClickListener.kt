package views

import android.view.View

// Used by the payment screens (subscription page).

/** A tap on a subscription row. */
fun interface SubscriptionClickListener {
    fun onClick(view: View)
}
