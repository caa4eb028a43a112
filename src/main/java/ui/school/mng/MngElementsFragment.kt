/*
 * Hosts the management list of page elements: it builds the list UI and adapter, feeds paged data
 * from PageViewModel into the adapter, and turns row actions into view-model calls. Dragging moves
 * rows on screen, and on release the loaded snapshot goes to swapPages while the UI is locked and
 * pendingReorder makes the diff callback treat every update as unchanged. Returned elements are
 * merged into the loaded items, and a failed reorder offers a retry or a move back.
 */
package ui.school.mng

import adapter.BaseAdapter
import android.app.Activity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.config.ResourceIds
import extensions.isEndOfPagination
import extensions.isRefreshError
import app.page.model.PageElement
import app.ui.SwipeCallback
import app.viewmodel2.PageViewModel
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.ui.dialog.DialogAlert
import com.norletor.mahak.core.ui.dialog.alert
import com.norletor.mahak.module.school.ui.view.mng.ManagementFragment
import com.norletor.mahak.module.school.ui.view.mng.ToolbarSchoolManagementUI
import com.norletor.mahak.module.school.ui.view.mng.element.FragmentMngElementsUI
import com.norletor.mahak.module.school.ui.view.mng.element.ItemMngElementUI
import com.norletor.mahak.module.school.ui.view.page.mng.element.ActivitySetElement
import kotlinx.coroutines.launch
import app.log.AppLogger

class MngElementsFragment : ManagementFragment(), ElementActionListener,
    SwipeCallback.SwipeListener {

    private lateinit var ui: FragmentMngElementsUI
    private lateinit var viewModel: PageViewModel
    private lateinit var adapter: MngElementAdapter
    lateinit var itemTouchCallback: SwipeCallback
    /**
     * Set when a reorder request is sent; while true, DiffCallback reports every pair as the same,
     * unchanged item, so incoming pages do not move rows away from where the drag left them. It is
     * cleared 700 ms after data is submitted or pages update, or at once by undoMove.
     */
    private var pendingReorder = false

    private val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        this::onActivityResult
    )

    /**
     * Only RESULT_OK from the element editor reloads the list; any other result leaves it as is.
     */
    private fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK)
            adapter.refresh()
    }

    private fun onLoadElements(elements: PagingData<PageElement>) {
        AppLogger.log("on load elements")
        viewLifecycleOwner.lifecycleScope.launch {
            AppLogger.log("on submit elements")
            adapter.submitData(elements)
            // The flag is cleared 700 ms later, not at once, so diffs arriving in that window
            // still count as unchanged.
            ui.lisView.postDelayed({ pendingReorder = false }, 700L)
        }
    }

    private fun updateButtonStates(state: CombinedLoadStates) {
        // itemCount is true when the adapter holds no rows, so each indicator shows only on an
        // empty list and a refresh over existing rows shows none of them.
        val itemCount = adapter.itemCount == 0
        ui.progressVisible = state.refresh is LoadState.Loading && itemCount
        ui.retryVisible = state.isRefreshError() && itemCount
        ui.emptyVisible = state.isEndOfPagination && itemCount
    }

    private fun onPublishResult(element: PageElement, position: Int, respond: Respond<Any?>) {
        ui.lockVisible = false
        AppLogger.log("element publish state post success:${respond.isSuccess}")
        // setPublishState is called, with the element's current isUnpublished() value, only on
        // success; the row is notified either way, with the element as payload.
        if (respond.isSuccess) element.setPublishState(element.isUnpublished())
        adapter.notifyItemChanged(position, element)
    }

    private inner class DiffCallback : DiffUtil.ItemCallback<PageElement>() {

        override fun areItemsTheSame(oldItem: PageElement, newItem: PageElement): Boolean {
            return pendingReorder || (oldItem.id4 == newItem.id4)
        }

        override fun areContentsTheSame(
            oldItem: PageElement,
            newItem: PageElement
        ): Boolean {
            return pendingReorder || (oldItem == newItem)
        }

    }

    override fun onMove(from: Int, to: Int, target: RecyclerView.ViewHolder): Boolean {
        AppLogger.log("on moving item from:${from} to:${to}")
        // Only a target row holding ItemMngElementUI accepts the move; a server row or divider
        // returns false. notifyItemMoved moves the displayed row, not the adapter's data.
        val holder = target as? BaseAdapter.ItemHolder
        return if (holder?.view is ItemMngElementUI) {
            adapter.notifyItemMoved(from, to)
            true
        } else false
    }

    private fun applyReorderResult(from: Int, to: Int, respond: Respond<List<PageElement>>) {
        ui.lockVisible = false
        if (respond.isSuccess) {
            // Each returned element's priority is used as an adapter position: the loaded item
            // there, if peek finds one, takes the returned id4, createdAt, publishState and
            // status. For example, an element with priority 3 updates and rebinds position 3.
            respond.data?.forEach { item ->
                (adapter.peek(item.priority)?.apply {
                    setId(item.id4)
                    setElementId(item.createdAt)
                    setPublishState(item.publishState)
                    setReadOnly(item.status)
                })
                adapter.notifyItemChanged(item.priority, item)
            }
        } else {
            alert {
                showErrorDialog(respond, from, to, this)
            }
        }
    }

    private fun showErrorDialog(
        respond: Respond<List<PageElement>>,
        from: Int,
        to: Int,
        alert: DialogAlert.Builder
    ) {
        alert.setTitle(ResourceIds.titleText)
        alert.setMessage(respond.message ?: getString(ResourceIds.messageText))
        alert.setPositiveButton(ResourceIds.positiveText) { retryReorder(from, to) }
        // The positions are swapped so the row moves back from to to from.
        alert.setNegativeButton(ResourceIds.negativeText) { undoMove(to, from) }
    }

    private fun retryReorder(from: Int, to: Int) {
        onDragReleased(from, to)
    }

    private fun undoMove(from: Int, to: Int) {
        pendingReorder = false
        adapter.notifyItemMoved(from, to)
    }

    override fun onDragReleased(from: Int, to: Int) {
        AppLogger.log("on changed item position from:${from} to:${to}")
        // A drop in place or a negative start position sends nothing and leaves the lock off.
        if (from == to || from < 0)
            return
        ui.lockVisible = true
        pendingReorder = true
        // The snapshot keeps the adapter's data order, which the onMove row moves do not change,
        // so from and to describe the swap.
        viewModel.swapPages(adapter.snapshot().items, from, to) { respond ->
            applyReorderResult(from, to, respond)
        }
    }

    override fun onDragStateChanged(isDragging: Boolean) {
        // Swiping is enabled only while a drag is in progress.
        itemTouchCallback.setSwipeEnabled(isDragging)
    }

    override fun onPublishElement(element: PageElement, position: Int) {
        ui.lockVisible = true
        viewModel.updatePage(element) { respond ->
            onPublishResult(element, position, respond)
        }
    }

    override fun openElementEditor(element: PageElement) {
        val intent = ActivitySetElement.Launcher.newIntent(
            context = requireContext(),
            pageId = element.updatedAt,
            classId = element.id,
            elementId = element.createdAt,
            elementFid = element.id4,
            isServer = element.isActive,
        )
        activityLauncher.launch(intent)
    }

    private fun refreshAdapter() {
        adapter.refresh()
    }

    override fun createContentView(toolbar: ToolbarSchoolManagementUI): View {
        val context = requireContext()
        ui = FragmentMngElementsUI(context, this::refreshAdapter)
        // create list adapter
        adapter = MngElementAdapter(
            diffCallback = DiffCallback(),
            callback = this
        )
        adapter.addLoadStateListener { state ->
            updateButtonStates(state)
        }
        adapter.addOnPagesUpdatedListener {
            ui.lisView.postDelayed({ pendingReorder = false }, 700L)
        }
        ui.lisView.adapter = adapter
        // create drag and swipe callback
        itemTouchCallback = SwipeCallback(this)
        ItemTouchHelper(itemTouchCallback).apply {
            attachToRecyclerView(ui.lisView)
        }
        // observe view model events
        viewModel = PageViewModel.get(requireActivity(), pageId, classId)
        viewModel.observePages(this, this::onLoadElements)
        return ui.rootView
    }

}
