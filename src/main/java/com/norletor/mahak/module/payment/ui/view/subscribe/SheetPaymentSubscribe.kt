/*
 * Shows a subscription sheet where the user either redeems a code or completes a market purchase,
 * and reports success through the activity result. onCreate binds the Paymentable from the intent
 * and gets the view model. The UI sends entered codes to subscribe, while the purchase overrides
 * send purchases to the view model. Companion helpers turn each Respond or throwable into a
 * dialog, or dismiss the sheet on success.
 */
package com.norletor.mahak.module.payment.ui.view.subscribe

import android.app.Activity
import android.os.Bundle
import androidx.annotation.StyleRes
import app.action.AppNavigator
import base.BaseSheet
import app.base.ui.StringResourceIds
import app.compat.IntentCompat
import app.config.R
import app.payment.PaymentViewModel2
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.ui.dialog.DialogAlert
import com.norletor.mahak.core.ui.dialog.showDialog
import com.norletor.mahak.model.MarketPurchaseInfo
import com.norletor.mahak.model.Paymentable
import kotlinx.coroutines.runBlocking

class SheetPaymentSubscribe : BaseSheet() {

    companion object {

        /**
         * Only configures the builder that showDialog displays: a generic error title, the
         * throwable's message and one acknowledge button.
         */
        private fun showErrorAlert(throwable: Throwable, builder: DialogAlert.Builder) {
            with(builder) {
                setTitle(R.string.general_error)
                setMessage(throwable.message)
                setPositiveButton(R.string.understand)
            }
        }

        private fun showThrowableAlertAlt(throwable: Throwable, builder: DialogAlert.Builder) {
            with(builder) {
                setTitle(R.string.general_error)
                setMessage(throwable.message)
                setPositiveButton(R.string.understand)
            }
        }

        /**
         * Handles the answer to purchaseMarketItem. It first clears the loading flag set in
         * onPurchaseSucceeded, then shows either the success alert or the retry alert.
         */
        private fun onPurchaseResult(
            activity: SheetPaymentSubscribe,
            info: MarketPurchaseInfo,
            res: Respond<Any?>
        ) {
            val ui: SheetPaymentSubscribeUI = activity.ui
            ui.loading.value = false

            if (res.isSuccess) {
                activity.setResult(Activity.RESULT_OK)
                activity.showDialog {
                    buildDismissAlert(activity, this)
                }
                return
            }

            activity.showDialog {
                buildRetryAlert(res, activity, info, this)
            }
        }

        private fun buildRetryAlert(
            res: Respond<Any?>,
            activity: SheetPaymentSubscribe,
            info: MarketPurchaseInfo,
            b: DialogAlert.Builder
        ) {
            b.setTitle(R.string.general_error)
            // A Respond without its own message falls back to the generic payment error text.
            val message = res.message
                ?: activity.getString(R.string.payment_error)
            b.setMessage(message)
            // Buying again re-enters onPurchaseSucceeded with the same purchase info, so loading
            // turns back on and the view model is asked again.
            b.setPositiveButton(R.string.buy) {
                retryPurchase(activity, info)
            }
            b.setNegativeButton(R.string.cancel) {
                dismissSheet(activity)
            }
        }

        private fun retryPurchase(activity: SheetPaymentSubscribe, info: MarketPurchaseInfo) {
            activity.onPurchaseSucceeded(info)
        }


        private fun dismissSheet(activity: SheetPaymentSubscribe) {
            val ui: SheetPaymentSubscribeUI = activity.ui
            ui.dismiss()
        }

        private fun buildDismissAlert(activity: SheetPaymentSubscribe, b: DialogAlert.Builder) {
            b.setTitle(R.string.payment_subscribe_success)
            b.setPositiveButton(R.string.understand) {
                closeSheet(activity)
            }
        }

        private fun closeSheet(activity: SheetPaymentSubscribe) {
            val ui: SheetPaymentSubscribeUI = activity.ui
            ui.dismiss()
        }

        /**
         * Handles the reply to redeemCode. On success it sets RESULT_OK and closes the sheet at
         * once, without a confirmation dialog.
         */
        private fun onCodeResult(
            activity: SheetPaymentSubscribe,
            res: Respond<Any?>
        ) {
            val ui: SheetPaymentSubscribeUI

            if (res.isSuccess) {
                activity.setResult(Activity.RESULT_OK)
                ui = activity.ui
                ui.dismiss()
                return
            }

            // A failed Respond whose message is null shows nothing, and the sheet stays open.
            res.message?.let {
                activity.showDialog {
                    buildMessageAlert(it, this)
                }
            }
        }


        private fun buildMessageAlert(message: String, b: DialogAlert.Builder) {
            b.setTitle(R.string.general_error)
            b.setMessage(message)
            b.setPositiveButton(R.string.understand)
        }
    }


    /**
     * Both are assigned in onCreate. The companion helpers reach ui through the sheet instance
     * passed to them.
     */
    private lateinit var ui: SheetPaymentSubscribeUI
    private lateinit var viewModel: PaymentViewModel2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(themeResId())

        // The UI calls subscribe with the code the user enters.
        ui = SheetPaymentSubscribeUI(this, this::subscribe)

        // Without a Paymentable extra, onCreate returns here, before the content view is set and
        // before viewModel is assigned.
        val paymentable = IntentCompat.getParcelableExtraCompat(intent, "extra.PAYMENTABLE", Paymentable::class.java) as Paymentable? ?: return

        setContentView(ui.getView())
        ui.bind(paymentable)
        viewModel = PaymentViewModel2.getInstance(this, paymentable)
    }

    /**
     * Reads the stored account with runBlocking, which blocks the calling thread until the
     * repository answers.
     */
    private fun subscribe(code: String) {
        // Guests have to sign in before a code can be redeemed
        val account: Account? = runBlocking { UserRepository.countAccounts() }
        // A missing account is treated like a guest. The dialog offers sign-in and returns without
        // redeeming the code.
        if (account == null || account.isGuest) {
            showDialog {
                setTitle(R.string.signIn_confirm_title)
                setMessage(R.string.signIn_confirm_description)
                setPositiveButton(R.string.sign_in) {
                    AppNavigator.INSTANCE.openAuth(this@SheetPaymentSubscribe)
                }
                setNegativeText(R.string.cancel)
            }
            return
        }

        viewModel.paymentable
        viewModel.redeemCode(code) { res: Respond<Any?> ->
            onCodeResult(this, res)
        }
    }

    @StyleRes
    private fun themeResId() = StringResourceIds.sheetTheme

    override fun onDismissRequested() {
        ui.dismiss()
    }

    override fun onPurchaseCanceled() {


    }

    override fun onPurchaseConsumed(info: MarketPurchaseInfo) {


    }

    /**
     * Besides being an override, this is also reached from retryPurchase. Loading stays on until
     * onPurchaseResult clears it.
     */
    override fun onPurchaseSucceeded(info: MarketPurchaseInfo) {
        ui.loading.value = true

        viewModel.purchaseMarketItem(info) { res: Respond<Any?> ->
            onPurchaseResult(this, info, res)
        }
    }

    override fun onQueryFailed(throwable: Throwable) {

    }

    /**
     * Connection and purchase failures each show the throwable's message in an error dialog.
     */
    override fun onConnectionFailed(throwable: Throwable) {
        showDialog {
            showErrorAlert(throwable, this)
        }
    }

    override fun onPurchaseFailed(throwable: Throwable) {
        showDialog {
            showThrowableAlertAlt(throwable, this)
        }
    }
}
