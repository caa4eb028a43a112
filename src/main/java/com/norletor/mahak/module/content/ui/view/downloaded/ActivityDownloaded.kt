/*
 * Shows the downloaded contents in a grid, with a toolbar showing selected and total counts.
 * onCreate builds the view, sizes the grid from the screen width and attaches the adapter. It then
 * subscribes to SelectionViewModel, which pushes paged data into the adapter and counts into the
 * toolbar. As the ItemListener, the activity opens tapped items and toggles single selections. It
 * marks or clears every loaded item and asks before deleting all; the deleting flag is raised
 * around the view model's removal call. The observers are registered last because their callbacks
 * use the adapter and view.
 */
package com.norletor.mahak.module.content.ui.view.downloaded

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.paging.LoadState
import app.base.ui.BaseThemedActivity
import app.base.ui.ThemeResIds
import com.norletor.mahak.core.ui.dialog.DialogAlert
import com.norletor.mahak.core.ui.dialog.alert
import com.norletor.mahak.module.content.ui.view.content.ActivityContent
import com.norletor.mahak.module.content.ui.view.feeds.ActivityFeed
import kotlinx.coroutines.launch
import app.adapter.ItemListener
import listing.ItemsAdapter
import app.content.model2.Content
import org.jetbrains.anko.dip
import app.config.ResourceIds
import util.otherwise as ifFalse
import util.ifTrue
import util.resolveColor
import app.content.viewmodel.SelectionViewModel

class ActivityDownloaded : BaseThemedActivity(), ItemListener {

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, ActivityDownloaded::class.java))
        }
    }

    /**
     * These are all assigned in onCreate and must not be touched before it runs.
     */
    private lateinit var ui: ActivityDownloadedUI
    private lateinit var viewModel: SelectionViewModel
    private lateinit var adapter: ItemsAdapter
    private lateinit var gridLayoutManeger: GridLayoutManager

    /**
     * Only the positive button gets an action, and that action starts the delete-all run.
     */
    private fun buildDeleteAlert(builder: DialogAlert.Builder) {
        builder.setTitle(ResourceIds.delete)
        builder.setMessage(ResourceIds.delete_all_publications)
        builder.setNegativeText(ResourceIds.cancel)
        builder.setPositiveButton(ResourceIds.ok, resolveColor(ThemeResIds.dialogPositive), this::startDeleteAll)
    }

    /**
     * The deleting flag is cleared only when the view model calls back.
     */
    private fun startDeleteAll() {
        ui.setDeleting(true)
        viewModel.removeAttachmentsByUrl { finishDeleteAll() }
    }

    private fun finishDeleteAll() {
        ui.setDeleting(false)
    }

    private fun onChangedSelectionCount(selectionCount: Int) {
        ui.updateSelectedCount(selectionCount)
    }

    private fun onChangedTotalItemCount(totalCount: Int) {
        ui.updateTotalCount(totalCount)
    }

    private fun updateEmptyState(it: CombinedLoadStates) {
        // The empty view is updated from the adapter only when refresh is not LoadState.Loading.
        if (it.refresh !is LoadState.Loading) {
            ui.setEmpty(adapter.isEmpty())
        }
    }

    /**
     * Each new PagingData replaces what the adapter showed before.
     */
    private fun onLoadContents(value: PagingData<Content>) {
        lifecycleScope.launch {
            adapter.submitData(lifecycle, value)
        }
    }

    /**
     * Reports the view model's current selected count.
     */
    override fun getViewType(): Int = viewModel.getSelectedCount()

    private fun selectContent(content: Content) {
        content.isSelected.value = true
    }

    private fun deselectContent(content: Content) {
        content.isSelected.value = false
    }

    override fun bindView(
        view: View,
        content: Content
    ) {
        // Items of type 8 open in the feed screen, all others in the content screen.
        if (content.type == 8) {
            ActivityFeed.launch(this, content.id)
        } else {
            // The tapped view is handed on along with the id.
            ActivityContent.start(this, content.id, view)
        }
    }

    /**
     * Walks only the items loaded in the adapter's snapshot, skipping null placeholders. It clears
     * the flag on each item that is currently selected, writing the flag directly rather than
     * through toggleSelection.
     */
    override fun onRecycled() {
        adapter.snapshot().forEach { content ->
            if (content != null) {
                content.isSelected?.value?.ifTrue { deselectContent(content) }
            }
        }
    }

    override fun onItemSelected(content: Content) {
        viewModel.toggleSelection(content)
    }

    /**
     * The mirror of onRecycled: every loaded item not yet selected is marked selected.
     */
    override fun onShow() {
        adapter.snapshot().forEach { content ->
            if (content != null) {
                content.isSelected?.value?.ifFalse { selectContent(content) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ActivityDownloadedUI(this, this)
        setContentView(ui.getView())
        // Span count is whole columns of 96dp plus 8dp spacing. At density 3 on a 1080 px wide
        // screen, 1080 / (288 + 24) = 3 spans.
        val columnWidth = dip(96)
        val spacing = dip(8)
        val displayMetrics: DisplayMetrics = resources.displayMetrics
        val spanCount = displayMetrics.widthPixels / (columnWidth + spacing)
        gridLayoutManeger = GridLayoutManager(this, spanCount)
        adapter = ItemsAdapter(columnWidth, this)
        // Lets updateEmptyState re-check emptiness after every load-state change.
        adapter.addLoadStateListener { updateEmptyState(it) }
        // Replaces the LinearLayoutManager the view set up, so the list shows as a grid.
        ui.recyclerView.layoutManager = gridLayoutManeger
        ui.recyclerView.adapter = adapter

        viewModel = SelectionViewModel.getInstance(this)
        viewModel.observePagedContent(this, ::onLoadContents)
        viewModel.observeSelectedCount(this, ::onChangedSelectionCount)
        viewModel.observeContent(this, ::onChangedTotalItemCount)
    }

    /**
     * Shows the delete-all confirmation. Nothing is removed until its positive button is pressed.
     */
    override fun onHide() {
        alert { buildDeleteAlert(this) }
    }
}
