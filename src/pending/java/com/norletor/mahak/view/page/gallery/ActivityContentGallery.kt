/*
 * Hosts a full-screen pager of content items that load in pages through a ContentGalleryViewModel,
 * keyed by an element id and a start position read from the launching intent. onCreate builds the
 * UI and wires the paging adapter. The adapter's load states then drive the progress, retry and
 * empty views, and each PagingData the view model emits is submitted to the adapter. An ExoPlayer
 * holder shared with the adapter is paused in onPause and released in onDestroy.
 */
package com.norletor.mahak.view.page.gallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import com.norletor.mahak.R
import com.norletor.mahak.model.Content
import com.google.android.exoplayer2.ExoPlayer
import app.base.BaseActivity
import extensions.isError
import extensions.isLoadFinished
import extensions.obtainViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import log.Logger
import viewmodel.ContentGalleryParams
import viewmodel.ContentGalleryViewModel
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory

class ActivityContentGallery : BaseActivity() {

    lateinit var ui: ActivityContentGalleryUI

    /**
     * Shared with the adapter. The activity only reads it, and the ?. calls make pausing and
     * releasing do nothing while no player has been set.
     */
    val player = MutableLiveData<ExoPlayer>()

    override fun getThemeResId(position: Int): Int {
        return R.style.AppTheme_NoStatusBg
    }

    companion object {
        /**
         * These extra keys must match the ones read in onCreate. A missing extra reads back as 0
         * there.
         */
        fun start(position: Int, elementId: Long, context: Context) {
            context.startActivity(
                Intent(context, ActivityContentGallery::class.java)
                    .putExtra("extra.ELEMENT_ID", elementId)
                    .putExtra("extra.ITEM_POSITION", position)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLightStatusBar(false)

        // The retry lambda reads adapter only when the retry view is tapped, so assigning adapter
        // a few lines later is early enough.
        ui = ActivityContentGalleryUI(this) { adapter.retry() }
        ui.setContentView()

        adapter = ContentGalleryAdapter(player)
        lifecycleScope.launchWhenCreated {
            adapter.loadStateFlow.collectLatest { loadStates ->
                val isEmpty = adapter.isEmpty()
                // The spinner shows only for a refresh into an empty list. Refreshes over items
                // already shown leave it hidden.
                val isLoading = loadStates.refresh is LoadState.Loading && isEmpty
                if (isLoading) ui.lytRetry.visibility = View.GONE
                ui.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
                ui.lytRetry.visibility =
                    if (loadStates.isError() && isEmpty) View.VISIBLE else View.GONE
                // The delayed block re-reads adapter.isEmpty(), so items that arrive within the
                // 300 ms keep the empty view hidden.
                if (loadStates.isLoadFinished() && isEmpty)
                    // Show the empty view only if the list is still empty after 300 ms.
                    ui.runDelayed(300L) {
                        ui.lytEmpty.visibility =
                            if (loadStates.isLoadFinished() && adapter.isEmpty()) View.VISIBLE else View.GONE
                    }
                else ui.lytEmpty.visibility = View.GONE
            }
        }
        ui.pager.adapter = adapter

        val elementId = intent.getLongExtra("extra.ELEMENT_ID", 0)
        val position = intent.getIntExtra("extra.ITEM_POSITION", 0)
        Logger.e("elementId:$elementId, position:$position")
        val viewModel = obtainViewModel(
            this,
            ContentGalleryViewModel::class,
            ViewModelFactory(ContentGalleryParams(elementId, position))
        )
        // Observing with this activity as owner ties delivery to its lifecycle.
        viewModel.contents.observe(this, ::onLoadContents)
    }

    private fun onLoadContents(pagingData: PagingData<Content>) {
        lifecycleScope.launch {
            // submitData suspends, so each emitted PagingData is handed over in its own coroutine
            // in lifecycleScope.
            adapter.submitData(pagingData)
        }
    }

    override fun onDestroy() {
        player.value?.release()
        super.onDestroy()
    }

    override fun onPause() {
        // Any exception from pausing is swallowed so that super.onPause() still runs.
        kotlin.runCatching {
            player.value?.playWhenReady = false
        }
        super.onPause()
    }

    /**
     * Assigned in onCreate before any code here reads it. Reading it earlier throws.
     */
    lateinit var adapter: ContentGalleryAdapter

}
