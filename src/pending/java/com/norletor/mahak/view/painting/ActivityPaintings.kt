/*
 * Shows a paged list of paintings that can switch between a three-column grid and a
 * one-item-per-row list. start packs the content id, own-paintings flag, start position and view
 * type into extras; onCreate reads them back, sizes and builds the adapter, and hands the values
 * to the view model through its factory. The view model's paging stream fills the adapter, its
 * user data redraws every row, and its viewType LiveData drives both the toolbar buttons and the
 * layout manager swap. Row actions come back through PaintingsCallback: ratings go through rate,
 * and opening a painting starts ActivityPainting through launcher.
 */
package com.norletor.mahak.view.painting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.model.Metadata
import com.norletor.mahak.model.PaintingData
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.view.other.gallery.ActivityGallery
import dimens.dp
import dc.getViewModel
import dc.registerForResult
import app.base.BaseActivity
import e6.LoadStateFooter
import g2.LoadState
import g2.PaintingState
import kotlinx.coroutines.flow.collectLatest
import mc.lifecycleScope
import n5.ResultContract
import n7.PaintingsAdapter
import n7.PaintingsCallback
import p8.PaintingsViewModel
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory
import p8.ViewModelInitializer
import p8.rate

class ActivityPaintings : BaseActivity(), PaintingsCallback {

    companion object {

        private const val UNSET_ID = 0

        fun start(
            context: Context,
            contentId: Long = UNSET_ID.toLong(),
            isMyPainting: Boolean = false,
            startPosition: Int = 0,
            viewType: PaintingData.ViewType = PaintingData.ViewType.SMALL
        ) {
            // The view type is sent as its ordinal, and onCreate turns it back into the enum by
            // indexing values().
            context.startActivity(Intent(context, ActivityPaintings::class.java)
                .putExtra("extra.CONTENT_ID", contentId)
                .putExtra("extra.IS_MY_PAINTING", isMyPainting)
                .putExtra("extra.START_POSITION", startPosition)
                .putExtra("extra.VIEW_TYPE", viewType.ordinal)
            )
        }
    }

    override fun openGallery(anchorView: View, origin: String)
    = ActivityGallery.launch(this, anchorView, origin)

    /**
     * Set in onCreate; lateinit, so touching it earlier throws.
     */
    lateinit var ui: ActivityPaintingsUI

    lateinit var viewModel: PaintingsViewModel
    lateinit var adapter: PaintingsAdapter

    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var gridLayoutManager: GridLayoutManager

    override fun themeResId(ageGroup: Int): Int {
        return if (AgeGroup.isAdault(ageGroup)) R.style.AppTheme_Adault_NoActionBar
        else R.style.AppTheme_NoActionBar
    }

    /**
     * Registered as a field initializer, so it exists before onCreate runs; its callback redraws
     * every row, so changes made on the opened painting screen show up in the list.
     */
    val launcher = registerForResult({ adapter.notifyDataSetChanged() }, ResultContract { it })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ui = ActivityPaintingsUI(this, this)
        setContentView(ui.root)

        linearLayoutManager = LinearLayoutManager(this)
        gridLayoutManager = GridLayoutManager(this, 3)

        val argContentId = intent.getLongExtra("extra.CONTENT_ID", 0L)
        val argIsUserPaintings = intent.getBooleanExtra("extra.IS_MY_PAINTING", false)
        val argStartPosition = intent.getIntExtra("extra.START_POSITION", 0)
        // The stored ordinal indexes values() directly, so a number outside the enum's range
        // throws here.
        val argViewType = PaintingData.ViewType.values()[intent.getIntExtra("extra.VIEW_TYPE", PaintingData.ViewType.SMALL.value)]

        val dm = resources.displayMetrics
        // Row image width is 66% of the screen width minus 32dp, truncated: with 1080px width and
        // dp(32) = 96px, (1080 - 96) * 0.66 = 649.44, giving 649px.
        val imgWidth = ((dm.widthPixels - dp(32)) * 0.66f).toInt()
        adapter = PaintingsAdapter(imgWidth, this, argIsUserPaintings)

        // collectLatest drops work for an older load state once a newer one arrives; the spinner
        // shows only while a full refresh is loading.
        lifecycleScope.launchWhenCreated {
            adapter.loadStateFlow.collectLatest { loadStates ->
                ui.progressBar.isVisible = loadStates.refresh is LoadState.Loading
            }
        }

        adapter.setRetryAction(LoadStateFooter { adapter.refresh() })
        ui.recyclerView.adapter = adapter

        val factory = ViewModelFactory(ViewModelInitializer(
            argContentId, argIsUserPaintings, argStartPosition, argViewType))
        viewModel = getViewModel(PaintingsViewModel::class, factory)

        // The user data itself is ignored; any change just redraws every row.
        viewModel.userData.observe(this) { _: UserData ->
            adapter.notifyDataSetChanged()
        }

        viewModel.paintingData.observe(this) { pagingData: PaintingState ->
            lifecycleScope.launchWhenCreated {
                // Each emission starts its own coroutine to hand the new paging data to the
                // adapter.
                adapter.submitData(pagingData)
            }
        }

        viewModel.viewType.observe(this) { state ->
            when (state) {
                PaintingData.ViewType.SMALL -> {
                    ui.toolbar.btnTypeSmall.isSelected = true
                    ui.toolbar.btnTypeBig.isSelected = false
                }
                PaintingData.ViewType.BIG -> {
                    ui.toolbar.btnTypeSmall.isSelected = false
                    ui.toolbar.btnTypeBig.isSelected = true
                }
                else -> {}
            }

            // Changing the adapter's view type, re-assigning the adapter and clearing the layout
            // manager make the list rebind its rows for the new type.
            adapter.viewType = state
            ui.recyclerView.adapter = adapter
            ui.recyclerView.layoutManager = null
            // the layout manager is set again once the adapter has been re-attached
            ui.root.postDelayed({
                // BIG gets one item per row; SMALL and any other value fall back to the
                // three-column grid built in onCreate.
                ui.recyclerView.layoutManager =
                    if (state == PaintingData.ViewType.BIG) linearLayoutManager else gridLayoutManager
            }, 150)
        }
    }

    override fun onRefresh() {
        // do nothing
    }

    override fun setViewType(viewType: PaintingData.ViewType) {
        // Writes only on a real change, since every write re-runs the viewType observer and its
        // delayed layout manager swap.
        if (viewModel.viewType.value != viewType) {
            viewModel.viewType.value = viewType
        }
    }

    override fun rateItem(rating: Int, metadata: Metadata) {
        // The row's isRating flag stays true from here until rate runs its completion block.
        metadata.isRating = true
        rate(viewModel, metadata.serverId, rating) {
            metadata.isRating = false
        }
    }

    override fun openPainting(metadata: Metadata, position: Int, isDetailedList: Boolean) {
        launcher.launch(Intent(this, ActivityPainting::class.java)
            .putExtra("arg.PAINTING_ID", metadata.serverId)
        )
    }

}
