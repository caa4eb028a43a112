/*
 * Shows a paged vertical list of paintings in a dialog-styled activity, starting from a given
 * position. onCreate reads the content id, own-paintings flag and position from arg.* extras,
 * hands them to DetailedViewModel through its factory and streams the view model's paging data
 * into DetailedAdapter. The adapter's load states switch the progress bar and the empty message
 * built by ActivityPaintingsDetailedUI. Of the PaintingsCallback methods, only openGallery and
 * rateItem do anything here.
 */
package com.norletor.mahak.view.painting

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.model.Metadata
import com.norletor.mahak.model.PaintingData
import com.norletor.mahak.view.other.gallery.ActivityGallery
import dc.getViewModel
import app.base.BaseActivity
import e6.LoadStateFooter
import g2.LoadState
import g2.PaintingState
import i7.DetailedAdapter
import kotlinx.coroutines.flow.collectLatest
import mc.lifecycleScope
import n7.PaintingsCallback
import p8.DetailedViewModel
import p8.DetailedViewModelInitializer
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory
import p8.rate
import zp.Logger

class ActivityPaintingsDetailed : BaseActivity(), PaintingsCallback {

    companion object {

        private const val DEFAULT_POSITION = 0
    }

    override fun openGallery(anchorView: View, origin: String)
    = ActivityGallery.launch(this, anchorView, origin)

    override fun themeResId(ageGroup: Int): Int {
        // The age group picks between two dialog themes.
        return if (AgeGroup.isAdault(ageGroup)) R.style.DialogActivityAdaultTheme
        else R.style.DialogActivityThemeWithShadow
    }

    lateinit var ui: ActivityPaintingsDetailedUI

    lateinit var viewModel: DetailedViewModel
    lateinit var adapter: DetailedAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ui = ActivityPaintingsDetailedUI(this, this)
        setContentView(ui.root)

        val contentId = intent.getLongExtra("arg.CONTENT_ID", 0L)
        val isMyOwn = intent.getBooleanExtra("arg.IS_MY_OWN", false)
        val startPosition = intent.getIntExtra("arg.POSITION", DEFAULT_POSITION)

        Logger.e("created activity for detailed painting list from position: $startPosition")

        adapter = DetailedAdapter(this)

        lifecycleScope.launchWhenCreated {
            adapter.loadStateFlow.collectLatest { loadStates ->
                ui.progressBar.isVisible = loadStates.refresh is LoadState.Loading
                // Shown only after a refresh has finished with zero items; while loading, or when
                // refresh is in an error state, it stays hidden.
                ui.emptyLayout.isVisible =
                    loadStates.refresh is LoadState.NotLoading && adapter.itemCount == 0
            }
        }

        adapter.setRetryAction(LoadStateFooter { adapter.refresh() })
        ui.recyclerView.adapter = adapter

        // The initializer takes the position first, then the content id and the own-list flag.
        val factory = ViewModelFactory(DetailedViewModelInitializer(startPosition, contentId, isMyOwn))
        viewModel = getViewModel(DetailedViewModel::class, factory)

        // Each paging emission is submitted from its own coroutine, as in ActivityPaintings.
        viewModel.paintingData.observe(this) { pagingData: PaintingState ->
            lifecycleScope.launchWhenCreated {
                adapter.submitData(pagingData)
            }
        }
    }

    /**
     * These callbacks do nothing on this screen.
     */
    override fun onRefresh() {}

    override fun setViewType(viewType: PaintingData.ViewType) {}

    override fun rateItem(rating: Int, metadata: Metadata) {
        // Clears the row's isRating flag once rate runs its completion block.
        rate(viewModel, metadata.serverId, rating) {
            metadata.isRating = false
        }
    }

    override fun openPainting(metadata: Metadata, position: Int, isDetailedList: Boolean) {}
}
