/*
 * Bottom sheet that shows a paymentable item, takes the user's plan choice and sends the purchase
 * down a web, wallet or market route. onCreate reads the paymentable from the intent and builds
 * the UI. It then creates the view model and pushes each user data change into the UI. The
 * PaymentCallback overrides are the entry points: onPlanSelected picks a route, onPaymentStarted
 * applies an off code and onMarketPurchaseSucceeded posts a market purchase through the view
 * model. Each Respond result becomes either an alert filled in by a helper method or an opened URL
 * followed by dismissal of the sheet.
 */
package com.norletor.mahak.module.payment.ui.view.purchase

import android.os.Bundle
import app.base.ui.StringResourceIds
import payment.callback.PaymentCallback
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.core.ui.dialog.DialogAlert
import com.norletor.mahak.core.ui.dialog.alert
import com.norletor.mahak.model.MarketPurchaseInfo
import com.norletor.mahak.model.Paymentable
import com.norletor.mahak.model.Pricing
import com.norletor.mahak.module.payment.ui.view.ChildProtectUI
import com.norletor.mahak.module.payment.ui.view.wallet.ActivityWallet
import app.config.AppConfig2
import app.config.ResourceIds
import app.extensions.openUrl
import app.payment.ui.PaymentExtras
import app.log.AppLogger
import app.action.AppNavigator
import app.network.ApiConfig
import res.AppStrings
import base.BaseSheet
import app.payment.WalletPaymentViewModel

class SheetPaymentSingle : BaseSheet(), PaymentCallback {

    companion object

    /**
     * Both lateinit fields are set only in onCreate, and only when the intent carries a
     * paymentable.
     */
    private lateinit var viewModel: WalletPaymentViewModel
    private lateinit var ui: SheetPaymentSingleUI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(StringResourceIds.themeRes)


        AppLogger.d("on create sheet payment single")


        // Without a paymentable, onCreate returns here, before any content view, UI or view model
        // is set.
        val paymentable = PaymentExtras.fromIntent(intent) ?: return
        // The UI is built before the observer is registered, because bindUserData writes into ui.
        ui = SheetPaymentSingleUI(this,this)
        setContentView(ui.view)
        ui.setPaymentable(paymentable)


        viewModel = WalletPaymentViewModel.getOrCreate(this,paymentable)
        viewModel.observeUserData(this){
            bindUserData(it)
        }
    }
    /**
     * Each alert helper receives the builder from an alert lambda and only fills in its title,
     * message and buttons.
     */
    private fun showMessage(message: String, alert: DialogAlert.Builder) {
        alert.setTitle(ResourceIds.paymentFailedTitle)
        alert.setMessage(message)
    }

    private fun showWalletPrompt(alert: DialogAlert.Builder) {
        alert.setMessage(ResourceIds.walletNotEnoughMessage)
        alert.setPositiveButton(ResourceIds.chargeWallet) { openWallet() }
    }

    private fun openWallet() {
        ActivityWallet.start(this)
    }

    /**
     * The caller's callback always gets the raw response first. Only on success are the pricing
     * and code stored on the paymentable and the UI redrawn. A successful response with null data
     * sets offPricing to null.
     */
    private fun applyOffCode(
        callback: (Respond<Any?>) -> Unit,
        paymentable: Paymentable,
        offCode: String,
        respond: Respond<Any?>
    ) {
        callback(respond)
        if (respond.isSuccess) {
            paymentable.offPricing = respond.data as Pricing?
            paymentable.offCode = offCode
            ui.setPaymentable(paymentable)
        }
    }

    private fun showErrorAlert(alert: DialogAlert.Builder) {
        alert.setTitle(ResourceIds.errorTitle)
        alert.setMessage(getString(ResourceIds.purchaseErrorMessage, getString(AppStrings.organizationName)))
        alert.setPositiveButton(ResourceIds.ok)
    }

    private fun showRetryAlert(alert: DialogAlert.Builder) {
        alert.setTitle(ResourceIds.purchaseCompleted)
        alert.setPositiveButton(ResourceIds.ok) { dismissSheet() }
    }

    private fun dismissSheet() { ui.dismiss() }

    private fun showThrowableAlert(e: Throwable, alert: DialogAlert.Builder) {
        alert.setTitle(ResourceIds.errorTitle)
        alert.setMessage(e.message)
        alert.setPositiveButton(ResourceIds.ok)
    }

    /**
     * Loading is cleared before any branch runs. On success the result is set to RESULT_OK. On
     * failure the alert offers a retry that resends the same info.
     */
    private fun handlePurchaseResult(info: MarketPurchaseInfo, respond: Respond<Any?>) {
        ui.setLoading(false)
        if (respond.isSuccess) {
            AppLogger.d("on market purchase info post succeed")
            this.setResult(RESULT_OK)
            // A null pricing makes this comparison false, so the completion notice is shown
            // instead of consumeMarketPurchase.
            if (viewModel.paymentable.pricing?.state == 5) {
                consumeMarketPurchase(info)
            } else {
                alert { showRetryNotice(this) }
            }
        } else {
            alert { showPurchaseFailure(respond, info, this) }
        }
    }

    private fun showRetryNotice(alert: DialogAlert.Builder) {
        alert.setTitle(ResourceIds.purchaseCompleted)
        alert.setPositiveButton(ResourceIds.ok) { dismissSheetFromNotice() }
    }

    private fun dismissSheetFromNotice() {
        ui.dismiss()
    }

    private fun showPurchaseFailure(respond: Respond<Any?>, info: MarketPurchaseInfo, alert: DialogAlert.Builder) {
        alert.setTitle(ResourceIds.errorTitle)
        // A failed response without a message falls back to the generic unknown-error text.
        alert.setMessage(respond.message ?: getString(ResourceIds.unknownError))
        alert.setPositiveButton(ResourceIds.retry) { retryMarketPurchase(info) }
        alert.setNegativeButton(ResourceIds.cancel) { dismissSheetOnCancel() }

    }

    /**
     * A retry goes through onMarketPurchaseSucceeded again, which turns loading back on and posts
     * the same info once more.
     */
    private fun retryMarketPurchase(info: MarketPurchaseInfo) {
        onMarketPurchaseSucceeded(info)
    }

    private fun dismissSheetOnCancel() {
        ui.dismiss()
    }

    private fun bindUserData(data: UserData?) {
        ui.setUserData(data)
    }

    override fun onBillingReset() {
    }

    /**
     * Auto-dismiss is off, so pressing confirm only calls submit. The dialog closes, and a wallet
     * purchase starts, only when the callback reports true.
     */
    private fun showChildProtect(productId: String, offCode: String?) {
        alert {
            // This local shadows the sheet's ui field, so the positive button below calls submit
            // on this child-protect view.
            lateinit var ui: ChildProtectUI
            ui = ChildProtectUI(this@SheetPaymentSingle) { childState ->
                if (childState) {
                    this@alert.dismiss()
                    startPurchase(productId, true, offCode)
                }
            }
            setCustomView(ui.getView())
            setAutoDismiss(false)
            setPositiveButton(ResourceIds.confirm) { ui.submit() }
        }
    }

    private fun startPurchase(productId: String, isWallet: Boolean, offCode: String?) {
        // Every route through startPurchase ends in handlePurchaseResponse.
        viewModel.requestPayment(productId, isWallet, offCode) { handlePurchaseResponse(it) }
    }

    private fun handlePurchaseResponse(respond: Respond<Any?>) {
        when {
            respond.isSuccess -> {
                // On success the data is used as a URL. If the data is null, the method returns
                // and the sheet stays open.
                val value = respond.data as String? ?: return
                openUrl(this, value)
                ui.dismiss()
            }

            else -> {
                // A failure without a message shows no alert at all.
                val message = respond.message ?: return
                alert {
                    showMessage(message, this)
                }
            }
        }
    }

    override fun onPlanSelected(pricing: Pricing, offCode: String?, isWallet: Boolean) {
        AppLogger.d("purchase productCode:${pricing.productCode} with offCode:$offCode")
        val data = viewModel.getUserData()
        // A missing or guest user gets a login prompt, and no purchase route is taken.
        if (data == null || data.isGuest()) return alert {
            setTitle(ResourceIds.loginTitle)
            setMessage(ResourceIds.loginMessage)
            setPositiveButton(ResourceIds.login) { AppNavigator.INSTANCE.openAuth(this@SheetPaymentSingle) }
            setNegativeText(ResourceIds.cancel)
        }
        // The branches are tried in order and the first match wins, so direct payment goes ahead
        // whatever the market is.
        if (pricing.isDirectPayment()) {
            // dont care about the app market just use web purchase
            startPurchase(pricing.productCode, isWallet, offCode)

        } else if (ApiConfig.isGenericMarket()) {
            // In the generic market a purchase needs enough wallet balance. With enough, the
            // child-protect check runs first. Without enough, the user is offered a wallet top-up.
            if (viewModel.hasEnoughWallet()) showChildProtect(pricing.productCode, offCode)
            else alert { showWalletPrompt(this) }
        } else if (AppConfig2.market == "bazar") {
            // This route passes 0 and pricing.dpt to the market purchase and does not use
            // isWallet.
            launchMarketPurchase(pricing.productCode,0L,pricing.dpt,offCode)

        } else if (AppConfig2.market == "myket") {
            // With an off code the purchase goes through startPurchase. Without one it goes to the
            // market purchase.
            if(offCode!=null) startPurchase(pricing.productCode,isWallet,offCode)
            // the market doesn't support off code
            else launchMarketPurchase(pricing.productCode,0L,pricing.dpt,offCode)

        } else {
            // Every market not matched above uses startPurchase.
            startPurchase(pricing.productCode,isWallet,offCode)



        }


    }

    override fun onPurchaseFinished(error: Throwable) {
        AppLogger.e(error, "market consume failed:")
    }

    override fun onMarketPurchaseSucceeded(info: MarketPurchaseInfo) {
        AppLogger.d("on market purchase succeed")
        ui.setLoading(true)
        // handlePurchaseResult receives the outcome and turns loading off again.
        viewModel.purchaseMarketItem(info) { handlePurchaseResult(info, it) }
    }

    override fun onWalletPurchaseError(error: Throwable) {
        AppLogger.e(error)
        alert { showThrowableAlert(error, this) }
    }


    override fun onPurchaseFailed(error: Throwable) {
        AppLogger.e(error)
        alert { showErrorAlert(this) }

    }

    override fun consumeMarketPurchase(info: MarketPurchaseInfo) {

        // Only a completion alert is shown, and its OK button dismisses the sheet. The info
        // argument is not used.
        alert { showRetryAlert(this) }

    }

    override fun onPaymentStarted(
        paymentable: Paymentable,
        code: String,
        resultCallback: (Respond<Any?>) -> Unit
    ) {
        // When pricing is null, no off-code request is made and resultCallback is never called.
        paymentable.pricing?.let { pricing ->
            viewModel.applyOffCode(pricing.productCode, code) {
                applyOffCode(
                    resultCallback,
                    paymentable,
                    code,
                    it
                )
            }
        }
    }

    override fun finishWithTransition() {
        ui.close()
    }








}
