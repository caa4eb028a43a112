/*
 * Shows a paged list of paintings for one content id, as a three-column grid or a single-column
 * list. onCreate reads the launch extras, builds the adapter with a retry footer, then gets a view
 * model and observes user data, paging data and view type. Each emission updates the UI binding
 * and the adapter. Adapter callbacks open the gallery or the single-painting screen, run an
 * account check or send a rating, and a true result from the painting screen refreshes the view
 * model.
 */
package com.norletor.mahak.module.content.ui.view.painting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import account.AccountGuard
import app.adapter2.PaintingCallback
import app.adapter2.PaintingGridAdapter
import app.base.ui.BaseThemedActivity
import app.base.ui.RetryableLoadingItem
import app.content.model2.Metadata
import app.content.model2.PaintingData
import app.content.viewmodel.PaintingsViewModel
import layout.DimenUtils
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.gallery.view.ActivityGallery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ActivityPaintings : BaseThemedActivity(), PaintingCallback {
    private lateinit var ui : ActivityPaintingsUI
    private lateinit var viewModel: PaintingsViewModel

    private lateinit var adapter: PaintingGridAdapter
    private lateinit var concatAdapter: ConcatAdapter
    private lateinit var linearLayoutManeger: LinearLayoutManager
    private lateinit var gridLayoutManeger: GridLayoutManager
    /**
     * Registered as a property initializer, so the launcher exists before onCreate runs; the
     * Boolean it delivers goes to reloadViewModel.
     */
    private val resultLauncher = ActivityPainting.registerLauncher(this){
        reloadViewModel(it)
    }

    /**
     * Sets the item size on both the binding and the adapter, reattaches the concat adapter and
     * clears the layout manager before the delayed swap: SMALL gets the three-column grid and BIG
     * the vertical list.
     */
    private fun applyViewType(viewType: PaintingData.Size2) {
        ui.itemSize = viewType
        adapter.setLayout(viewType)
        ui.recyclerView.adapter = concatAdapter
        ui.recyclerView.layoutManager = null
        // layout manager is swapped after the adapter has been re-attached
        ui.view.postDelayed({
            when(viewType){
                PaintingData.Size2.SMALL -> ui.recyclerView.layoutManager = gridLayoutManeger
                PaintingData.Size2.BIG -> ui.recyclerView.layoutManager = linearLayoutManeger
            }
        },150)
    }

    /**
     * submitData suspends while this PagingData is being collected, so it runs in its own
     * coroutine tied to the activity's lifecycle.
     */
    private fun submitAdapterItem(it: PagingData<Metadata>) {
        lifecycleScope.launch {
            adapter.submitData(it)
        }
    }

    private fun updateUserData(it: UserData?) {
        ui.userData = it
        adapter.setUserData(it)
    }

    /**
     * The empty flag changes only when refresh is not loading, so it keeps its last value during a
     * reload; after an error or a finished load it becomes true when the adapter holds zero items.
     */
    private fun collectAdapterState() {
        lifecycleScope.launch(Dispatchers.Main) {
            adapter.loadStateFlow.collectLatest { loadStates ->
                ui.loading = loadStates.refresh is LoadState.Loading
                if (!ui.loading)
                    ui.empty = adapter.snapshot().items.isEmpty()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ActivityPaintingsUI(this, this)
        setContentView(ui.view)
        linearLayoutManeger = LinearLayoutManager(this)
        gridLayoutManeger = GridLayoutManager(this, 3)

        val contentId =  intent.getLongExtra(EXTRA_CONTENT_ID, 0)
        val isMyPainting = intent.getBooleanExtra(EXTRA_IS_MY_PAINTING, false)
        val startPosition = intent.getIntExtra(EXTRA_START_POSITION, 0)
        // The int extra is used directly as an index into entries, so a value outside that range
        // throws IndexOutOfBoundsException.
        val viewType = PaintingData.Size2.entries[intent.getIntExtra(EXTRA_VIEW_TYPE, PaintingData.Size2.SMALL.value)]

        // If 32 dp is 96 px on a 1080 px wide screen, this gives (1080 - 96) * 0.66 = 649.44,
        // which toInt truncates to 649.
        val size = (resources.displayMetrics.widthPixels - DimenUtils.dpToPx(this,32)) * 0.66f

        adapter = PaintingGridAdapter(size.toInt(), this, isMyPainting )
        collectAdapterState()
        // The footer's retry reloads the list from the first page.
        concatAdapter = adapter.withLoadStateFooter(RetryableLoadingItem {
            adapter.refresh()
        })
        ui.recyclerView.adapter = concatAdapter

        viewModel = PaintingsViewModel.obtain(
            this, contentId,  isMyPainting, startPosition, viewType)
        viewModel.observeUser(this, ::updateUserData)
        viewModel.observeRequest(this, ::submitAdapterItem)
        viewModel.observeViewType(this, ::applyViewType)
    }

    override fun onItemAction(v: View, pic: String) {
        ActivityGallery.start(this, pic, v)
    }

    override fun onItemStateChanged(
        painting: Metadata,
        position: Int,
        showOnlyMyOwn: Boolean,
    ) {
        ActivityPainting.launch(resultLauncher, this, painting.serverId)
    }

    override fun onItemRemoved(painting: Metadata) {
        AccountGuard.guardActivity(this, painting.serverId, 44 )
    }

    /**
     * isSelected stays true while the rating request runs. The callback clears it and, on a
     * non-null result, copies the caller's rate, the average and the count; a null result leaves
     * the old values.
     */
    override fun onItemChanged(rate: Int, painting: Metadata, position: Int) {
        painting.isSelected = true
        viewModel.loadPage(painting.serverId, rate){
            painting.isSelected = false
            if(it != null) {
                painting.myRate = it.myRate
                painting.rate = it.average
                painting.rateCount = it.count
            }
        }
    }

    /**
     * Only a true result refreshes; false leaves the current pages as they are.
     */
    private fun reloadViewModel(refresh: Boolean){
        if(refresh)
            viewModel.refresh()
    }

    override fun onEmpty() {
    }

    override fun onHeaderClick(viewType: PaintingData.Size2){
        viewModel.setViewType(viewType)
    }

    companion object Starter {

        const val EXTRA_CONTENT_ID = "extra.CONTENT_ID"
        const val EXTRA_IS_MY_PAINTING = "extra.IS_MY_PAINTING"
        const val EXTRA_START_POSITION = "extra.START_POSITION"
        const val EXTRA_VIEW_TYPE = "extra.VIEW_TYPE"

        fun start(context: Context,
                  contentId: Long = 0,
                  isMyPainting: Boolean = false,
                  startPosition: Int = 0,
                  viewType: PaintingData.Size2 = PaintingData.Size2.SMALL) {
            context.startActivity(Intent(context, ActivityPaintings::class.java).apply {
                putExtra(EXTRA_CONTENT_ID, contentId)
                putExtra(EXTRA_IS_MY_PAINTING, isMyPainting)
                putExtra(EXTRA_START_POSITION, startPosition)
                // The view type is stored as its ordinal because onCreate reads it back as an
                // index into entries.
                putExtra(EXTRA_VIEW_TYPE, viewType.ordinal)
            })
        }
    }
}
