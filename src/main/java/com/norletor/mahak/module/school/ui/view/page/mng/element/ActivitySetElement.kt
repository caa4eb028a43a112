/*
 * Edits one page element and its paged list of items. The screen reads page, class and element ids
 * from its launch intent and shows the element row from ElementAdapterElement above the
 * SchoolPageAdapter item list, both in one ConcatAdapter fed by ElementViewModel observers. Each
 * user action (save, delete, toggling an item's hot or publish state, drag reordering, removing an
 * item) locks the UI and calls the view model with a callback. The callback then unlocks the UI
 * and either updates the list or finishes with RESULT_OK. The changed flag is shared by drag
 * handling, the load-state listener and DiffCallback, and canFinish blocks leaving while a delete
 * request is pending.
 */
package com.norletor.mahak.module.school.ui.view.page.mng.element

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.BaseThemedActivity
import app.base.ui.ThemeResIds
import helpers.ColorHelper
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.ui.dialog.showDialog
import app.page.model.ElementItem
import app.page.model.PageElement
import com.norletor.mahak.module.picker.model.MediaOptions
import com.norletor.mahak.module.picker.ui.image.view.ActivityImagePicker
import com.norletor.mahak.view.page.rel.ActivitySelectPageContents
import com.norletor.mahak.model.PageContent
import app.config.ResourceIds
import kotlinx.coroutines.launch
import app.log.AppLogger
import pageelement.ElementAdapterElement
import pageelement.ElementItemActions
import pageelement.ElementPageActions
import school.page.element.SchoolPageAdapter
import adapter.BaseAdapter as UiListAdapter
import app.ui.SwipeCallback
import app.lesson.viewmodel.ElementViewModel
import java.io.File

class ActivitySetElement : BaseThemedActivity(),
    ElementItemActions,
    ElementPageActions, SwipeCallback.SwipeListener {
    /**
     * The extra keys written here must match the ones onCreate reads back.
     */
    companion object Launcher {
        fun newIntent(
            context: Context,
            pageId: Long,
            classId: Long,
            isServer: Boolean,
            elementId: Long,
            elementFid: Long
        ) =
            Intent(context, ActivitySetElement::class.java)
                .putExtra("extra.PAGE_ID", pageId)
                .putExtra("extra.CLASS_ID", classId)
                .putExtra("extra.IS_SERVER_ELEMENT", isServer)
                .putExtra("extra.ELEMENT_ID", elementId)
                .putExtra("extra.ELEMENT_FID", elementFid)
    }

    private lateinit var ui: ActivitySetElementUI
    private lateinit var viewModel: ElementViewModel
    private lateinit var adapter: SchoolPageAdapter
    private lateinit var adapterElement: ElementAdapterElement
    /**
     * True from a drag release until the next refresh reaches NotLoading or the reorder fails;
     * DiffCallback reads it.
     */
    private var changed = false
    /**
     * Holds at most the one loaded element and is the same list handed to adapterElement, so
     * onLoadElement must notify that adapter after replacing it.
     */
    private val items: ArrayList<PageElement> = ArrayList()
    public lateinit var itemTouchCallback: SwipeCallback
    /**
     * Cleared only while a delete request runs, so finishWithTransition cannot close the screen
     * mid-request.
     */
    private var canFinish: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras fall back to 0 or false; an elementId of 0 makes the third UI argument
        // false.
        val pageId = intent.getLongExtra("extra.PAGE_ID", 0)
        val classId = intent.getLongExtra("extra.CLASS_ID", 0)
        val isServer = intent.getBooleanExtra("extra.IS_SERVER_ELEMENT", false)
        val elementId = intent.getLongExtra("extra.ELEMENT_ID", 0)
        val elementFid = intent.getLongExtra("extra.ELEMENT_FID", 0)
        AppLogger.debug("pageId:$pageId, isServerElement:$isServer, elementId:$elementId")
        ui = ActivitySetElementUI(this, isServer, elementId > 0L, this)
        setContentView(ui.view)
        adapter = SchoolPageAdapter(
            withTitle = isServer,
            callback = this,
            diffCallback = DiffCallback()
        )
        // Resets changed once a refresh settles, so diffing returns to normal after a
        // reorder-triggered reload.
        adapter.addLoadStateListener {
            if (it.refresh is LoadState.NotLoading) changed = false
        }
        adapterElement = ElementAdapterElement(
            isServerElement = isServer, elements = items,
            actions = this
        )
        // The element row comes first and the item rows follow it.
        ui.listItem.adapter = ConcatAdapter(adapterElement, adapter)
        itemTouchCallback = SwipeCallback(this)
        ItemTouchHelper(itemTouchCallback).attachToRecyclerView(ui.listItem)

        viewModel =
            ElementViewModel.get(this, pageId, classId,
                elementId,
                elementFid)
        // Both observers are tied to this activity's lifecycle.
        viewModel.observePageItems(this, ::onLoadElement)
        viewModel.observePagingData(this, ::onLoadElementItems)
    }

    override fun finishWithTransition() {
        if (canFinish)
            super.finishWithTransition()
    }

    /**
     * Only the positive button runs deleteItem, and the title is formatted with the default title.
     */
    override fun onAddClicked() {
        showDialog {
            setTitle(
                getString(
                    ResourceIds.deleteElementTitle, getDefaultTitle()
                )
            )
            setMessage(ResourceIds.deleteElementMessage)
            setNegativeButton(ResourceIds.cancel)
            setPositiveButton(
                ResourceIds.delete,
                ColorHelper.resolve(
                    this@ActivitySetElement,
                    ThemeResIds.colorError
                ),
                ::deleteItem
            )
        }
    }

    private fun deleteItem() {
        ui.setLocked(true)
        canFinish = false
        viewModel.loadCurrentPage(::onSaveResult)
    }

    /**
     * canFinish and the lock are restored in both branches, so after a failure the screen stays
     * open and usable.
     */
    private fun onSaveResult(respond: Respond<Any?>) {
        if (respond.isSuccess) {
            setResult(Activity.RESULT_OK)
            finishAfterTransition()
        }
        canFinish = true
        ui.setLocked(false)
    }

    //event item override ----------------------------------------------------------------------------------------//
    override fun onHotStateChanged(item: ElementItem, position: Int) {
        ui.setLocked(true)
        viewModel.toggleItemInPage(item) {
            applyInsertResult(item, position, it)
        }
    }

    private fun applyInsertResult(
        item: ElementItem,
        position: Int,
        it: Respond<Any?>
    ) {
        ui.setLocked(false)
        // The local flag flips only on success, but the row is rebound either way so it shows the
        // item's current state.
        if (it.isSuccess) item.hotState = item.notHotFlag()
        adapter.notifyItemChanged(position, item)
    }

    override fun onPublishChanged(item: ElementItem, position: Int) {
        ui.setLocked(true)
        viewModel.publishItem(item) {
            applyDeleteResult(item, position, it)
        }
    }

    private fun applyDeleteResult(
        item: ElementItem,
        position: Int,
        it: Respond<Any?>
    ) {
        ui.setLocked(false)
        // Same pattern as applyInsertResult, applied to publishState.
        if (it.isSuccess) item.publishState = item.notPublishedFlag()
        adapter.notifyItemChanged(position, item)
    }

    override fun onSaveClicked() {
        // With no loaded item nothing happens and the UI is not locked.
        val item = ui.item

        item?.let {
            ui.setLocked(true)
            viewModel.updateElement(item, ui.file) {
                onSaveSuccess(it)
            }
        }
    }

    /**
     * A failure without a message shows no toast but still unlocks the UI.
     */
    private fun onSaveSuccess(respond: Respond<Any?>) {
        if (respond.isSuccess) {
            setResult(Activity.RESULT_OK)
            finishAfterTransition()
        } else {
            respond.message?.let {
                val toast = Toast.makeText(this, it, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
        ui.setLocked(false)
    }

    //item touch callback---------------------------------------------------------------------------------------------------//
    override fun onMove(
        from: Int,
        to: Int,
        target: RecyclerView.ViewHolder
    ): Boolean {
        AppLogger.debug("on moving item from:$from to:$to")
        // Only item rows can be moved. Returning false refuses the move for any other holder, such
        // as the element row.
        if (target is UiListAdapter.ItemHolder
            && target.view is ItemElementItemUI
        ) {

            adapter.notifyItemMoved(from, to)
            return true
        }
        return false
    }

    override fun onDragReleased(from: Int, to: Int) {
        AppLogger.debug("on changed item position from:$from to:$to")
        // Dropping an item where it started sends no request.
        if (from == to)
            return
        ui.setLocked(true)
        // This is set before the request, so the refresh that follows a successful reorder diffs
        // every item as unchanged.
        changed = true
        // notifyItemMoved only rearranged rows on screen, so the snapshot is still in loaded order
        // and from/to describe the move.
        viewModel.swapItems(adapter.snapshot().items, from, to,
            callback = { respond -> onReorderResult(from, to, respond) })
    }

    private fun onReorderResult(
        from: Int,
        to: Int,
        respond: Respond<Any?>
    ) {
        ui.setLocked(false)
        if (respond.isSuccess) {
            // On success the list is reloaded from the source instead of trusting the on-screen
            // order.
            adapter.refresh()
        } else {
            // Retry reruns onDragReleased with the same positions. Cancel moves the row back: a
            // failed move from 2 to 5 is undone by moving 5 to 2.
            changed = false
            showDialog {
                setTitle(ResourceIds.errorTitle)
                setMessage(respond.message ?: getString(ResourceIds.errorMessage))
                setPositiveButton(ResourceIds.retry) { onDragReleased(from, to) }
                setNegativeButton(ResourceIds.cancel) {
                    adapter.notifyItemMoved(to, from)
                }
            }
        }
    }

    /**
     * A single MediaOptions instance is created on first pick and reused by every later launch.
     */
    private val mediaOptions: MediaOptions by lazy {
        MediaOptions()
    }
    /**
     * These launchers are registered as property initializers, during construction, because
     * activity result launchers must be registered before the activity is started.
     */
    private val imagePicker =
        ActivityImagePicker.register(this, ::onImagePicked)
    private val pageSelector =
        ActivitySelectPageContents.register(this, ::onPagesPicked)

    override fun onPickImage() {
        imagePicker.launch(mediaOptions)
    }

    override fun onPickPages() {
        val item: PageElement? = ui.item
        item?.let {

            // Type 1 allows picking one slide. Type 3 allows picking several campaigns, contents
            // or lessons. Any other type allows picking several slides.
            val type = item.type2
            pageSelector.launch(
                ActivitySelectPageContents.newIntent(
                    userId = viewModel.userId,
                    pageId = viewModel.pageId,
                    types = when (type) {
                        1 -> intArrayOf(Action.SLIDE.id.toInt())
                        3 -> intArrayOf(
                            Action.CAMPAIGN.id.toInt(),
                            Action.CONTENT.id.toInt(),
                            Action.LESSON.id.toInt()
                        )
                        else -> intArrayOf(Action.SLIDE.id.toInt())
                    },
                    isMultiChoice = type != 1
                )
            )
        }
    }

    /**
     * The removal runs only after the confirm button; an item without a title appears as empty
     * text in the message.
     */
    override fun onItemClicked(item: ElementItem) {
        val defTitle = getDefaultTitle()
        val itemTitle = item.title ?: ""
        showDialog {
            setTitle(getString(ResourceIds.removeItemTitle, defTitle))
            setMessage(
                getString(
                    ResourceIds.removeItemMessage, itemTitle, defTitle
                )
            )
            setPositiveButton(ResourceIds.confirm) {
                removeItem(item)
            }
            setNegativeButton(ResourceIds.cancel)
        }
    }

    /**
     * The UI is unlocked whatever the outcome, but the list reloads only on success.
     */
    private fun removeItem(item: ElementItem) {
        ui.setLocked(true)
        viewModel.publishItemVisibility(item) {
            ui.setLocked(false)
            if (it.isSuccess)
                adapter.refresh()
        }
    }

    private fun getDefaultTitle() = getString(ResourceIds.defaultTitle)

    /**
     * A null file is ignored; otherwise both the editor UI and the element row receive the same
     * file.
     */
    private fun onImagePicked(file: File?) {
        file?.let {
            ui.setFile(it)
            adapterElement.setFile(file)
        }
    }

    private fun onPagesPicked(slides: List<PageContent>?) {
        slides?.let {
            viewModel.loadPageItems(it) {

            }
        }
    }

    /**
     * Replaces the single element and redraws its row in full.
     */
    private fun onLoadElement(element: PageElement) {
        ui.setItem(element)
        items.clear()
        items.add(element)
        adapterElement.notifyDataSetChanged()
    }

    private fun onLoadElementItems(slides: PagingData<ElementItem>) {
        // submitData suspends, so it runs in lifecycleScope and is cancelled with the activity.
        lifecycleScope.launch {
            adapter.submitData(slides)
        }
    }

    /**
     * Swiping is enabled only while isDragging is true.
     */
    override fun onPressChanged(isDragging: Boolean) {
        itemTouchCallback.setSwipeEnabled(isDragging)
    }

    private inner class DiffCallback :
        DiffUtil.ItemCallback<ElementItem>() {
        /**
         * Both checks defer to the helpers below, which short-circuit on changed.
         */
        override fun areItemsTheSame(oldItem: ElementItem, newItem: ElementItem): Boolean {
            return isSameItem(oldItem, newItem)
        }

        override fun areContentsTheSame(oldItem: ElementItem, newItem: ElementItem): Boolean {
            return isSameContent(oldItem, newItem)
        }

        // while a reorder is pending every item is reported as unchanged
        fun isSameItem(oldItem: ElementItem, newItem: ElementItem): Boolean {
            return changed || oldItem == newItem
        }

        fun isSameContent(oldItem: ElementItem, newItem: ElementItem): Boolean {
            return changed || oldItem.id == newItem.id
        }
    }

    /**
     * Delegates to the UI so it recomputes its dirty state.
     */
    override fun refreshUi() {
        ui.updateDirtyState()
    }
}
