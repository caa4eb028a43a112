package listeners

import android.view.View
import views.SubscriptionClickListener

// Used by the payment screens (subscription page).

/** Tells [listener] of each tap on this view. */
fun View.setClickListener(listener: SubscriptionClickListener) = setOnClickListener { listener.onClick(it) }
