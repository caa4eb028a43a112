/*
 * Wallet screen that shows the user's balance and a list of charge options, and buys a charge
 * through market billing. onCreate builds ActivityWalletUI and gets WalletViewModel from a
 * factory. It then observes four LiveData streams: user data sets the balance and currency, the
 * two fetch states toggle loading flags, and the charge list rebuilds the charge views. After a
 * market purchase succeeds, the purchase is consumed. After consumption succeeds, the consume info
 * is posted to the view model, and a failed post is routed to ConsumeInfoErrorAction.
 */
package com.norletor.mahak.view.payment.wallet

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import billing.MarketBillingActivity
import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.model.MarketPurchaseInfo
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.model.WalletCharge
import com.norletor.mahak.view.payment.wallet.billing.ActivityWalletBilling
import e6.i1_2
import kotlin.jvm.internal.Ref
import s5.u_2
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory
import viewmodel.WalletViewModel
import viewmodel.WalletViewModelBuilder

class ActivityWallet : MarketBillingActivity(),
    WalletCallback {

    override fun getThemeResource(defaultTheme: Int): Int = R.style.AppTheme_NoActionBar

    /**
     * Set in onCreate before any observer is registered, because every observer writes to it.
     */
    lateinit var ui: ActivityWalletUI

    lateinit var viewModel: WalletViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The UI must exist before the view model observers below run, since they write straight
        // into it.
        ui = ActivityWalletUI(this, this).apply {
            setContentView()
        }
        viewModel = dc.a_2.i0(
            this, WalletViewModel::class,
            ViewModelFactory(WalletViewModelBuilder(this))
        ) as WalletViewModel
        viewModel.userData.observe(this, Observer { userData: UserData? ->
            ui.apply {
                // With null user data the balance shows 0 and the currency unit is set to null.
                walletAmountFinal.set(userData?.walletAmountFinal ?: 0)
                crrUnit.set(userData?.currencyUnit)
            }
        })
        viewModel.userDataFetchState.observe(
            this,
            Observer(::onChangeUserDataFetchState)
        )
        viewModel.walletCharges.observe(this, Observer { charges: List<WalletCharge> ->
            ui.apply {
                this.charges = charges
                // Clearing first makes each new emission replace the list instead of appending to
                // it, for example three charges followed by two charges leaves two views.
                lytCharges.removeAllViews()
                // the charge view currently marked as selected, shared by all click actions
                val selectedView = Ref.ObjectRef<View>()
                val layout = lytCharges
                for (charge in charges) {
                    // Every ChargeClickAction receives the same selectedView reference, so a click
                    // can find and update the previously selected view.
                    dj.h_2.d(layout, ChargeUI(charge, ChargeClickAction(selectedView, ui, charge)))
                }
                layout.startLayoutAnimation()
            }
        })
        viewModel.walletFetchState.observe(
            this,
            Observer(::onChangeWalletFetchState)
        )
        // The subject is a fixed string, so the "bazar" branch runs; both listed branches make the
        // same call.
        when ("bazar") {
            "bazar" -> {
                showPurchaseOptionFlavor()
            }
            "myket" -> {
                showPurchaseOptionFlavor()
            }
        }
    }

    /**
     * Any status other than LOADING, whether success or error, clears the loading flag.
     */
    private fun onChangeUserDataFetchState(state: FetchState) {
        when (state.status) {
            FetchState.Status.LOADING -> {
                ui.fetchingUserDataFlag = true
            }
            else -> {
                ui.fetchingUserDataFlag = false
            }
        }
    }

    private fun onChangeWalletFetchState(state: FetchState) {
        when (state.status) {
            FetchState.Status.LOADING -> {
                ui.fetchingWalletFlag = true
            }
            else -> {
                ui.fetchingWalletFlag = false
            }
        }
    }

    /**
     * Consuming the purchase is the next step; its success continues in onMarketConsumeSucceeded.
     */
    override fun onMarketPurchaseSucceeded(info: MarketPurchaseInfo) {
        zp.a_2.a.e("market purchase succeed and request consuming")
        consumeMarketPurchase(info)
    }

    override fun onWalletPurchaseError(error: Throwable) {
        zp.a_2.a.e("wallet purchase error:", error)
    }

    override fun onMarketConsumeSucceeded(info: MarketPurchaseInfo) {
        zp.a_2.a.e("market consume succeed")
        // The response is checked here, and a failed post hands the response and the purchase info
        // to ConsumeInfoErrorAction.
        viewModel.postMarketConsumeInfo(info) { respond: Respond<Any?> ->
            if (respond.isSuccess) {
                zp.a_2.a.e("post market consume info succeed")
            } else {
                dc.a_2.c(this, ConsumeInfoErrorAction(respond, this, info))
            }
        }
    }

    override fun openWalletBilling() {
        startActivity(Intent(this, ActivityWalletBilling::class.java))
    }

    override fun onBillingReady() {
    }

    override fun onBillingError(error: Throwable) {
    }

    override fun onQueryError(error: Throwable) {
    }

    override fun onConsumeError(error: Throwable) {
    }

    override fun onChargeSelected(charge: WalletCharge) {
        u_2.c(this) {
            // With the fixed subject, the market branch runs and buys the charge's productCode;
            // the view model path in the else branch is not taken.
            when ("bazar") {
                "bazar", "myket" -> {
                    purchaseProduct(charge.pricing.productCode, null, null)
                }
                else -> {
                    viewModel.purchaseWallet(charge.pricing.showPrice, WalletPurchaseResultAction(this))
                }
            }
        }
    }

    override fun showGiftCodeSheet() {
        // The sheet content is the root of SheetGiftCodeUI, and both its close action and its
        // submit action hold the same builder.
        ag.g_2.z(this) { builder: i1_2.a_2 ->
            builder.l = false
            builder.j = SheetGiftCodeUI(
                builder.a_6,
                GiftCodeSheetCloseAction(builder),
                GiftCodeSubmitAction(this, builder)
            ).root
            i1_2.a_2.b(builder, 2)
            builder.n = null
            builder.p = null
        }
    }

}
