package base

import app.base.ui.BaseThemedActivity
import app.log.AppLogger
import com.norletor.mahak.model.MarketPurchaseInfo

/**
 * Base of the purchase sheets and pages that can sell through an app market (Bazaar, Myket) as
 * well as through the web payment page. This build carries no market's billing library, so a
 * market purchase never starts: it ends at once in onPurchaseFailed, and nothing is bought.
 *
 * The market's answers reach the subclasses through the callbacks below; the subclasses name them
 * differently, so each is here, doing nothing unless overridden.
 */
abstract class BaseSheet : BaseThemedActivity() {

    /** Buys [productCode] through the app market; [orderId] and [dpt] are the server's order and discount token. */
    fun launchMarketPurchase(productCode: String, orderId: Long, dpt: String?, offCode: String?) {
        AppLogger.log("market purchase of $productCode (order $orderId, off code $offCode) is not available in this build")
        onPurchaseFailed(IllegalStateException("no app market billing in this build"))
    }

    fun requestMarketPurchase(productCode: String, orderId: Long, dpt: String?, offCode: String?) =
        launchMarketPurchase(productCode, orderId, dpt, offCode)

    fun purchaseByMarket(productCode: String, orderId: Long, dpt: String?, offCode: String?) =
        launchMarketPurchase(productCode, orderId, dpt, offCode)

    // The market connection.
    open fun onBillingReady() {}
    open fun onBillingReset() {}
    open fun onConnectionFailed(throwable: Throwable) {}
    open fun onQueryFailed(throwable: Throwable) {}
    open fun marketBillingError(error: Throwable) {}

    // A purchase the market reports bought, to be checked with the server.
    open fun onMarketPurchaseSucceeded(info: MarketPurchaseInfo) {}
    open fun marketPurchaseSucceed(info: MarketPurchaseInfo) {}
    open fun onMarketPurchased(info: MarketPurchaseInfo) {}
    open fun onPurchaseSucceeded(info: MarketPurchaseInfo) {}
    open fun onVerifySucceeded(info: MarketPurchaseInfo) {}
    open fun onPurchaseInfo(info: MarketPurchaseInfo) {}

    // A purchase the market consumed.
    open fun consumeMarketPurchase(info: MarketPurchaseInfo) {}
    open fun onPurchaseConsumed(info: MarketPurchaseInfo) {}

    // Failures.
    open fun onPurchaseFailed(error: Throwable) {}
    open fun onPurchaseFinished(error: Throwable) {}
    open fun onPurchaseError(error: Throwable) {}
    open fun onPaymentFailed(error: Throwable) {}
    open fun onVerifyFailed(error: Throwable) {}
    open fun onWalletPurchaseError(error: Throwable) {}
    open fun walletPurchaseError(error: Throwable) {}
    open fun walletPurchaseFailed(error: Throwable) {}

    // The user left the purchase.
    open fun onPurchaseCanceled() {}
    open fun onDismissRequested() {}
    open fun onSheetDismissed() {}
    open fun onClose() {}
}
