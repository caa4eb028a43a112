/*
 * Exposes a paged campaign list for the current user as a Flow of PagingData. Each distinct user
 * id from UserRepository builds a Pager whose remote mediator is a CampaignWriteSet and whose
 * local source is CampaignRepository.pagingSourceFor. Screens consume the stream through
 * observeCampaigns, which passes it to launchCommandForOwner together with the owner and the
 * callback.
 */
package app.campaign4

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.campaign.db.CampaignWriteSet
import app.campaign.model.Campaign
import app.extensions.launchCommandForOwner
import app.extensions.viewModelFor
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.module.campaign.data.db.CampaignRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

class CampaignsViewModel : ViewModel() {
    private val userData = UserRepository.instance.getUserDataList()
    private val campaigns = buildCampaigns()

    @OptIn(ExperimentalPagingApi::class)
    private fun buildCampaigns(): Flow<PagingData<Campaign>> {
        // The first load asks for 15 items, one and a half pages, and each later load asks for 10.
        val pagingOptions = PagingConfig(pageSize = 10, initialLoadSize = 15)
        // Each new user emission cancels the previous pager flow and builds a new one for that
        // user.
        // With no user the pager is still built, under user id 0.
        return userData.map { it?.userId ?: 0L }.distinctUntilChanged().flatMapLatest { userId ->
            val filterSet = CampaignWriteSet(userId)
            val pager: Pager<Int, Campaign> = Pager(
                config = pagingOptions,
                initialKey = 0,
                remoteMediator = filterSet
            ) { CampaignRepository.pagingSourceFor(userId) }
            // Equal consecutive PagingData values are skipped, and the cachedIn after the block
            // shares the current pages in viewModelScope so a collector that attaches later gets
            // them without a new load.
            pager.flow.distinctUntilChanged()
        }.cachedIn(viewModelScope)
    }

    fun observeCampaigns(owner: LifecycleOwner, command: (PagingData<Campaign>) -> Unit) {
        campaigns.launchCommandForOwner(owner, command)
    }


    companion object {

        fun obtain(activity: FragmentActivity): CampaignsViewModel {
            val factory = ProducerViewModelFactory { createViewModel() }
            return activity.viewModelFor(CampaignsViewModel::class, factory)
        }

        private fun createViewModel(): CampaignsViewModel {
            val viewModel = CampaignsViewModel()
            return viewModel
        }
    }
}
