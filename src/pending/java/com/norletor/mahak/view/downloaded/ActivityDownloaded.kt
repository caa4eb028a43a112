/*
 * Shows downloaded content in a paged list that switches between grid and linear layouts, with
 * multi-select and delete. DownloadedViewModel holds the paging data, selection count and view
 * type; onCreate observes all three, feeding pages to ContentAdapter, enabling toolbar buttons
 * from the count and swapping layout managers on each view-type change. As DownloadedListener, the
 * activity receives item clicks and selection actions back from the list and toolbar.
 */
package com.norletor.mahak.view.downloaded

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import extensions.colorOf
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.model.ListViewType
import com.norletor.mahak.model.SelectableContent
import com.norletor.mahak.view.content.ActivityContent
import com.norletor.mahak.view.other.feeds.ActivityFeed
import contentlist.ContentAdapter
import contentlist.DownloadedListener
import dimens.dpToPx
import extensions.alert
import extensions.obtainViewModel
import helpers.runIfFalse
import helpers.runIfTrue
import widget.RoundedImageView
import viewmodel.DownloadedViewModel
import viewmodel.DownloadedViewModelInitializer
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory

class ActivityDownloaded : BaseActivity(), DownloadedListener {
    private lateinit var ui: ActivityDownloadedUI
    private lateinit var viewModel: DownloadedViewModel
    private lateinit var adapter: ContentAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var gridLayoutManager: GridLayoutManager
    companion object {
        fun launch(context: Context){
            context.startActivity(Intent(context, ActivityDownloaded::class.java))
        }
    }
    /**
     * Records ageGroup on the activity as a side effect before choosing the adult or regular
     * theme.
     */
    override fun getThemeRes(ageGroup: Int): Int {
        this.ageGroup = ageGroup
        return if (AgeGroup.isAdault(ageGroup)){
            R.style.AppTheme_Adault_NoActionBar
        } else {
            R.style.AppTheme_NoActionBar
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ActivityDownloadedUI(this, this)
        setContentView(ui.rootView)
        // Integer division gives the column count: if dpToPx(96) were 288 and dpToPx(8) were 24, a
        // 1080 px wide screen gets 1080 / 312 = 3 columns.
        val itemSize = dpToPx(96)
        val columnCount = resources.displayMetrics.widthPixels / (itemSize + dpToPx(8))
        linearLayoutManager = LinearLayoutManager(this)
        gridLayoutManager = GridLayoutManager(this, columnCount)
        adapter = ContentAdapter(itemSize, this)
        adapter.addLoadStateListener { state ->
            if (state.a !is LoadState.b) {
                // The empty layout follows adapter.isEmpty() only when state.a is not a
                // LoadState.b.
                ui.emptyLayout.isVisible = adapter.isEmpty()
            }
        }
        ui.recyclerView.adapter = adapter
        viewModel = obtainViewModel(DownloadedViewModel::class, ViewModelFactory(DownloadedViewModelInitializer))

        viewModel.pagingData.observe(this){ pagingData ->
            lifecycleScope.c {
                // submitData is a suspend function, hence the lifecycleScope block; each new
                // PagingData replaces the previous one.
                adapter.submitData(pagingData)
            }
        }
        viewModel.selectionCount.observe(this){ selectedCount ->
            val allCounts = adapter.snapshot().items.size
            // allCounts counts only items loaded in the snapshot, so with 20 loaded and 20
            // selected the deselect-all button appears; with nothing loaded and nothing selected,
            // 0 >= 0 also shows it while delete stays disabled.
            ui.toolbar.apply {
                btnDelete.isEnabled = selectedCount > 0
                if (selectedCount >= allCounts){
                    btnSelectAll.visibility = View.GONE
                    btnDeSelectAll.visibility = View.VISIBLE
                } else {
                    btnDeSelectAll.visibility = View.GONE
                    btnSelectAll.visibility = View.VISIBLE
                }
            }

        }
        viewModel.viewType.observe(this){ viewType ->
            when(viewType){
                ListViewType.GRID -> {
                    ui.toolbar.btnTypeGrid.isSelected = true
                    ui.toolbar.btnTypeLinear.isSelected = false
                }
                ListViewType.LINEAR -> {
                    ui.toolbar.btnTypeGrid.isSelected = false
                    ui.toolbar.btnTypeLinear.isSelected = true
                }
                else -> {}
            }
            // Reassigning the adapter after changing viewType makes RecyclerView drop its current
            // views so items are rebuilt for the new layout.
            adapter.viewType = viewType
            ui.recyclerView.adapter = adapter

            // assign correct layoutManager
            ui.recyclerView.layoutManager = null
            // The list has no layout manager for 150 ms, then gets one of the two reused managers;
            // an unknown view type leaves it without one.
            ui.rootView.postDelayed({ui.recyclerView.apply {
                layoutManager = when(viewType){
                    ListViewType.GRID -> gridLayoutManager
                    ListViewType.LINEAR -> linearLayoutManager
                    else -> null
                }
            }}, 150L)
        }
    }

    override fun onItemClick(pic: RoundedImageView?, content: SelectableContent) {
        // Type 8 opens the feed with only the content id; other types open the content screen with
        // id and picture and a fade transition.
        if (content.type == 8){
            val intent = Intent(this, ActivityFeed::class.java)
            intent.putExtra("arg.CONTENT_ID", content.id)
            startActivity(intent)
        } else {
            startActivity(Intent(this, ActivityContent::class.java).putExtra("arg.CONTENT_ID", content.id)
                    .putExtra("arg.PIC_URI", content.pic),
                    ActivityOptionsCompat.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle())
        }

    }

    override fun toggleSelection(content: SelectableContent?) {
        viewModel.toggle(content)
    }

    override fun getSelectedCount() = viewModel.selectedCount()

    /**
     * Choosing the current type again keeps the selection; a different type clears the view
     * model's selected collection before the type is passed to viewType.l.
     */
    override fun onViewTypeChanged(viewType: ListViewType) {
        if (viewModel.viewType.value != viewType){
            viewModel.selected.clear()
            viewModel.viewType.l(viewType)
        }
    }

    override fun selectAll() {
        // Only loaded, non-null items whose isSelected() value is currently false are touched;
        // this changes each item's own value rather than calling viewModel.toggle.
        adapter.snapshot().forEach { content ->
            if (content != null) {
                content.isSelected()?.value?.let { selected ->
                    runIfFalse(selected) {
                        content.isSelected().l(true)
                    }
                }
            }
        }
    }

    override fun confirmDelete() {
        alert {
            setTitle(R.string.downloaded_delete_alert_title)
            setMessage(R.string.downloaded_delete_alert_message)
            cancelText = getString(R.string.cancel)
            // Deletion is left to DeleteConfirmListener on the positive button; cancelling does
            // nothing here.
            positiveButton(R.string.delete, colorOf(R.color.red_dark), DeleteConfirmListener(this@ActivityDownloaded))
        }
    }

    override fun deselectAll() {
        // Mirror of selectAll: only loaded items currently true are set to false.
        adapter.snapshot().forEach { content ->
            if (content != null) {
                content.isSelected()?.value?.let { selected ->
                    runIfTrue(selected) {
                        content.isSelected().l(false)
                    }
                }
            }
        }
    }
}
