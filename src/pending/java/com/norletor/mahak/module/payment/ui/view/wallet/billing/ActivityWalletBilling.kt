package com.norletor.mahak.module.payment.ui.view.wallet.billing

import android.os.Bundle
import android.view.View
import com.norletor.mahak.R
import com.norletor.mahak.model.MarketPurchaseInfo
import g2.r0_2
import mc.b0_2
import o7.g_2
import p8.ii_2
import p8.j5_2
import p8.ki_2
import p8.li_2

/**
 * Wallet billing list screen. Its UI is built in code by ActivityWalletBillingUI.
 */
class ActivityWalletBilling : g_2() {

    companion object {
        const val DEFAULT_MODE : Int = 0
    }

    lateinit var ui: ActivityWalletBillingUI

    lateinit var adapter: s7.a_2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //UI
        ui = ActivityWalletBillingUI(this)
        ui.onCreate()

        //adapter
        adapter = s7.a_2().apply {
            y {
                // This refers to the activity property. It is assigned once apply returns, so the
                // callback must not run before then.
                val isFinished = adapter.I()
                val isLoading = it.a is r0_2.b_2
                // Both indicators need adapter.I() to be true. When it is false, both the progress
                // bar and the empty layout end up hidden.
                val showLoading = isLoading && isFinished

                if(showLoading) ui.lytEmpty.visibility = View.GONE
                ui.progressBar.visibility = if(showLoading) View.VISIBLE else View.GONE

                val showEmpty = dc.a_2.D(it) && isFinished
                ui.lytEmpty.visibility = if(showEmpty) View.VISIBLE else View.GONE

            }
        }
        ui.listView.adapter = adapter

        //viewModel
        val viewModel = dc.a_2.i0(this, li_2::class, j5_2(ii_2.f)) as li_2
        // The lambda forwards each value to the adapter, so the adapter must already be built
        // here.
        b0_2.o(viewModel, ki_2(viewModel, { adapter.E(it) }, null))

    }

    /**
     * The mode is ignored. The screen draws its own toolbar, so the theme has no action bar.
     */
    override fun getThemeResId(mode: Int): Int {
        return R.style.AppTheme_NoActionBar
    }

    override fun onPurchaseInfo(purchaseInfo: MarketPurchaseInfo) {

    }

    override fun onPurchaseError(e: Throwable) {
    }

    override fun onPurchasesRestored() {
    }

    override fun onPurchaseConsumed(purchaseInfo: MarketPurchaseInfo?) {

    }

    override fun onRefreshError(t: Throwable) {
    }

    override fun onLoadError(t: Throwable) {
    }

    override fun onConsumeError(e: Throwable) {
    }
}
