package listeners

import android.view.View
import views.SubscriptionClickListener

// Written for the payment screens (subscription page), from their callers.

/** Tells [listener] of each tap on this view. */
fun View.setClickListener(listener: SubscriptionClickListener) = setOnClickListener { listener.onClick(it) }
