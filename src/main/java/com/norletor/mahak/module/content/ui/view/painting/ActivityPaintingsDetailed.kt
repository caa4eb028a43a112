/*
 * Shows a paged vertical list of detailed paintings for the content id passed in the intent
 * extras. onCreate builds the UI and the adapter, then starts watching load states. It then
 * attaches the adapter with a retry footer and gets the view model, whose PagingData is handed to
 * the adapter. Refresh load states drive the UI's loading and empty flags. Item callbacks open the
 * gallery, send a rating and then copy the returned Rate into the item, or pass a removal to
 * AccountGuard.
 */
package com.norletor.mahak.module.content.ui.view.painting

import account.AccountGuard
import app.adapter2.PaintingCallback
import app.adapter2.PaintingDetailedAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import app.base.ui.BaseThemedActivity
import app.base.ui.RetryableLoadingItem
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.module.gallery.view.ActivityGallery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.log.AppLogger
import app.content.model2.Metadata
import app.content.model2.PaintingData
import app.content.viewmodel.PagedContentViewModel

class ActivityPaintingsDetailed : BaseThemedActivity(), PaintingCallback {

    private lateinit var ui: ActivityPaintingsDetailedUI

    private lateinit var viewModel: PagedContentViewModel
    private lateinit var adapter: PaintingDetailedAdapter

    companion object

    /**
     * Called from the footer's retry item, so only a failed page load is retried and not the whole
     * list.
     */
    private fun retryLoad() {
        adapter.retry()
    }

    private fun onPagingData(it: PagingData<Metadata>) {
        submitData(it)
    }

    /**
     * PagingDataAdapter.submitData is a suspend function, so it runs in lifecycleScope and is
     * cancelled when the activity is destroyed.
     */
    private fun submitData(pagingData: PagingData<Metadata>) {
        lifecycleScope.launch {
            adapter.submitData(pagingData)
        }
    }

    /**
     * Selection is always cleared, even when the rate request gave no Rate. The rating fields
     * change only when data is non-null.
     */
    private fun bindRate(painting: Metadata, data: Rate?) {
        painting.isSelected = false
        data?.let {
            painting.myRate = it.myRate
            painting.rate = it.average
            painting.rateCount = it.count
        }
    }

    /**
     * Only refresh states count, so append loading shows in the footer and not in the central
     * progress bar. Emptiness is checked only once refresh stops loading. For example, a finished
     * refresh with zero items sets isEmpty true.
     */
    private fun observeLoadStates() {
        lifecycleScope.launch(Dispatchers.Main) {
            adapter.loadStateFlow.collectLatest { loadState ->
                ui.isLoading = loadState.refresh is LoadState.Loading
                if (!ui.isLoading) {
                    ui.isEmpty = adapter.snapshot().items.isEmpty()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ActivityPaintingsDetailedUI(this, callback = this)
        setContentView(ui.getRootView())

        // Missing extras fall back to content id 0, not own content and position 0.
        val contentId = intent.getLongExtra("arg.CONTENT_ID", 0)
        val isMyOwn = intent.getBooleanExtra("arg.IS_MY_OWN", false)
        val position = intent.getIntExtra("arg.POSITION", 0)
        AppLogger.debug("created activity for detailed painting list from position: ${position}")

        adapter = PaintingDetailedAdapter(this@ActivityPaintingsDetailed)
        observeLoadStates()
        // The footer built by withLoadStateFooter shows append load states, and its retry action
        // calls back into retryLoad.
        ui.recyclerView.adapter = adapter.withLoadStateFooter(RetryableLoadingItem { retryLoad() })
        viewModel = PagedContentViewModel.obtain(this, contentId, isMyOwn, position)
        viewModel.observePagedList(this) {
            // Type erasure means this cast is not checked when it runs. Items are only treated as
            // Metadata once the adapter reads them.
            @Suppress("UNCHECKED_CAST")
            onPagingData(it as PagingData<Metadata>)
        }
    }

    override fun onItemAction(v: View, pic: String) {
        ActivityGallery.start(this, pic, v)
    }

    override fun onItemStateChanged(painting: Metadata, position: Int, showOnlyMyOwn: Boolean) {
    }

    override fun onItemChanged(rate: Int, painting: Metadata, position: Int) {
        // The result is cast safely. Any value that is not a Rate becomes null, so bindRate then
        // only clears the selection.
        viewModel.fetchPage(painting.serverId, rate, callback = { bindRate(painting, it as? Rate) })
    }

    override fun onEmpty() {

    }

    override fun onItemRemoved(painting: Metadata) {
        // Hands the removal to AccountGuard with this activity, the painting's serverId and the
        // value 44.
        AccountGuard.guardActivity(this@ActivityPaintingsDetailed, painting.serverId, 44)
    }

    override fun onHeaderClick(viewType: PaintingData.Size2) {

    }
}
