/*
 * Management screen that lists a page's campaigns in a paged list with progress, retry and empty
 * states. createContentView builds the UI, the adapter and the view model, and campaigns flow from
 * the view model's observer into the adapter. A click asks for delete confirmation, and
 * deleteCampaign then flags the row and calls the view model; onDeleteResult clears the flag and
 * reports failures. A long click starts ActivitySetCampaign with that campaign's id.
 */
package app.campaign5

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import app.campaign.model.Campaign
import extensions.colorOf
import app.config.ResourceIds
import extensions.isEndOfPagination
import extensions.isRefreshError
import app.base.ui.ThemeResIds
import app.ui2.showErrorAlert
import app.viewmodel2.PageCampaignsViewModel
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.ui.dialog.DialogAlert
import com.norletor.mahak.core.ui.dialog.alert
import com.norletor.mahak.module.school.ui.view.mng.FragmentMngUI
import com.norletor.mahak.module.school.ui.view.mng.ManagementFragment
import com.norletor.mahak.module.school.ui.view.mng.ToolbarSchoolManagementUI
import com.norletor.mahak.module.school.ui.view.page.mng.campaign.ActivitySetCampaign
import kotlinx.coroutines.launch

class CampaignListFragment : ManagementFragment(), ItemActionListener {

    private lateinit var ui: FragmentMngUI
    private lateinit var viewModel: PageCampaignsViewModel
    private lateinit var adapter: CampaignAdapter
    override fun createContentView(toolbar: ToolbarSchoolManagementUI): View {
        ui = FragmentMngUI(
            context = requireContext(),
            onRetry = ::onRefresh
        )

        adapter = CampaignAdapter(callback = this).also {
            it.addLoadStateListener(::onLoadStateChanged)
            ui.lisView.adapter = it
        }

        viewModel = PageCampaignsViewModel.obtain(requireActivity(), pageId).also {
            // The observed value is cast to PagingData<Campaign>. This observer is tied to the
            // fragment, while the submission below uses the view lifecycle scope.
            it.observeSchool(this) { onLoadCampaigns(it as PagingData<Campaign>) }
        }

        return ui.rootView
    }

    private fun onLoadCampaigns(pagingData: PagingData<Campaign>) {
        viewLifecycleOwner.lifecycleScope.launch { adapter.submitData(pagingData) }
    }

    override fun onItemClicked(campaign: Campaign, position: Int) {
        alert { buildDeleteDialog(campaign, position, this) }
    }

    override fun onItemLongClicked(campaign: Campaign) {
        ActivitySetCampaign.launcher.start(
            requireContext(),
            pageId,
            classId,
            campaignId = campaign.id
        )
    }

    private fun deleteCampaign(item: Campaign, position: Int) {
        // The row is flagged and redrawn, with the item as payload, before the request starts, and
        // onDeleteResult undoes both when the response arrives.
        item.setSelected(true)
        adapter.notifyItemChanged(position, item)
        viewModel.deleteCampaign(item.id) { respond ->
            onDeleteResult(item, position, respond)
        }
    }

    private fun buildDeleteDialog(
        item: Campaign,
        position: Int,
        alert: DialogAlert.Builder
    ) {
        alert.setTitle(getDeleteMessage())
        alert.setMessage(ResourceIds.deleteConfirmMessage)
        alert.setNegativeButton(ResourceIds.cancel)
        alert.setPositiveButton(
            ResourceIds.delete, colorOf(this, ThemeResIds.danger)
        ) { deleteCampaign(item, position) }
    }

    private fun onDeleteResult(item: Campaign, position: Int, respond: Respond<Any?>) {
        item.setSelected(false)
        adapter.notifyItemChanged(position, item)
        // Only a response that is not successful shows an alert.
        if (respond.isSuccess.not())
            showErrorAlert(respond, requireContext())
    }

    private fun getDeleteMessage() = getString(ResourceIds.deleteTitleFormat, getString(ResourceIds.campaign))

    private fun onRefresh() {
        adapter.refresh()
    }

    private fun onLoadStateChanged(loadState: CombinedLoadStates) {
        // hasItem is true when the adapter holds no rows, so each state below shows only over an
        // empty list. For example, 0 rows with refresh Loading shows progress, while 5 rows during
        // a refresh keep the rows and hide both progress and retry.
        val hasItem = adapter.itemCount == 0
        val loading = loadState.refresh is LoadState.Loading
        ui.setProgressVisible(loading && hasItem)
        ui.setRetryVisible(loadState.isRefreshError() && hasItem)
        // The empty view appears only once pagination has reached its end with no rows loaded.
        val empty = loadState.isEndOfPagination && hasItem
        ui.showEmpty(empty, getString(ResourceIds.noItems))
    }
}
