/*
 * Edits one page element and its paged list of items, showing the element as a header row above
 * the items in a single RecyclerView. Intent extras build the view model, and its LiveData feeds
 * the loaded element to the header adapter and the paged items to the items adapter. Items can be
 * dragged to reorder, have their publish state toggled, or be deleted. A picked and cropped image,
 * or a changed element field, enables saving. A shared forceUpdate flag links a drag, the server
 * move, the refresh that follows and the diff callback, so the list does not reshuffle after a
 * drag.
 */
package com.norletor.mahak.view.page.mng.element

import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.R
import com.norletor.mahak.model.Action
import com.norletor.mahak.model.ElementItem
import com.norletor.mahak.model.MediaOptions
import com.norletor.mahak.model.PageElementWithItems
import com.norletor.mahak.view.other.picker.image.ActivityImagePicker
import com.norletor.mahak.view.page.rel.ActivitySelectPageContents
import app.base.BaseActivity
import base.ItemTouchCallback
import adapters.ElementItemActions
import adapters.ElementPageActions
import adapters.ElementsAdapter
import adapters.PageElementAdapter
import utils.ActivityContract
import utils.createFileName
import viewmodels.ElementArgs
import viewmodels.ElementViewModel
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory
import extensions.showAlert
import extensions.createViewModel
import app.log.AppLogger
import colors.resolveColor
import recycler.ElementItemUI
import kotlinx.coroutines.launch

class ActivitySetElement : BaseActivity(), ElementItemActions, ElementPageActions, ItemTouchCallback.Listener {

    /**
     * True from a drag's move request until the following refresh finishes loading or the move
     * fails; while it is set, the diff callback reports every item pair as unchanged.
     */
    private var forceUpdate = false

    private val mediaOptions: MediaOptions by lazy { MediaOptions() }

    // The picked image is passed on to the crop screen before it reaches this activity
    private val imagePickerLauncher: ActivityResultLauncher<MediaOptions> = run {
        // Both launchers are registered during construction, because registerForActivityResult
        // must be called before the activity is started. The crop launcher is created first so the
        // picker callback can hand its result to it.
        val cropLauncher = registerForActivityResult(
            ActivityImagePicker.CropContract(createFileName(), false)
        ) { file ->
            ui.tempFile = file
            updateSaveButton()
        }
        registerForActivityResult(ActivityContract(ActivityImagePicker::class.java)) { result ->
            if (result != null) cropLauncher.launch(result)
        }
    }

    /**
     * A non-null result means page contents were chosen, so the item list is reloaded to show
     * them.
     */
    private val pageSelectLauncher: ActivityResultLauncher<Bundle> =
        registerForActivityResult(ActivitySelectPageContents.ContentsResultContract()) { result ->
            if (result != null) adapter.refresh()
        }

    private lateinit var itemTouchCallback: ItemTouchCallback

    private var canFinish = true

    private lateinit var ui: ActivitySetElementUI
    private lateinit var viewModel: ElementViewModel

    private lateinit var adapter: ElementsAdapter
    private lateinit var adapterElement: PageElementAdapter

    /**
     * Holds at most the one loaded element. The header adapter reads this same list, so it is
     * cleared and refilled in place rather than replaced.
     */
    private val elements = ArrayList<PageElementWithItems>()

    override fun getThemeStyle(theme: Int): Int {
        return R.style.AppTheme_NoActionBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras fall back to 0, and an element id above 0 tells the UI that an existing
        // element is being edited.
        val pageId = intent.getLongExtra("extra.PAGE_ID", 0L)
        val isServerPage = intent.getBooleanExtra("extra.IS_SERVER_ELEMENT", false)
        val elementId = intent.getLongExtra("extra.ELEMENT_ID", 0L)
        val fid = intent.getLongExtra("extra.ELEMENT_FID", 0L)

        AppLogger.e("pageId:$pageId, isServerElement:$isServerPage, elementId:$elementId")

        ui = ActivitySetElementUI(this, isServerPage, elementId > 0, this)
        setContentView(ui.root)

        adapter = ElementsAdapter(isServerPage, this, ElementItemDiffCallback())
        // Clears forceUpdate once a refresh has finished loading, so later diffs compare items
        // normally again.
        adapter.addLoadStateListener { loadStates ->
            if (loadStates.refresh is LoadState.NotLoading) forceUpdate = false
        }

        adapterElement = PageElementAdapter(isServerPage, elements, this)

        // The element header comes first, then the paged items, in one list.
        ui.listItem.adapter = ConcatAdapter(adapterElement, adapter)

        itemTouchCallback = ItemTouchCallback(this)
        val itemTouchHelper = ItemTouchHelper(itemTouchCallback)
        itemTouchHelper.attachToRecyclerView(ui.listItem)

        viewModel = createViewModel(ElementViewModel::class, ViewModelFactory(ElementArgs(pageId, elementId, fid)))
        viewModel.element.observe(this, ::onLoadElement)
        viewModel.elementItems.observe(this, ::onLoadElementItems)

    }

    private fun onLoadElement(element: PageElementWithItems) {
        ui.originalElement = element
        // The UI edits the copy, and keeping the original lets updateSaveButton detect changes by
        // equality.
        ui.pageElement = element.copy()

        elements.clear()
        elements.add(element)

        adapterElement.notifyDataSetChanged()
    }

    private fun onLoadElementItems(data: PagingData<ElementItem>) {
        // submitData suspends while this PagingData is collected, so it runs in a lifecycle-bound
        // coroutine that is cancelled when the activity is destroyed.
        lifecycleScope.launch { adapter.submitData(data) }
    }

    override fun updateSaveButton() {
        // For example, unchanged fields and no cropped file disable the button, while either an
        // edited field or a picked image enables it.
        ui.saveEnabledState.update(ui.originalElement != ui.pageElement || ui.tempFile != null)
    }

    override fun setDragEnabled(enable: Boolean) {
        itemTouchCallback.dragEnabled = enable
    }

    override fun showDeleteItemDialog(item: ElementItem) {
        val type = getString(R.string.page_element_type_shelf)
        // A missing title becomes an empty name in the message.
        val itemName = item.title ?: ""
        showAlert {
            title = getString(R.string.page_element_delete_item_title, type)
            message = getString(R.string.page_element_delete_item_message, itemName, type)
            // A successful delete reloads the paged list; a failure leaves the list as it is.
            positiveButton(R.string.delete) {
                viewModel.deleteElementItem(item) { respond ->
                    if (respond.isSuccess) adapter.refresh()
                }
            }
            negativeButton(R.string.cancel)
        }
    }

    override fun onItemPositionChanged(from: Int, to: Int) {
        AppLogger.e("on changed item position from:$from to:$to")
        // A drop back at its starting position needs no server call.
        if (from == to) return

        ui.setLockVisible(true)
        forceUpdate = true

        // The move is sent together with the items as currently loaded.
        viewModel.moveElementItems(from, to, adapter.snapshot().items) { respond ->
            ui.setLockVisible(false)
            // On failure nothing reloads, so the flag is cleared here instead of by the load
            // listener. Cancelling the alert moves the row back to where the drag started.
            if (!respond.isSuccess) forceUpdate = false
            if (respond.isSuccess) adapter.refresh()
            else showAlert {
                message = respond.message
                negativeButton(R.string.cancel) { adapter.notifyItemMoved(to, from) }
            }
        }
    }

    override fun moveItem(from: Int, to: Int, toViewHolder: RecyclerView.ViewHolder): Boolean {
        AppLogger.e("on moving item from:$from to:$to")
        // Dropping onto any row that is not an ElementItemUI holder with an ItemElementItemUI is
        // refused.
        if (toViewHolder !is ElementItemUI.ViewHolder || toViewHolder.ui !is ItemElementItemUI) return false
        // Only the view moves here; the stored order changes through onItemPositionChanged.
        adapter.notifyItemMoved(from, to)
        return true
    }

    override fun togglePublishState(item: ElementItem, position: Int) {
        ui.setLockVisible(true)
        viewModel.togglePublishState(item) { respond ->
            ui.setLockVisible(false)
            // The row is redrawn whether or not the call succeeded, so it shows the state actually
            // kept.
            if (respond.isSuccess) item.publishState = item.toggleState()
            adapter.notifyItemChanged(position, item)
        }
    }

    override fun onNavigateBack() {
        if (canFinish) finishAfterTransition()
    }

    override fun deleteElement() {
        ui.originalElement?.let { element ->
            ui.setLockVisible(true)
            viewModel.saveElement(element, ui.tempFile) { respond ->
                if (respond.isSuccess)
                    finishAfterTransition()
                else respond.message?.let {
                    Toast.makeText(this@ActivitySetElement, it, Toast.LENGTH_SHORT).show()
                }
                ui.setLockVisible(false)
            }
        }
    }

    override fun showDeleteConfirmation() {
        showAlert {
            title = getString(R.string.page_element_delete_title, getString(R.string.page_element_type_shelf))
            message(R.string.page_element_delete_message)
            negativeButton(R.string.cancel)
            coloredButton(
                R.string.page_element_delete,
                resolveColor(this@ActivitySetElement, R.color.red_light)
            ) {
                // Unlike item deletion, removing the whole element uses a colored destructive
                // button and closes the screen on success.
                viewModel.deleteElement { respond ->
                    if (respond.isSuccess) finishAfterTransition()
                }
            }
        }
    }

    override fun launchPageSelector() {
        val originalElement = ui.originalElement ?: return
        pageSelectLauncher.launch(
            bundleOf(
                "extra.PAGE_ID" to viewModel.pageId,
                "extra.ITEM_TYPES" to when (originalElement.type) {
                    // Type 1 picks a single slide, and type 3 allows campaigns, contents and
                    // lessons. Any other type offers slides but, like type 3, with multi-select
                    // on.
                    1 -> intArrayOf(Action.SLIDE.id.toInt())
                    3 -> intArrayOf(
                        Action.CAMPAIGN.id.toInt(),
                        Action.CONTENT.id.toInt(),
                        Action.LESSON.id.toInt()
                    )
                    else -> intArrayOf(Action.SLIDE.id.toInt())
                },
                "extra.IS_MULTI_SELECT" to (originalElement.type != 1)
            )
        )
    }

    override fun pickMedia() = imagePickerLauncher.launch(mediaOptions)

    inner class ElementItemDiffCallback : DiffUtil.ItemCallback<ElementItem>() {
        // While forceUpdate is set, every old and new pair counts as the same item with the same
        // contents. The refresh after a drag therefore dispatches no moves or rebinds over rows
        // the drag already placed. For example, an item dragged from 2 to 5 is already drawn at 5
        // and stays there when the new page also has it at 5.
        override fun areContentsTheSame(oldItem: ElementItem, newItem: ElementItem)
                = forceUpdate || oldItem == newItem

        override fun areItemsTheSame(oldItem: ElementItem, newItem: ElementItem)
                = forceUpdate || oldItem.id == newItem.id
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
