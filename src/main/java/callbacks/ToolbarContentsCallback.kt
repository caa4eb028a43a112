package callbacks

import com.norletor.mahak.model.Subscription
import subscription.SubscribeCallback

// Used by the payment screens (subscription page).

/** The subscription page's actions: its toolbar button and buying the chosen [Subscription]. */
interface ToolbarContentsCallback : SubscribeCallback {
    fun onPurchase(subscription: Subscription)
}
