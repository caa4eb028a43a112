/*
 * Fills the generic SelectItemsFragment picker with campaigns. The overrides give it the campaign
 * action id, a view model per activity and page, and the stream of paged campaigns.
 */
package campaign

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagingData
import app.campaign.model.Campaign
import app.viewmodel2.PageCampaignsViewModel
import com.norletor.mahak.core.data.model.Action
import select.SelectItemsFragment

// Used by ActivitySelectPageContents.

/** The picker's tab of the page's campaigns (as class management's campaign tab reads them). */
class SelectCampaignsFragment : SelectItemsFragment<Campaign, PageCampaignsViewModel>() {
    override val actionId = Action.CAMPAIGN.id
    override fun createViewModel(activity: FragmentActivity, pageId: Long) = PageCampaignsViewModel.obtain(activity, pageId)
    /**
     * observeSchool's pages are cast without a check to PagingData<Campaign>, and null emissions
     * are dropped, so onData only receives non-null data.
     */
    @Suppress("UNCHECKED_CAST")
    override fun observeItems(viewModel: PageCampaignsViewModel, owner: LifecycleOwner, onData: (PagingData<Campaign>) -> Unit) =
        viewModel.observeSchool(owner) { it?.let { onData(it as PagingData<Campaign>) } }
}
