/*
 * Shows the subscription plans and sends the chosen plan either to a web payment page or to an
 * in-app market purchase. onCreate builds the UI and the view model, then observes user data,
 * fetch state and the plan list, copying each value into UI fields. The UI calls back through the
 * SubscribeView methods, and market results arrive through the onMarket callbacks. A finished
 * market purchase is verified, then user data is fetched again and RESULT_OK is set. ui and
 * viewModel must be assigned in onCreate before any callback uses them.
 */
package com.norletor.mahak.module.payment.ui.view.subscribe

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.norletor.mahak.BuildConfig
import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.model.MarketPurchaseInfo
import com.norletor.mahak.model.Payment
import com.norletor.mahak.model.Pricing
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.model.Subscription
import com.norletor.mahak.module.payment.ui.view.bill.ActivityBills as ActivityBilling
import com.norletor.mahak.core.ui.dialog.alert
import app.extensions.openUrl
import app.log.AppLogger
import app.payment.PaymentViewModel as SubscribeViewModel
import viewmodel.ViewModelInitializer
import views.SubscribeView

class ActivitySubscribe() : BaseActivity(), SubscribeView {
    /**
     * Assigned in onCreate; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ui: ActivitySubscribeUI
    lateinit var viewModel: SubscribeViewModel

    companion object {
        const val initialStep = 0

        /**
         * The intent carries no extras, so the screen always opens on the plan list that the view
         * model loads.
         */
        fun createIntent(context: Context) = Intent(context, ActivitySubscribe::class.java)

        fun start(context: Context) = context.startActivity(createIntent(context))
    }

    /**
     * Ignores defaultStyle and always uses the theme without an action bar.
     */
    override fun getThemeRes(defaultStyle: Int) = R.style.AppTheme_NoActionBar


    override fun openBilling() {
        startActivity(Intent(this, ActivityBilling::class.java).putExtra("extra.TYPE", 1))
    }

    override fun applyDiscount(
        subscription: Subscription,
        code: String,
        resultCallback: (Respond<*>) -> Unit
    ) {
        // The discount is looked up by the plan's product code. The caller's callback gets the raw
        // response before the UI is updated.
        viewModel.applyDiscount(subscription.pricing.productCode, code) { respond ->
            resultCallback(respond)
            if(respond.isSuccess) {
                // A null data value still applies the code with null pricing. Non-null data that
                // is not a Pricing throws ClassCastException.
                val discountResult = respond.data as Pricing?
                ui.applyDiscountCode(code, discountResult)
            }
            else
                ui.applyDiscountCode(null, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The activity is passed both as context and as the SubscribeView listener. render runs
        // before the view model below exists.
        ui = ActivitySubscribeUI(this, this).apply { render() }

        viewModel = SubscribeViewModel.create(this)
        // The observers are tied to this activity's lifecycle. Null user data shows 0 wallet, 0
        // days, 0f progress and no name or avatar.
        viewModel.userData.observe(this) {userData ->
            ui.userData = userData
            ui.walletAmount = userData?.walletAmount ?: 0
            ui.currencyUnit = userData?.currencyUnit
            ui.remainingDays = userData?.subscribeReminde ?: 0
            ui.loadingProgress = userData?.subscribeRemindeProgress ?: 0f
            ui.titleText = userData?.fullName
            ui.placeholderText = userData?.avatar
        }

        viewModel.fetchState.observe(this){
            onChangeUserDataFetchState(it)
        }


        viewModel.subscriptions.observe(this){ subscriptions ->
            AppLogger.info("on load subsriptions")
            ui.subscriptions = subscriptions
            // Setting the list removes the old rows right away and draws the new ones 250 ms later.
        }

        // Only the bazar and myket flavors set up the market. Other flavors skip this step.
        when(BuildConfig.FLAVOR) {
            "bazar" -> {
                setupMarket()
            }
            "myket" -> {
                setupMarket()
            }
        }

        AppLogger.debug("on create subscribe activity")
    }

    /**
     * The throwable's text is only logged, and toString turns a missing message into "null". The
     * alert names the market through string resources instead.
     */
    override fun onGooglePurchaseError(e: Throwable) {
        AppLogger.warn(e.message.toString())
        alert {
            titleResource = R.string.error
            message = getString(R.string.payment_not_installed_market, getString(R.string.market_name))
            okButton(R.string.ok)
        }
    }

    /**
     * A direct-payment plan always goes to the web page, whatever the flavor. Otherwise bazar and
     * myket buy through the market, and dpt is null when there is no offPricing. Any other flavor
     * uses the web page. Example: flavor myket with isDirectPayment false calls purchaseMarket.
     */
    override fun onMarketSubscriptionSelected(subscription: Subscription) {

        AppLogger.info("product:${subscription.pricing.productCode}, offCode:${subscription.offCode}")

        if(subscription.isDirectPayment) {
            AppLogger.info("is direct payment")
            openPaymentPage(subscription, subscription.offCode)
        }else if(BuildConfig.FLAVOR == "bazar"){
            AppLogger.info("dpt:${subscription.offPricing?.dpt}")
            purchaseMarket(subscription.pricing.productCode, subscription.offPricing?.dpt, subscription.offCode)
        }
        else if(BuildConfig.FLAVOR == "myket"){
            purchaseMarket(subscription.pricing.productCode, subscription.offPricing?.dpt, subscription.offCode)
        }
        else{
            openPaymentPage(subscription, subscription.offCode)
        }
    }

    /**
     * Consume results are only logged, and the user sees nothing.
     */
    override fun onMarketConsumeError(e: Throwable) {
        AppLogger.error(e,"market consume failed:")
    }

    override fun onMarketConsumed(info: MarketPurchaseInfo) {
        AppLogger.info("purchase cosumed success")
    }

    /**
     * The alert shows the throwable's message, which may be null.
     */
    override fun onMarketBeginFlowError(e: Throwable) {
        AppLogger.error(e,"market failed to begin flow:")
        alert{
            titleResource = R.string.payment_failed_title
            message = e.message
            okButton(R.string.ok)
        }
    }

    override fun onMarketPurchaseError(e: Throwable) {
        AppLogger.error(e,"market purchase failed:")
        alert{
            titleResource = R.string.payment_failed_title
            message = e.message
            okButton(R.string.ok)
        }
    }

    override fun onMarketPurchased(info: MarketPurchaseInfo) {
        // The purchase is verified by the view model before anything else happens. A failed check
        // shows the response message.
        viewModel.verifyPurchase(info) {
            if (it.isSuccess) {
                viewModel.fetchUserData {
                    // RESULT_OK is set only when the user-data fetch calls back.
                    setResult(RESULT_OK)
                }
                // Runs right after the fetch starts, without waiting for its callback.
                onPurchaseSucceeded(info)
            } else {
                alert {
                    titleResource = R.string.payment_failed_title
                    message = it.message
                    okButton(R.string.ok)
                }
            }
        }
    }

    fun openPaymentPage(subscription: Subscription, offCode: String?){
        // On success, the payment URL opens if one is present. A success without a URL, or a
        // failure without a message, does nothing.
        viewModel.startPayment(subscription, offCode) {
            if (it.isSuccess) {
                (it.data as Payment?)?.url?.let { address ->
                    openUrl(address)
                }
            } else it.message?.let { errorMessage ->
                alert {
                    message = errorMessage
                    okButton(R.string.ok)
                }
            }
        }

    }

    private fun onChangeUserDataFetchState(state: FetchState){
        // Any status other than LOADING hides the progress indicator.
        when(state.status){
            FetchState.Status.LOADING -> {
                ui.progressVisible = true
            }
            else -> {
                ui.progressVisible = false
            }
        }
    }

    /**
     * A cancelled market purchase needs no reaction here.
     */
    override fun onMarketPurchaseCanceled() {}

}
