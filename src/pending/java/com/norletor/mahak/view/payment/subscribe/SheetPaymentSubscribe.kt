/*
 * Activity that hosts the subscription-code sheet and drives its purchase flow. onCreate builds
 * SheetPaymentSubscribeUI with subscribe as its submit handler, fills the prices from the
 * Paymentable extra and obtains a SubscribeViewModel for that item. A submitted code runs as a
 * SubscribeCodeTask; startPurchase shows the spinner, disables the button and launches
 * VerifyPurchaseTask, whose callback restores the button and shows a success or failure dialog.
 * Each error callback shows an alert built by one of the private builder classes.
 */
package com.norletor.mahak.view.payment.subscribe

import android.os.Bundle
import actions.runAction
import base.BaseSheetActivity
import callbacks.SubscribeCodeTask
import com.norletor.mahak.BuildConfig
import com.norletor.mahak.R
import com.norletor.mahak.model.MarketPurchaseInfo
import com.norletor.mahak.model.Paymentable
import com.norletor.mahak.core.data.model.Respond
import extensions.obtainViewModel
import extensions.showDialog
import scope.launchTask
import viewmodel.SubscribeViewModel
import viewmodel.SubscribeViewModelCreator
import viewmodel.VerifyPurchaseTask
import viewmodel.ViewModelInitializer
import widgets.AlertDialogs.AlertBuilder

class SheetPaymentSubscribe : BaseSheetActivity() {
    lateinit var ui: SheetPaymentSubscribeUI

    lateinit var viewModel: SubscribeViewModel

    override fun getDialogTheme(doctype: Int): Int
            = R.style.DialogActivityThemeWithShadow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ui = SheetPaymentSubscribeUI(this, ::subscribe)

        // Without the extra, onCreate returns here, so no content view is set and viewModel is
        // never assigned.
        val item = intent.getParcelableExtra<Paymentable>("extra.PAYMENTABLE") ?: return

        setContentView(ui.root)

        // Null pricing skips this block and leaves both price properties as they were.
        item.pricing?.apply {
            ui.oldPriceText.value = oldPriceFormatted
            ui.finalPriceText.value = finalPriceWithUnit
        }

        val factory = ViewModelInitializer(SubscribeViewModelCreator(item))
        viewModel = obtainViewModel(SubscribeViewModel::class, factory)

        // Market setup is only done for the bazar flavor
        if (BuildConfig.FLAVOR == "bazar") setupMarket()
    }

    private fun subscribe(code: String) {
        runAction(SubscribeCodeTask(this, code))
    }

    override fun onSubscribeSucceeded(purchaseInfo: MarketPurchaseInfo) {
    }

    override fun onSubscribeFailed(error: Throwable) {
    }

    override fun onSubscribeError(error: Throwable) {
        showDialog(ErrorAlertDialog(error))
    }

    override fun onOffCodeError(error: Throwable) {
        showDialog(OffCodeErrorAlertDialog(error))
    }

    override fun onPurchaseError(error: Throwable) {
        showDialog(PurchaseErrorAlertDialog(error))
    }

    override fun onSubscribeCancelled() {
    }

    override fun startPurchase(purchaseInfo: MarketPurchaseInfo) {
        // Spinner on and button off while the purchase is verified.
        ui.loading.value = true
        ui.buttonEnabled.value = false

        // Runs when verification reports back: it restores the button whatever the outcome, then
        // shows the success dialog, or the failure dialog with purchaseInfo when isSuccess is
        // false.
        val onSubscribeState: (Respond<*>) -> Unit = {
            ui.apply {
                loading.value = false
                buttonEnabled.value = true
            }
            if (it.isSuccess) {
                showDialog(SubscribeSuccessAction(this))
            } else {
                showDialog(SubscribeFailureAction(it, this, purchaseInfo))
            }
        }
        launchTask(viewModel, VerifyPurchaseTask(purchaseInfo, viewModel, onSubscribeState, null))
    }

    override fun hideSheet() = ui.hideSheet()

    /**
     * Each of the three builders titles the alert as an error, shows the throwable's message and
     * adds an OK button.
     */
    private class ErrorAlertDialog(val error: Throwable) : (AlertBuilder) -> Unit {
        override fun invoke(builder: AlertBuilder) {
            builder.title = R.string.error
            builder.message = error.message
            builder.positiveButton(R.string.ok)
        }
    }

    private class OffCodeErrorAlertDialog(val error: Throwable) : (AlertBuilder) -> Unit {
        override fun invoke(builder: AlertBuilder) {
            builder.title = R.string.error
            builder.message = error.message
            builder.positiveButton(R.string.ok)
        }
    }

    private class PurchaseErrorAlertDialog(val error: Throwable) : (AlertBuilder) -> Unit {
        override fun invoke(builder: AlertBuilder) {
            builder.title = R.string.error
            builder.message = error.message
            builder.positiveButton(R.string.ok)
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
