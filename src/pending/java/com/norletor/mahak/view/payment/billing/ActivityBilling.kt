/*
 * Shows a paged bill list. It builds ActivityBillingUI, attaches a BillingAdapter, and feeds that
 * adapter PagingData collected from a BillingViewModel created for the type read from the
 * launching intent. A load-state listener on the adapter switches between the progress bar, the
 * empty message and the list.
 */
package com.norletor.mahak.view.payment.billing

import a6.BillingAdapter
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.paging.LoadState
import com.norletor.mahak.R
import com.norletor.mahak.model.MarketPurchaseInfo
import dc.isRefreshFinished
import o7.BaseBillingActivity
import p8.BillingArgs
import p8.BillingViewModel
import p8.viewModel

class ActivityBilling : BaseBillingActivity() {


    lateinit var ui: ActivityBillingUI
    lateinit var adapter: BillingAdapter

    companion object {
        const val DEFAULT_TYPE = 0

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        ui = ActivityBillingUI(this).apply { setContentView() }

        adapter = BillingAdapter()
        // The progress bar shows only while a refresh is Loading and the adapter holds no items,
        // as on the first load, and a reload over existing rows keeps the list with the bar
        // hidden. The empty message is hidden before the bar appears and shown only when
        // isRefreshFinished holds with no items.
        adapter.addLoadStateListener { state ->

            val isEmpty = adapter.isEmpty()

            val isLoading = state.refresh is LoadState.Loading

            val showProgress = isLoading && isEmpty

            if (showProgress)
                ui.lytEmpty.isVisible = false
            ui.progressBar.isVisible = showProgress


            ui.lytEmpty.isVisible = state.isRefreshFinished() && isEmpty


        }
        ui.listView.adapter = adapter


        // When the intent has no such extra, the type falls back to DEFAULT_TYPE, which is 0.
        val type = intent.getIntExtra(
            "extra.TYPE",
            DEFAULT_TYPE
        )


        val viewModel = this.viewModel<BillingViewModel, BillingArgs>(
            BillingArgs(type)
        )
        viewModel.collectPagingData { pagingData -> adapter.submitData(pagingData) }

    }

    override fun onBillingConnected() {

    }

    override fun onPurchaseFailed(error: Throwable) {

    }

    override fun onPurchaseSucceeded(info: MarketPurchaseInfo) {

    }

    override fun onPurchaseRestored(info: MarketPurchaseInfo?) {

    }

    override fun onInventoryQueryFailed(error: Throwable) {

    }

    override fun onBillingSetupFailed(error: Throwable) {

    }

    override fun onConsumeFailed(error: Throwable) {

    }


    /**
     * themeMode is ignored, so every mode gets the same theme.
     */
    override fun getThemeResId(themeMode: Int): Int = R.style.AppTheme_NoActionBar

}
