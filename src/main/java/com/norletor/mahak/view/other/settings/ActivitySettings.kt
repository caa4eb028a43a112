/*
 * Shows loaded Content items in a grid whose items can be selected, and lets the user remove the
 * selected ones after a confirmation dialog. onCreate builds the layout, adapter and
 * SelectionViewModel. The view model's paged data goes into the adapter, and its selected count
 * drives the delete and select-all buttons. The adapter's load states refresh the empty layout and
 * re-run the same button logic. The select-all, deselect-all and confirm callbacks arrive through
 * the ItemListener overrides and change each loaded item's isSelected value directly.
 */
package com.norletor.mahak.view.other.settings

import adapters.ContentsAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.paging.LoadState
import ui.base.BaseThemedActivity
import com.norletor.mahak.core.ui.dialog.DialogAlert
import com.norletor.mahak.core.ui.dialog.alert
import com.norletor.mahak.module.content.ui.view.content.ActivityContent
import com.norletor.mahak.module.content.ui.view.feeds.ActivityFeed
import app.base.ui.RetryableLoadingItem
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import helper.BooleanBranch
import helpers.ColorHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.adapter.ItemListener
import app.content.model2.Content
import app.config.ResourceIds
import layout.DimenUtils
import app.content.viewmodel.SelectionViewModel

class ActivitySettings: BaseThemedActivity(), ItemListener {

    private lateinit var ui: ActivitySettingsUI
    private lateinit var viewModel: SelectionViewModel
    private lateinit var adapter: ContentsAdapter

    override fun resolveThemeRes(ageGroupId: Int): Int {
        return StringResourceIds.settingsTheme
    }

    /**
     * Items whose type equals CONTENT_TYPE_FEED open the feed screen. Every other type opens the
     * content screen, which also receives the tapped view.
     */
    override fun bindView(view: View, item: Content) {
        if (item.type == CONTENT_TYPE_FEED){
            ActivityFeed.Launcher.launch(this, item.id)
        } else {
            ActivityContent.start(this, item.id, view)
        }
    }

    override fun getViewType(): Int {
        return viewModel.getSelectedCount()
    }

    override fun onItemSelected(item: Content) {
        viewModel.toggleSelection(item)
    }

    /**
     * Clears the selection of every item currently in the adapter snapshot. Items whose isSelected
     * is null are left untouched, and only true values are changed.
     */
    override fun onRecycled() {
        val list = adapter.snapshot().items
        for (iterable_element in list){
            val selected = iterable_element.isSelected.value
            if (selected != null)
                BooleanBranch.ifTrue(selected) { iterable_element.isSelected.value = false }
        }
    }

    /**
     * Marks every loaded item as selected, skipping null values. Items not yet paged in are not
     * affected.
     */
    override fun onShow() {
        val list = adapter.snapshot().items
        for (iterable_element in list){
            val selected = iterable_element.isSelected.value
            if (selected != null)
                BooleanBranch.ifFalse(selected) { iterable_element.isSelected.value = true }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreen(true)
        // four columns in the width left after the side margins
        val itemWidth = ((resources.displayMetrics.widthPixels - DimenUtils.dpToPx(this, 56)) / 4.0f).toInt()
        // The span count is the full width divided by the margin-reduced item width. For example,
        // 1080 px with 56 dp at 3x (168 px) gives an item width of 228 and a span count of 4
        // (1080/228 = 4.7). The count reaches 5 once the margins take a fifth of the width.
        val spanCount = resources.displayMetrics.widthPixels / itemWidth
        this.ui =
            ActivitySettingsUI(
                this,
                spanCount = spanCount,
                callback = this
            )
        setContentView(this.ui.rootView)
        this.adapter = ContentsAdapter(
            itemHeight = (itemWidth * 1.33f).toInt(),
            itemListener = this
        )
        collectLoadStates()
        this.adapter.setLoadingItem(
            RetryableLoadingItem{ refreshAdapter() }
        )
        this.ui.contentListView.adapter = this.adapter
        this.viewModel = SelectionViewModel.getInstance(this)
        this.viewModel.observePagedContent(this){ pagedContents -> onLoadContents(pagedContents)}
        this.viewModel.observeSelectedCount(this){ selectedItemCount -> onChangedSelectedItemCount(selectedItemCount)}
    }

    private fun onLoadContents(pagedContents: PagingData<Content>) {
        // submitData suspends while the data is being shown, so it runs in a coroutine tied to the
        // activity's lifecycle.
        lifecycleScope.launch{
            this@ActivitySettings.adapter.submitData(pagedContents)
        }
    }

    private fun onChangedSelectedItemCount(selectedItemCount: Int) {
        // The total counts only the items loaded so far. For example, 3 selected out of 10 loaded
        // shows select-all. With nothing loaded and nothing selected, 0 < 0 is false, so
        // deselect-all is shown.
        val all = adapter.snapshot().items.size
        this.ui.btnDelete.isEnabled = selectedItemCount > 0
        if (selectedItemCount < all){
            this.ui.btnDeSelectAll.visibility = View.GONE
            this.ui.btnSelectAll.visibility = View.VISIBLE
        } else {
            this.ui.btnSelectAll.visibility = View.GONE
            this.ui.btnDeSelectAll.visibility = View.VISIBLE
        }
    }

    override fun onHide() {
        // The positive button triggers the removal, and the negative button only dismisses the
        // dialog.
        alert(this@ActivitySettings) {
            configureAlert(this)
        }
    }

    private fun configureAlert(alert: DialogAlert.Builder) {
        alert.setTitle(ResourceIds.settingsAlertTitle)
        alert.setMessage(ResourceIds.settingsAlertMessage)
        alert.setNegativeText(ResourceIds.settingsAlertCancel)
        alert.setPositiveButton(ResourceIds.settingsAlertConfirm, ColorHelper.getColor(this, ThemeResIds.positiveButtonColor)) { onAlertConfirmed() }
    }

    private fun onAlertConfirmed(){
        // The selecting flag stays set until removeAttachmentsByUrl calls back, which clears it
        // through hideProgress.
        this.ui.selecting = true
        this.viewModel.removeAttachmentsByUrl{
            hideProgress()
        }
    }

    private fun hideProgress() {
        this.ui.selecting = false
    }

    private fun refreshAdapter() {
        this.adapter.retry()
    }

    private fun collectLoadStates() {
        lifecycleScope.launch(Dispatchers.Main) {
            this@ActivitySettings.adapter.loadStateFlow.collectLatest {
                // The empty layout changes only for states other than LoadState.Loading; the buttons update
                // on every emission.
                if (it.refresh !is LoadState.Loading){
                    this@ActivitySettings.ui.emptyLayoutVisible = this@ActivitySettings.adapter.isEmpty()
                }
                // The button state is re-derived here because a refresh can change the loaded item
                // count without the selected count changing.
                onChangedSelectedItemCount(this@ActivitySettings.viewModel.getSelectedCount())
            }
        }
    }

    companion object {
        const val CONTENT_TYPE_FEED = 8
    }
}
