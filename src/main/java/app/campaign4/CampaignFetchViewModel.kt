/*
 * Tracks the download of one campaign's details. fetchCampaign reports its status through
 * fetchState, while campaignLiveData streams the stored record for campaignId from
 * CampaignRepository. Construction starts a fetch, and refresh repeats the same path. Callers
 * register callbacks with observeFetchState and observeCampaign, which forward each value
 * unchanged.
 */
package app.campaign4

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import app.campaign.CampaignDetailLoader
import com.norletor.mahak.module.campaign.model.WinnersData
import app.config.AppConfig2
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.campaign.data.db.CampaignRepository

class CampaignFetchViewModel(
    val campaignId: Long
) : ViewModel() {

    /**
     * This has to be declared above the init block, because fetchCampaign posts to it during
     * construction.
     */
    private val fetchState = MutableLiveData<FetchState>()
    private val campaignLiveData = loadCampaign()

    init {
        fetchCampaign()
    }

    private fun fetchCampaign() {

        // With no network, no loader is created: observers receive NoConnection, and the state
        // never passes through Loading.
        if (!AppConfig2.instance.isNetworkAvailable()) {
            fetchState.postValue(FetchState.NoConnection())
            return
        }

        // postValue queues Loading for the main thread, while the result below is assigned through
        // value, which LiveData only allows on the main thread.
        fetchState.postValue(FetchState.Loading())
        launchInLifecycleScope {
            val loader = CampaignDetailLoader(campaignId)
            val respond = loader.load()
            // A failed response becomes Error carrying respond.message and respond.errorsAsString,
            // and a successful one becomes a Success with no payload.
            val state =
                if (respond.isSuccess) FetchState.Success() else FetchState.Error(
                    respond.message,
                    respond.errorsAsString
                )
            fetchState.value = state
        }

    }

    private fun loadCampaign(): LiveData<WinnersData?> {
        return CampaignRepository.observeCampaign(campaignId).distinctUntilChanged()
    }

    fun refresh() {
        fetchCampaign()
    }

    fun observeFetchState(owner: LifecycleOwner, command: (FetchState) -> Unit) {
        fetchState.observe(owner) { command(it) }
    }

    fun observeCampaign(owner: LifecycleOwner, command: (WinnersData?) -> Unit) {
        campaignLiveData.observe(owner) {
            command(it)
        }
    }

    companion object {

        fun obtain(activity: FragmentActivity, campaignId: Long): CampaignFetchViewModel {
            val factory = ProducerViewModelFactory { createViewModel(campaignId) }
            return activity.viewModelFor(CampaignFetchViewModel::class, factory)
        }

        private fun createViewModel(campaignId: Long): CampaignFetchViewModel {
            val viewModel = CampaignFetchViewModel(campaignId)
            return viewModel
        }
    }
}
