/*
 * Shows the wallet's bills as a paged list. onCreate builds the views from
 * ActivityWalletBillingUI, attaches a WalletBillAdapter to its RecyclerView, and then feeds the
 * adapter the paging data collected from WalletBillsViewModel. The adapter's load-state listener
 * reads ui to switch between the progress bar, the empty message and the rows. For that reason ui
 * has to be assigned before the adapter is created.
 */
package com.norletor.mahak.module.payment.ui.view.wallet.billing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import app.wallet.WalletBillAdapter
import app.wallet.WalletBillsViewModel
import base.BaseSheet
import com.norletor.mahak.R
import com.norletor.mahak.model.MarketPurchaseInfo
import kotlinx.coroutines.launch

class ActivityWalletBilling : BaseSheet() {

    companion object {
        const val DEFAULT_MODE : Int = 0

        /**
         * Launches the screen with an intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ActivityWalletBilling::class.java))
        }
    }

    /**
     * Assigned first in onCreate, because the load-state listener below reads its views.
     */
    lateinit var ui: ActivityWalletBillingUI

    lateinit var adapter: WalletBillAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //UI
        ui = ActivityWalletBillingUI(this)
        setContentView(ui.getContentView())

        //adapter
        adapter = WalletBillAdapter().apply {
            // Runs on every load-state change. Example: the first refresh is Loading with 0 items,
            // so the progress bar shows and the empty layout hides. If the refresh then ends
            // NotLoading with the end reached and still 0 items, the progress bar hides and the
            // empty layout shows.
            addLoadStateListener {
                // True whenever the adapter holds no rows, whatever the load state.
                val isFinished = adapter.itemCount == 0
                val isLoading = it.refresh is LoadState.Loading
                // Both indicators need an empty list. When it has rows, both the progress bar and
                // the empty layout end up hidden.
                val showLoading = isLoading && isFinished

                if(showLoading) ui.lytEmpty.visibility = View.GONE
                ui.progressBar.visibility = if(showLoading) View.VISIBLE else View.GONE

                // Needs the refresh to be done, append to have hit the end, and zero rows. A
                // refresh that ends in LoadState.Error matches neither this nor showLoading, so
                // both views stay hidden.
                val showEmpty = it.refresh is LoadState.NotLoading && it.append.endOfPaginationReached && isFinished
                ui.lytEmpty.visibility = if(showEmpty) View.VISIBLE else View.GONE

            }
        }
        ui.listView.adapter = adapter

        //viewModel
        val viewModel = WalletBillsViewModel.getInstance(this)
        // Each emitted PagingData is submitted in its own coroutine in lifecycleScope, so
        // submission stops when the activity is destroyed.
        viewModel.collectPagingData { lifecycleScope.launch { adapter.submitData(it) } }

    }

    /**
     * Ignores mode and returns the same theme for every value.
     */
    override fun getThemeResId(mode: Int): Int {
        return R.style.AppTheme_NoActionBar
    }

    override fun onPurchaseInfo(purchaseInfo: MarketPurchaseInfo) {

    }

    override fun onPurchaseError(e: Throwable) {
    }

    fun onPurchasesRestored() {
    }

    override fun onPurchaseConsumed(purchaseInfo: MarketPurchaseInfo) {

    }

    fun onRefreshError(t: Throwable) {
    }

    fun onLoadError(t: Throwable) {
    }

    fun onConsumeError(e: Throwable) {
    }
}
