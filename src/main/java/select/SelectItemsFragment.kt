/*
 * Runs one tab of the page-contents picker. Subclasses supply the tab's action id, build its item
 * view model and feed its paging data, while this class binds the rows and tracks selection. The
 * page id comes from the activity's intent, and selections go through a
 * SelectPageContentsViewModel obtained with the activity. Each bound row reflects that view
 * model's choice and follows the item's isSelected LiveData.
 */
package select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.diff.DataItemDiffCallback
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.SelectableItem
import com.norletor.mahak.view.page.rel.ActivitySelectPageContents
import com.norletor.mahak.view.page.rel.FragmentSelectPageContentsUI
import com.norletor.mahak.view.page.rel.ItemSelectableUI
import extensions.isEndOfPagination
import extensions.isRefreshError
import extensions.obtainViewModel
import kotlinx.coroutines.launch
import listeners.SelectionListener
import pagecontent.SelectPageContentsViewModel
import pagecontent.SelectPageContentsViewModelCreator

// Used by ActivitySelectPageContents.

/**
 * One type tab of the page-contents picker: the page's items of type [actionId] (read through a
 * view model [VM]) in FragmentSelectPageContentsUI, one ItemSelectableUI row each. A tap toggles an
 * item in the picker's SelectPageContentsViewModel; in single-choice mode it hands it back at once.
 */
abstract class SelectItemsFragment<T : SelectableItem, VM> : Fragment(), SelectionListener<T> {
    /** The Action id of this tab's items. */
    protected abstract val actionId: Long
    protected abstract fun createViewModel(activity: FragmentActivity, pageId: Long): VM
    protected abstract fun observeItems(viewModel: VM, owner: LifecycleOwner, onData: (PagingData<T>) -> Unit)

    private lateinit var selection: SelectPageContentsViewModel
    private val adapter = ItemsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = requireActivity() as ActivitySelectPageContents
        // Falls back to 0 when the intent has no page id.
        val pageId = activity.intent.getLongExtra(ActivitySelectPageContents.EXTRA_PAGE_ID, 0L)
        selection = obtainViewModel(activity, SelectPageContentsViewModel::class,
            ProducerViewModelFactory(SelectPageContentsViewModelCreator(pageId)))
        // The add icon of the empty block has nothing to open here.
        val ui = FragmentSelectPageContentsUI(activity, activity.ui.toolbar, actionId, {}, adapter::refresh)
        ui.recyclerView.adapter = adapter
        // The overlays show only while the list is empty. For example, a refresh error with rows
        // already shown leaves the error layout hidden.
        adapter.addLoadStateListener {
            val empty = adapter.itemCount == 0
            ui.progressBar.isVisible = it.refresh is LoadState.Loading && empty
            ui.errorLayout.isVisible = it.isRefreshError() && empty
            ui.emptyLayout.isVisible = it.isEndOfPagination && empty
        }
        // Each new PagingData is submitted in the view's lifecycle scope, so submission stops with
        // the view.
        observeItems(createViewModel(activity, pageId), viewLifecycleOwner) {
            viewLifecycleOwner.lifecycleScope.launch { adapter.submitData(it) }
        }
        return ui.content
    }

    override fun onItemSelected(item: T) {
        selection.updateSelection(item)
        // In single-choice mode, the picker is saved only when the tap selected the item. A
        // missing extra counts as multi-select.
        if (item.isSelected.value == true && !requireActivity().intent.getBooleanExtra("extra.IS_MULTI_SELECT", true))
            (requireActivity() as SelectPageCallback).onSave()
    }

    private inner class ItemsAdapter : PagingDataAdapter<T, ItemHolder>(DataItemDiffCallback()) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ItemHolder(ItemSelectableUI(parent.context, this@SelectItemsFragment))

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            val ui = holder.ui
            // A recycled holder first stops observing the item it showed before. Otherwise the old
            // item's changes would still reach this row.
            ui.selectedItem?.isSelected?.removeObserver(ui.selectedObserver)
            val item = getItem(position)
            ui.selectedItem = item
            ui.titleBinding.value = item?.title
            ui.subtitleBinding.value = item?.desc
            ui.imageBinding.value = item?.pic
            // A reloaded copy of a chosen item shows as chosen.
            item?.isSelected?.value = item != null && selection.isChosen(item)
            // The value is set before observing, so the observer's first delivery already matches
            // the current choice.
            item?.isSelected?.observe(viewLifecycleOwner, ui.selectedObserver)
        }
    }

    private inner class ItemHolder(val ui: ItemSelectableUI<T>) : RecyclerView.ViewHolder(ui.content)
}
