package callbacks

import com.norletor.mahak.model.Subscription
import subscription.SubscribeCallback

// Written for the payment screens (subscription page), from their callers.

/** The subscription page's actions: its toolbar button and buying the chosen [Subscription]. */
interface ToolbarContentsCallback : SubscribeCallback {
    fun onPurchase(subscription: Subscription)
}
