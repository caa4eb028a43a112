/*
 * Shows a swipeable pager of Content items for a shelf id and starting position, with loading,
 * retry and empty states driven by the paging adapter's load state. onCreate builds the UI and
 * subscribes to the adapter's load states before attaching the adapter. It then reads the intent
 * extras and obtains a view model. The view model's paging data is fed to the adapter and its
 * count updates the total shown. Building the intent also starts the background music service.
 */
package com.norletor.mahak.module.content.ui.view.gallery

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.component.player.ui.service.ServiceBgMusic
import app.extensions.isEndOfPagination
import androidx.core.view.postDelayed
import extensions.isRefreshError
import app.extensions.launchMain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.log.AppLogger
import app.content.viewmodel.ContentSliderViewModel
import app.content.model2.Content

@SuppressLint("UnsafeOptInUsageError")
class ActivityContentSlider : BaseThemedActivity() {

    private lateinit var ui: ActivityContentSliderChildUI

    private lateinit var viewModel: ContentSliderViewModel
    private lateinit var adapter: GalleryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideStatusBarBackground(false)
        // The retry lambda reads adapter only when invoked, so it depends on adapter being
        // assigned on the next line.
        ui = ActivityContentSliderChildUI(this) { adapter.retry() }.also { setContentView(it.view) }
        adapter = GalleryAdapter()
        lifecycleScope.launch(Dispatchers.Main) {
            adapter.loadStateFlow.collectLatest {
                val isEmpty = adapter.isEmpty()
                // Indicators show only while the adapter holds no items, so a refresh over
                // existing pages keeps the content visible.
                ui.setLoading(it.refresh is LoadState.Loading && isEmpty)
                ui.setRetryVisible(it.isRefreshError() && isEmpty)
                if (it.isEndOfPagination() && isEmpty) {
                    // Re-check after a short delay before showing the empty state
                    ui.view.postDelayed(300L) {
                        // Uses the load state captured when the delay was posted but re-reads
                        // adapter emptiness, so items arriving within 300 ms suppress the empty
                        // view.
                        ui.setEmptyVisible(it.isEndOfPagination() && adapter.isEmpty())
                    }
                } else {
                    ui.setEmptyVisible(false)
                }
            }
        }
        ui.pager.adapter = adapter
        // Missing extras fall back to 0 for both the id and the position.
        val elementId = intent.getLongExtra("com.norletor.mahak.extra.SHELF_ID", 0)
        val position = intent.getIntExtra("com.norletor.mahak.extra.POSITION", 0)
        AppLogger.info("elementId:$elementId, position:$position")
        viewModel = ContentSliderViewModel.Companion.obtain(this, elementId, position)
        viewModel.observeSlider(this, ::onLoadContents)
        viewModel.observeContent(this, ::onLoadTotalCount)

    }


    private fun onLoadContents(pagingData: PagingData<Content>) {
        // submitData suspends until the next submission, hence the coroutine on the lifecycle
        // scope.
        launchMain(lifecycleScope) { adapter.submitData(pagingData) }
    }

    private fun onLoadTotalCount(totalCount: Int?) {
        // A null count is shown as 0.
        ui.updateTotalCount(totalCount ?: 0)
    }

    override fun finishWithTransition() {
        AppLogger.info("configuration orientation:${resources.configuration.orientation}")
        // Outside portrait the first call only rotates to portrait; a later call in portrait
        // actually finishes.
        if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            super.finishWithTransition()
        }
    }

    companion object {

        fun createIntent(context: Context, elementId: Long, position: Int): Intent {
            ServiceBgMusic.start(context)
            return Intent(context, ActivityContentSlider::class.java)
                .putExtra("com.norletor.mahak.extra.SHELF_ID", elementId)
                .putExtra("com.norletor.mahak.extra.POSITION", position)
        }

        fun start(
            context: Context,
            elementId: Long,
            position: Int
        ) {
            context.startActivity(createIntent(context, elementId, position))
        }

    }


}
