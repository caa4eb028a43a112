/*
 * Shows a payment sheet for one Paymentable taken from the launching intent, binds it to
 * SheetPaymentSingleUI and seeds a PaymentViewModel with it. User actions come back through
 * PurchaseListener callbacks. Applying an off code runs OffCodeFlow and rebinds the UI with the
 * discounted pricing. Starting a purchase passes a PurchaseAction to requireUser, and that action
 * chooses a direct purchase or a wallet balance check. After a market purchase, PostPurchaseFlow
 * posts its info; on success the activity result becomes RESULT_OK, then the purchase is either
 * consumed or an info alert is shown.
 */
package com.norletor.mahak.view.payment.purchase

import android.app.Activity
import android.os.Bundle

import livedata.observeLiveData

import com.norletor.mahak.R
import com.norletor.mahak.model.MarketPurchaseInfo
import com.norletor.mahak.model.Paymentable
import com.norletor.mahak.model.Pricing
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData

import dialog.AlertDialogs.AlertBuilder

import coroutine.launch

import billing.PaymentBaseActivity

import viewmodel.ClassFactoryBlock
import viewmodel.OffCodeFlow
import viewmodel.PaymentViewModel
import viewmodel.PostPurchaseFlow
import viewmodel.PurchaseFlow
import viewmodel.UserDataObserver
import viewmodel.ViewModelInitializer

import checkout.PurchaseListener
import checkout.PurchaseEventHandler
import checkout.WalletPurchaseAlert

import account.requireUser

import extensions.provideViewModel
import extensions.showAlert

import zp.a_2

class SheetPaymentSingle : PaymentBaseActivity(), PurchaseListener {
    companion object {
        /**
         * Wraps the activity in a PurchaseEventHandler and launches PurchaseFlow on the activity's
         * viewModel, so it can only be called after onCreate has set viewModel.
         */
        fun startDirectPurchase(activity: SheetPaymentSingle, cat: String, toWallet: Boolean, offCode: String?) {
            val listener = PurchaseEventHandler(activity)
            launch(activity.viewModel, PurchaseFlow(cat, toWallet, offCode, listener, null))
        }

        const val defaultCode = 0
    }

    //data
    lateinit var viewModel: PaymentViewModel
    lateinit var ui: SheetPaymentSingleUI


    //view
    override fun applyOffCode(paymentable: Paymentable, code: String, resultCallback: (Respond<*>) -> Unit) {
        // If the paymentable has no pricing or no product code, the method returns without ever
        // calling resultCallback.
        val cat = paymentable.pricing?.productCode ?: return
        val flowCallback: (Respond<*>) -> Unit = handler@{ res ->
            //pass the result for ui update
            resultCallback(res)

            // Failed responses still reach resultCallback so the UI can report them, but they
            // leave the paymentable and its binding untouched.
            if (!res.isSuccess) return@handler

            // The response data is cast to Pricing, so a successful response whose data is null or
            // of another type throws here. The discounted pricing and its code are stored before
            // ui.bind so the rebind shows them.
            paymentable.offPricing = res.data as Pricing
            paymentable.offCode = code
            ui.bind(paymentable)
        }
        launch(viewModel, OffCodeFlow(cat, code, flowCallback, null))
    }

    //action
    override fun dismissSheet() {
        ui.hideSheet()
    }

    override fun startPurchase(pricing: Pricing, offCode: String?, toWallet: Boolean) {
        a_2.a.e("purchase productCode:${pricing.productCode} with offCode:$offCode")
        // The action receives this activity, which it uses to start the purchase and to show
        // alerts.
        requireUser(this, viewModel.userData, PurchaseAction(pricing, this, toWallet, offCode))
    }


    /**
     * This handler and the two after it each log the throwable and then show a different alert
     * class, although all three alerts are built the same way.
     */
    override fun showPostError(t: Throwable) {
        a_2.a.h(t)
        showAlert(this, WalletErrorAlert(t))
    }

    override fun showPaymentError(t: Throwable) {
        a_2.a.h(t)
        showAlert(this, PaymentErrorAlert(t))
    }

    override fun showPurchaseFailure(t: Throwable) {
        a_2.a.h(t)
        showAlert(this, PurchaseErrorAlert(t))
    }

    override fun showPurchaseSuccess(info: MarketPurchaseInfo) {
        showAlert(this) {
            setTitle(R.string.payment_success_title)
            positiveButton(R.string.ok, DismissSheetListener(this@SheetPaymentSingle))
        }
    }

    override fun onConsumeError(t: Throwable) {
        a_2.a.i(t, "market consume failed:")
    }

    override fun onMarketPurchaseSucceeded(info: MarketPurchaseInfo) {
        a_2.a.e("on market purchase succeed")

        // The loading flag is raised before the post and cleared first in the callback, whatever
        // the outcome. postValue allows both updates from any thread.
        ui.loading.postValue(true)
        val onPostResult: (Respond<*>) -> Unit = { respond ->
            ui.loading.postValue(false)
            if (respond.isSuccess) {
                a_2.a.e("on market purchase info post succeed")
                setResult(Activity.RESULT_OK)

                // The store purchase is consumed only when the pricing state equals 5. Any other
                // state, including a null pricing, shows PurchaseInfoAlert instead.
                if (viewModel.paymentable.pricing?.state == 5) {
                    consumeMarketPurchase(info)
                } else {
                    showAlert(this, PurchaseInfoAlert(this))
                }
            } else {
                // The failed response and the purchase info both go to PostFailureAlert.
                showAlert(this, PostFailureAlert(respond, this, info))
            }
        }
        launch(viewModel, PostPurchaseFlow(info, viewModel, onPostResult, null))
    }

    override fun getDialogTheme(resId: Int): Int {
        // The requested resId is ignored, and every dialog gets the same themed style.
        return R.style.DialogActivityThemeWithShadow
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        a_2.a.e("on create sheet payment single")
        // If the extra is absent, the method returns before any content view, UI or view model is
        // set up.
        val paymentable =
            intent.getParcelableExtra<Paymentable>("extra.PAYMENTABLE") ?: return

        //ui
        ui = SheetPaymentSingleUI(this, this)
        val rootView = ui.rootView
        setContentView(rootView)

        ui.bind(paymentable)

        //viewModel
        viewModel = provideViewModel(
            this,
            PaymentViewModel::class,
            ViewModelInitializer(ClassFactoryBlock(paymentable))
        )
        //action
        val onUserData = { userData: UserData? ->
            ui.userData = userData

            val pricing = ui.paymentable?.let {
                // The discounted pricing takes precedence over the base pricing when the wallet
                // display is refreshed.
                it.offPricing ?: it.pricing
            }
            ui.updateWallet(pricing, userData)
        }
        // Each user data emission is routed through UserDataObserver, which is given the view
        // model and the callback that updates the wallet view.
        observeLiveData(viewModel.userDataLiveData, this, UserDataObserver(viewModel, onUserData))

        //payment: market store builds
        if ("bazar" == "bazar") {
            // The literals compared here are equal, so startPaymentCheck runs on every creation
            // that gets past the extra check.
            startPaymentCheck()
        } else if ("bazar" == "myket") {
            startPaymentCheck()
        }
    }

    class PurchaseAction(
        private val pricing: Pricing,
        private val ui: SheetPaymentSingle,
        private val toWallet: Boolean,
        private val offCode: String?,
    ) : () -> Unit {
        override fun invoke() {
            // Direct-payment pricing goes straight to PurchaseFlow, and toWallet is passed on only
            // along this route.
            if (pricing.isDirectPayment) {
                startDirectPurchase(
                    ui,
                    pricing.productCode,
                    toWallet,
                    offCode
                )
            } else {
                if ("bazar" == "bazar" || "bazar" == "myket") {
                    if ("Mahak" == "Yadovin") {
                        ui.startBazaarPurchase(pricing.productCode, pricing.dpt, offCode)
                    } else if ("Mahak" == "Poupak") {
                        ui.startBazaarPurchase(pricing.productCode, pricing.dpt, offCode)
                    } else if ("Mahak" == "MahdMahak") {
                        ui.startBazaarPurchase(pricing.productCode, pricing.dpt, offCode)
                    } else {
                        // The balance check uses the view model's paymentable price, not the
                        // pricing argument. For example, a wallet of 50000 and a price of 30000
                        // give canPurchase true and show WalletPurchaseAlert. Null user data gives
                        // false and shows InsufficientWalletAlert.
                        val userWallet = ui.viewModel.userData?.walletAmount
                        val productPrice = ui.viewModel.paymentable.paymentablePrice
                        a_2.a.e("user wallet amount:$userWallet, paymentable price:$productPrice")
                        val canPurchase = ui.viewModel.userData?.let {
                            ui.viewModel.paymentable.paymentablePrice <= it.walletAmount
                        } ?: false
                        if (canPurchase) {
                            showAlert(ui, WalletPurchaseAlert(ui, pricing.productCode, offCode))
                        } else {
                            showAlert(ui, InsufficientWalletAlert(ui))
                        }
                    }
                } else {
                    startDirectPurchase(
                        ui,
                        pricing.productCode,
                        toWallet,
                        offCode
                    )
                }
            }
        }
    }

    /**
     * Shows an error title, the throwable's message (which may be null) and an OK button.
     * WalletErrorAlert and PurchaseErrorAlert below build the same dialog.
     */
    class PaymentErrorAlert(private val t: Throwable) : (AlertBuilder.() -> Unit) {
        override fun invoke(builder: AlertBuilder) {
            builder.apply {
                setTitle(R.string.error)
                message = t.message
                positiveButton(R.string.ok)
            }
        }
    }

    class WalletErrorAlert(private val t: Throwable) : (AlertBuilder.() -> Unit) {
        override fun invoke(builder: AlertBuilder) {
            builder.apply {
                setTitle(R.string.error)
                message = t.message
                positiveButton(R.string.ok)
            }
        }
    }

    class PurchaseErrorAlert(private val t: Throwable) : (AlertBuilder.() -> Unit) {
        override fun invoke(builder: AlertBuilder) {
            builder.apply {
                setTitle(R.string.error)
                message = t.message
                positiveButton(R.string.ok)
            }
        }
    }

    /**
     * Nothing happens when the payment flow ends.
     */
    override fun onPaymentFlowEnd() {
    }

}
