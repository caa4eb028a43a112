/*
 * Shows a paged list of bills. onCreate builds the UI, wires a BillAdapter with a retry footer,
 * starts watching load states, then has the view model deliver paging data that is submitted to
 * the adapter. Load states drive the loading and empty indicators, and the UI's reload action
 * refreshes the view model.
 */
package com.norletor.mahak.module.payment.ui.view.bill

import bill.BillAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import app.base.ui.BaseThemedActivity
import app.base.ui.RetryableLoadingItem
import com.norletor.mahak.model.Bill
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.payment.CategoryStoriesViewModel

class ActivityBills : BaseThemedActivity() {

    private lateinit var ui: ActivityBillsUI
    private lateinit var viewModel: CategoryStoriesViewModel
    private lateinit var adapter: BillAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ActivityBillsUI(this) { reloadBills() }
        setContentView(ui.getView())

        adapter = BillAdapter { bill -> onBillClicked(bill) }
        collectLoadStates()
        // The footer row reflects the append load state, and its retry re-runs the adapter's
        // failed load.
        ui.recyclerView.adapter = adapter.withLoadStateFooter(RetryableLoadingItem({ retryAdapter() }))
        viewModel = CategoryStoriesViewModel.getInstance(this)

        // The cast is unchecked: each value the view model passes in is treated as
        // PagingData<Bill>.
        viewModel.runCommand { onLoadBills(it as PagingData<Bill>) }
    }

    private fun onBillClicked(bill: Bill) {
        openBill(bill.id)
    }

    private fun openBill(id: Long) {

    }

    private fun reloadBills() {
        viewModel.refresh()
    }

    private fun retryAdapter() {
        adapter.retry()
    }

    private suspend fun onLoadBills(bills: PagingData<Bill>) {
        lifecycleScope.launch {
            // submitData suspends while the adapter consumes this data, so it runs in its own
            // lifecycle coroutine, cancelled with the activity.
            adapter.submitData(bills)
        }
    }

    private fun collectLoadStates() {
        lifecycleScope.launch(Dispatchers.Main) {
            // collectLatest cancels handling of an older state once a newer one arrives.
            adapter.loadStateFlow.collectLatest {
                ui.setLoading(it.refresh is LoadState.Loading)
                // Empty is recomputed only while no error view shows. For example, a finished
                // refresh with zero items shows empty, while a loading refresh hides it.
                if (!ui.isErrorShown()) {
                    ui.setEmpty(it.refresh !is LoadState.Loading && adapter.snapshot().items.isEmpty())
                }
            }

        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ActivityBills::class.java))
        }
    }

}
