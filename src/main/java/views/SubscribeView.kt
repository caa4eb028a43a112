package views

import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.model.MarketPurchaseInfo
import com.norletor.mahak.model.Subscription
import callbacks.ToolbarContentsCallback

// Used by the payment screens (subscription page).

/**
 * The subscription page as its UI and an app market's billing see it. This build carries no
 * market's billing library: a market purchase never starts (onMarketBeginFlowError) and nothing is
 * bought through one.
 */
interface SubscribeView : ToolbarContentsCallback {
    fun openBilling()
    fun applyDiscount(subscription: Subscription, code: String, resultCallback: (Respond<*>) -> Unit)
    fun onMarketSubscriptionSelected(subscription: Subscription)
    fun onGooglePurchaseError(e: Throwable)
    fun onMarketBeginFlowError(e: Throwable)
    fun onMarketPurchaseError(e: Throwable)
    fun onMarketPurchased(info: MarketPurchaseInfo)
    fun onMarketPurchaseCanceled()
    fun onMarketConsumeError(e: Throwable)
    fun onMarketConsumed(info: MarketPurchaseInfo)

    /** The toolbar button opens the user's bills; buying goes to the chosen subscription's payment. */
    override fun onSubscribe() = openBilling()
    override fun onPurchase(subscription: Subscription) = onMarketSubscriptionSelected(subscription)

    /** Connects to the app market's billing: none in this build. */
    fun setupMarket() {}

    /** Buys [productCode] through the app market: none in this build, so the flow fails to begin. */
    fun purchaseMarket(productCode: String, dpt: String?, offCode: String?) =
        onMarketBeginFlowError(IllegalStateException("no app market billing in this build"))

    /** A market purchase the server accepted; the market would consume it here (none in this build). */
    fun onPurchaseSucceeded(info: MarketPurchaseInfo) {}
}
