/*
 * Lists notices as a paged list with a retry footer. onCreate wires a NoticesAdapter into the
 * recycler and starts watching its load state to drive the loading and empty views. It then asks
 * NoticesViewModel for paging flows and pipes each one into the adapter. Tapping an item opens
 * ActivityNotice with that item's serverId.
 */
package com.norletor.mahak.view.other.notice

import adapters.NoticesAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import ui.base.BaseThemedActivity
import com.norletor.mahak.model.Notice
import app.base.ui.RetryableLoadingItem
import app.base.ui.StringResourceIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.sync2.NoticesViewModel

class ActivityNotices : BaseThemedActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ActivityNotices::class.java))
        }
    }

    private lateinit var ui: ActivityNoticesUI
    private lateinit var viewModel: NoticesViewModel
    private lateinit var adapter: NoticesAdapter

    override fun resolveThemeRes(ageGroupId: Int): Int = StringResourceIds.activityTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ActivityNoticesUI(this)
        setContentView(ui.getRoot())

        adapter = NoticesAdapter(
            onItemClick = {
                openNotice(it.serverId)
            }
        )
        // This runs before the view model exists, because it only collects the adapter's load
        // state.
        observeNotices()
        val adapterWithFooter = adapter.withLoadStateFooter(
            RetryableLoadingItem(
                { adapter.refresh() })
        )

        ui.recycler.apply {
            adapter = adapterWithFooter
        }

        viewModel = NoticesViewModel.get(this)
        viewModel.observeNotices(this) { newNoticesObservable ->
            loadNotices(newNoticesObservable)
        }
    }

    private fun loadNotices(newNoticesObservable: Flow<PagingData<Any>>) {
        // Messages are marked as seen each time the view model delivers a flow.
        AppPrefs.setSeenMessage(true)

        lifecycleScope.launch {
            // collectLatest cancels an in-flight submitData when newer PagingData arrives. The
            // cast assumes every item is a Notice.
            @Suppress("UNCHECKED_CAST")
            newNoticesObservable.collectLatest { adapter.submitData(it as PagingData<Notice>) }
        }
    }

    private fun openNotice(id: Long) {
        ActivityNotice.start(this, id)
    }

    private fun observeNotices() {
        lifecycleScope.launch(Dispatchers.Main) {
            adapter.loadStateFlow.collectLatest { state ->

                // Refresh state
                ui.setLoading(state.refresh is LoadState.Loading)

                // Empty state (only if list not shown)
                if (!ui.isShowingList()) {
                    // The snapshot counts only the items loaded so far. So with no pages loaded
                    // yet, the count is 0 and the list reads as empty.
                    val itemCount = adapter.snapshot().items.size
                    ui.setEmpty(itemCount == 0)
                }
            }
        }
    }
}
