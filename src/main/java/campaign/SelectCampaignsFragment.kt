package campaign

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagingData
import app.campaign.model.Campaign
import app.viewmodel2.SchoolViewModel2
import com.norletor.mahak.core.data.model.Action
import select.SelectItemsFragment

// Written for the school part from its caller ActivitySelectPageContents (the first commit has none).

/** The picker's tab of the page's campaigns (as class management's campaign tab reads them). */
class SelectCampaignsFragment : SelectItemsFragment<Campaign, SchoolViewModel2>() {
    override val actionId = Action.CAMPAIGN.id
    override fun createViewModel(activity: FragmentActivity, pageId: Long) = SchoolViewModel2.obtain(activity, pageId)
    @Suppress("UNCHECKED_CAST")
    override fun observeItems(viewModel: SchoolViewModel2, owner: LifecycleOwner, onData: (PagingData<Campaign>) -> Unit) =
        viewModel.observeSchool(owner) { it?.let { onData(it as PagingData<Campaign>) } }
}
