/*
 * Backs a campaign detail screen by combining account and user LiveData from UserRepository with
 * campaign queries from CampaignRepository. Account-list changes drive the owned-campaign list and
 * rebuild a Pager whose remote mediator is a CampaignFilterSet. The latest user data drives the
 * participation link. All derived streams are built in property initializers, and the init block
 * then preloads list pages 1 to 3. Screens read the getters or register callbacks through the
 * observe methods, which forward each emission unchanged.
 */
package app.campaign4

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import app.campaign.CampaignListLoader
import app.campaign.db.CampaignFilterSet
import app.campaign.model.Campaign
import app.campaign.model.Work as CampaignEntryWrap
import app.extensions.launchIoInLifecycleScope
import app.extensions.viewModelFor
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.module.campaign.data.db.CampaignRepository

class CampaignDetailViewModel(
    val campaignId: Long,
    val userId: Long,
    val campaignTitle: String,
    val points: Long,
    val active: Boolean,
) : ViewModel() {

    /**
     * These two are declared ahead of the derived fields because Kotlin runs property initializers
     * top to bottom; moving them lower would leave them null when the create functions run.
     */
    private val accountLiveData = UserRepository.instance.getAccountsLiveData().distinctUntilChanged()
    private val userFlow = UserRepository.instance.getLatestUserData()

    private val ownedCampaigns = createOwnedCampaigns()

    private val latestCampaigns = createLatestCampaigns()

    private val activeCampaigns = createActiveCampaigns()

    private val campaignPaging = createCampaignPaging()

    private val participation  = createParticipation()

    init {
        preloadPages()
    }

    /**
     * The query is keyed on userId, not on the account value, so each account-list change re-runs
     * the same query (10 rows from offset 0) with a fresh subscription.
     */
    private fun createOwnedCampaigns() = accountLiveData.switchMap {
        CampaignRepository.observeAll(userId, 10, 0)
    }.distinctUntilChanged()

    private fun createLatestCampaigns() =
        CampaignRepository.observeFiltered(userId, 10, 0).distinctUntilChanged()

    private fun createActiveCampaigns() =
        CampaignRepository.observeItemsOfKindThree(userId, 10, 0).distinctUntilChanged()


    @OptIn(ExperimentalPagingApi::class)
    private fun createCampaignPaging(): LiveData<PagingData<CampaignEntryWrap>> {
        // initialLoadSize 30 makes the first load three pages of 10, and each later load adds 10
        // items.
        val pagingOptions = PagingConfig(pageSize = 10, enablePlaceholders = true, initialLoadSize = 30)
        // A new Pager is built for every account emission, and cachedIn keeps its pages in
        // viewModelScope so a re-attaching observer gets them without reloading.
        return accountLiveData.switchMap { account ->
            Pager<Int, CampaignEntryWrap>(
                config = pagingOptions,
                initialKey = null,
                remoteMediator = CampaignFilterSet(campaignId, userId, 0, 0, true)
            ) { CampaignRepository.pagingSource(userId, 0) }.liveData
                .distinctUntilChanged().cachedIn(viewModelScope)
        }
    }

    /**
     * While the user data is null, this switches to an empty MutableLiveData that never emits, so
     * observeCampaignTitle callbacks stay silent until a user arrives.
     */
    private fun createParticipation() = userFlow.switchMap {
        if (it != null) {
            CampaignRepository.observeLink(it.userId, userId)
        } else MutableLiveData()
    }

    private fun preloadPages() {

        // The three loaders run one after another in a single block, each with page size 10.
        launchIoInLifecycleScope {
            CampaignListLoader(campaignId, userId, 1, 10, 0).load()
            CampaignListLoader(campaignId, userId, 2, 10, 0).load()
            CampaignListLoader(campaignId, userId, 3, 10, 0).load()
        }
    }

    fun getAccountLiveData(): LiveData<List<CampaignEntryWrap>> = ownedCampaigns

    fun getLatestCampaigns() = latestCampaigns

    fun getActiveCampaigns() = activeCampaigns

    /**
     * A switchMap result updates only while it has an active observer, so this returns null unless
     * participation is observed, for example through observeCampaignTitle.
     */
    fun getParticipation(): Campaign? = participation.value

    fun observeCampaignTitle(owner: LifecycleOwner, command: CampaignCommand) {
        participation.observe(owner) {
            command(it)
        }
    }

    fun observeCampaignPaging(
        owner: LifecycleOwner,
        command: PagingCampaignCommand
    ) {
        campaignPaging.observe(owner) {
            command(it)
        }
    }

    fun observeUser(owner: LifecycleOwner, command: UserDataCommand) {
        userFlow.observe(owner) {
            command(it)
        }
    }

    companion object {

        fun obtain(
            activity: FragmentActivity,
            campaignId: Long,
            userId: Long,
            campaignTitle: String,
            points: Long,
            active: Boolean
        ): CampaignDetailViewModel {
            val factory = ProducerViewModelFactory {
                createViewModel(campaignId, userId, campaignTitle, points, active)
            }
            return activity.viewModelFor(CampaignDetailViewModel::class, factory)
        }

        private fun createViewModel(
            campaignId: Long,
            userId: Long,
            campaignTitle: String,
            points: Long,
            active: Boolean
        ): CampaignDetailViewModel {
            val viewModel =
                CampaignDetailViewModel(campaignId, userId, campaignTitle, points, active)
            return viewModel
        }
    }
}
