/*
 * Management screen that lists a page's content items, feeds paged data from the view model into
 * the adapter, and lets the user delete or open an item. createContentView must run first, since
 * it sets the lateinit ui, adapter and view model that every companion helper reads through the
 * fragment. A delete goes through a confirm dialog, then marks the item and redraws its row, calls
 * the view model, and on reply clears the mark, redraws again and toasts any failure message.
 * Adapter load states drive the progress, retry and empty views.
 */
package app.school.mng

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import app.base.ui.ThemeResIds
import app.config.ResourceIds
import app.content.model2.Content as GuideContent
import app.extensions.isEndOfPagination
import extensions.isRefreshError
import app.viewmodel.ContentViewModel
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.ui.dialog.DialogAlert
import com.norletor.mahak.core.ui.dialog.alert
import com.norletor.mahak.module.school.ui.view.mng.FragmentMngUI
import com.norletor.mahak.module.school.ui.view.mng.ManagementFragment
import com.norletor.mahak.module.school.ui.view.mng.ToolbarSchoolManagementUI
import com.norletor.mahak.module.school.ui.view.page.mng.content.ActivitySetContent
import kotlinx.coroutines.launch
import util.resolveColor

class MngContentFragment : ManagementFragment(), ItemSelectionListener {

    companion object {
        private fun getAdapter(fragment: MngContentFragment) = fragment.adapter

        private fun buildConfirmDialog(
            fragment: MngContentFragment,
            content: GuideContent,
            position: Int,
            builder: DialogAlert.Builder
        ) {
            builder.apply {
                setTitle(fragment.getDialogTitle())
                setMessage(ResourceIds.deleteMessage)
                setNegativeButton(ResourceIds.cancel)
                setPositiveButton(ResourceIds.delete, fragment.requireContext().resolveColor(ThemeResIds.confirmColor)) {
                    confirmDelete(content, fragment, position)
                }
            }
        }

        private fun confirmDelete(content: GuideContent, fragment: MngContentFragment, position: Int) {
            // The mark is set and the row redrawn before the request, so the row reflects the
            // pending delete until onDeleteResult clears it; the content is passed as the change
            // payload.
            content.marked = true
            getAdapter(fragment).notifyItemChanged(position, content)
            fragment.viewModel.deleteContent(content.id) {
                onDeleteResult(content, fragment, position, it)
            }
        }

        private fun onDeleteResult(content: GuideContent, fragment: MngContentFragment, position: Int, respond: Respond<Any?>) {
            // Runs for success and failure alike; only the row at the stored position is redrawn,
            // the list itself is not refreshed here.
            content.marked = false
            getAdapter(fragment).notifyItemChanged(position, content)
            // A failed reply without a message shows nothing.
            if (!respond.isSuccess) respond.message?.let { Toast.makeText(fragment.requireActivity(), it, Toast.LENGTH_SHORT).show() }
        }

        private fun refreshAdapter(fragment: MngContentFragment) = getAdapter(fragment).refresh()

        private fun onLoadStateChanged(fragment: MngContentFragment, state: CombinedLoadStates) {
            getAdapter(fragment).let { adapter ->
                val hasItems = adapter.itemCount == 0
                fragment.ui.setProgressVisible(state.refresh is LoadState.Loading && hasItems)
                fragment.ui.setRetryVisible(state.isRefreshError() && hasItems)
                fragment.ui.showEmpty(state.isEndOfPagination() && hasItems, fragment.getString(ResourceIds.emptyContents))
            }
        }
    }

    private lateinit var ui: FragmentMngUI
    private lateinit var adapter: MngContentAdapter
    private lateinit var viewModel: ContentViewModel

    override fun createContentView(toolbar: ToolbarSchoolManagementUI): View {
        // The retry action handed to the UI refreshes the adapter.
        ui = FragmentMngUI(requireContext()) { refreshAdapter(this) }
        adapter = MngContentAdapter(this)
        adapter.addLoadStateListener { state: CombinedLoadStates -> onLoadStateChanged(this, state) }
        ui.lisView.setAdapter(adapter)

        viewModel = ContentViewModel.FACTORY.get(requireActivity(), pageId)
        // Each paged result from the view model goes to onLoadContents.
        viewModel.observeResult(this, ::onLoadContents)

        return ui.getRoot()
    }

    /**
     * Opens the delete confirmation; nothing changes until the positive button is pressed.
     */
    override fun onItemChanged(content: GuideContent, position: Int) {
        alert { buildConfirmDialog(this@MngContentFragment, content, position, this) }
    }

    override fun onItemRemoved(content: GuideContent) {
        // Starts ActivitySetContent with the page, class and content ids.
        ActivitySetContent.start(requireContext(), pageId, classId, content.id)
    }

    /**
     * The title format string takes the localized content word as its argument.
     */
    private fun getDialogTitle(): String = getString(ResourceIds.deleteTitle, getString(ResourceIds.content))

    private fun onLoadContents(pagingData: PagingData<GuideContent>) {
        // submitData suspends, so it runs in the view lifecycle scope, which cancels it when the
        // view's lifecycle is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            getAdapter(this@MngContentFragment).submitData(pagingData)
        }
    }
}
