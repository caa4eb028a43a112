/*
 * Presents the wallet as a bottom-sheet activity and sends each charge the user picks down one
 * payment path. onCreate must run first: it applies the sheet theme, attaches ActivityWalletUI
 * with this activity as its WalletChargeListener, obtains the WalletViewModel and wires its
 * observers to the UI. A selected charge arrives through onChargeSelected, which checks the
 * account and then either asks the view model for a payment link or starts a store purchase. A
 * successful store purchase flows into consumeMarketPurchase, while gift codes go through the
 * sheet that onPayClicked opens.
 */
package com.norletor.mahak.module.payment.ui.view.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.ui.dialog.alert
import com.norletor.mahak.core.ui.dialog.sheetDialog
import com.norletor.mahak.model.MarketPurchaseInfo
import com.norletor.mahak.model.WalletCharge
import com.norletor.mahak.module.payment.ui.view.wallet.billing.ActivityWalletBilling
import com.norletor.mahak.BuildConfig
import com.norletor.mahak.model.Payment
import app.config.ResourceIds
import app.extensions.openUrl
import flavor.FlavorStrings
import kotlinx.coroutines.runBlocking
import app.log.AppLogger
import app.action.AppNavigator
import base.BaseSheet
import app.base.ui.StyleResIds
import app.payment.WalletViewModel

class ActivityWallet : BaseSheet(), WalletChargeListener {


    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ActivityWallet::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Both are assigned in onCreate, and every listener callback reads them, so no callback may
     * run before it.
     */
    private lateinit var viewModel: WalletViewModel
    private lateinit var ui: ActivityWalletUI


    /**
     * Sends the charge's showPrice to the view model. On success it opens the returned Payment url
     * only when one is present; on failure it alerts only if the response carries a message, and
     * otherwise nothing is shown.
     */
    private fun requestPayment(charge: WalletCharge) {
        viewModel.chargeWallet(charge.pricing.showPrice) { respond ->
            if (respond.isSuccess) {
                if ((respond.data as Payment?)?.url != null) {
                    openUrl((respond.data as Payment?)?.url!!)
                }
            } else {
                respond.message?.let { message ->
                    alert {
                        setTitle(ResourceIds.title_error)
                        setMessage(message)
                    }
                }
            }
        }
    }

    private fun sheetThemeResId() = StyleResIds.AppBottomSheetDialogTheme


    /**
     * Any state other than Loading, errors included, hides the indicator.
     */
    private fun onChangeUserDataFetchState(fetchState: FetchState) {
        ui.showUserDataLoading(fetchState is FetchState.Loading)
    }

    private fun onChangeWalletFetchState(fetchState: FetchState) {
        ui.showWalletLoading((fetchState is FetchState.Loading))
    }

    /**
     * Reached from the toolbar's billing button through callback.onCancel(); it opens the billing
     * screen rather than closing this one.
     */
    override fun onCancel() {
        ActivityWalletBilling.start(this)
    }

    override fun marketBillingError(error: Throwable) {
    }


    override fun marketPurchaseSucceed(info: MarketPurchaseInfo) {
        AppLogger.log("market purchase succeed and request consuming")
        consumeMarketPurchase(info)
    }

    override fun walletPurchaseError(error: Throwable) {
        AppLogger.log("wallet purchase error:", error)
    }

    override fun walletPurchaseFailed(error: Throwable) {
        alert {
            setTitle(ResourceIds.title_error)
            setMessage(getString(ResourceIds.msg_wallet_purchase_failed, getString(FlavorStrings.appName)))
            setPositiveButton(ResourceIds.action_close)
        }
    }

    override fun onChargeSelected(charge: WalletCharge) {
        // runBlocking holds the calling thread until the repository returns. The result is used as
        // the current account, and a null or guest account gets the login prompt and stops here.
        val account = runBlocking {
            UserRepository.countAccounts()
        }
        if (account == null || account.isGuest) {
            alert {
                setTitle(ResourceIds.title_login_required)
                setMessage(ResourceIds.msg_login_require)
                setPositiveButton(ResourceIds.action_login) {
                    AppNavigator.INSTANCE.openAuth(this@ActivityWallet)
                }
                setNegativeText(ResourceIds.action_continue)
            }
            return
        }

        // Direct-payment pricing always uses the payment link. Otherwise only the two flavors
        // named below buy through the store with productCode, and every other flavor falls back to
        // the link, so a non-direct charge in any other flavor still calls requestPayment.
        if (charge.pricing.isDirectPayment()) {
            requestPayment(charge)
        } else {
            val isMarketStore =
                "bazar" == BuildConfig.FLAVOR || "myket" == BuildConfig.FLAVOR
            if (!isMarketStore) {
                requestPayment(charge)
            } else {
                requestMarketPurchase(charge.pricing.productCode, 0L, null, null)
            }
        }
    }

    /**
     * The sheet cannot be cancelled. Its close action and a successful redemption both dismiss it,
     * while a failed Respond goes back through resultCallback and the sheet stays open.
     */
    override fun onPayClicked() {
        sheetDialog {
            cancelable = false
            setUi(SheetGiftCodeUI(context, {
                // onClose
                dismissSheet()
            }, { code, resultCallback ->
                viewModel.chargeWithGiftCode(code) { respond ->
                    if (respond.isSuccess) {
                        dismissSheet()
                    } else {
                        resultCallback(respond)
                    }
                }
            }))
        }
    }

    /**
     * The retry button calls this method again with the same info, so each failed post shows a
     * fresh alert until one succeeds.
     */
    override fun consumeMarketPurchase(info: MarketPurchaseInfo) {
        AppLogger.log("market consume succeed")
        viewModel.consumePurchaseInfo(info) { respond ->
            if (respond.isSuccess) {
                AppLogger.log("post market consume info succeed")
            } else {
                alert {
                    setTitle(ResourceIds.title_app_error)
                    respond.message?.let {
                        setMessage(it)
                    }
                    setPositiveButton(ResourceIds.action_retry) {
                        consumeMarketPurchase(info)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before ActivityWalletUI is attached so that its views are built with
        // the bottom-sheet style.
        setTheme(sheetThemeResId())
        ui = ActivityWalletUI(this, this).attach() as ActivityWalletUI
        viewModel = WalletViewModel.obtain(this)
        viewModel.observeUserData(this) { userData ->
            ui.bindUserData(userData)
        }
        // The purchase state, not a user-data state, drives the user-data loading indicator.
        viewModel.observePurchaseState(this, ::onChangeUserDataFetchState)
        viewModel.observeCharges(this) { charges ->
            ui.bindCharges(charges)
        }
        viewModel.observeWalletState(this, ::onChangeWalletFetchState)
    }

    override fun onBillingReady() {}
}
