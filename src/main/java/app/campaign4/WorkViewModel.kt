/*
 * Keeps one work item's state for a screen: it loads the item from the network when created,
 * exposes the locally stored copy to observers, and writes rate and publish-state changes back to
 * the repository. The init block registers a network monitor and collects its state, so a fetch
 * that stopped for lack of connection is retried once connectivity returns. onCleared unregisters
 * that monitor. fetchState moves between Idle, NoConnection, Loading, Success and Error.
 */
package app.campaign4

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import app.base.BaseViewModel
import app.campaign.ProfileLoader
import app.campaign.model.Work
import app.campaign2.CampaignService.INSTANCE as CampaignService
import app.config.AppConfig2
import app.extensions.launchInLifecycleScope
import app.extensions.launchIoInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.helper.NetworkMonitor
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.campaign.data.db.CampaignRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WorkViewModel(val campaignTitle: String, val workId: Long) : BaseViewModel() {

    /**
     * Only retryOnReconnect reads this, and it refetches only from NoConnection, so Error does not
     * trigger a retry.
     */
    private val fetchState = MutableLiveData<FetchState>(FetchState.Idle())
    val networkMonitor = NetworkMonitor()
    val onConnectivityChanged: (Boolean) -> Unit = { connected -> retryOnReconnect(connected) }
    /**
     * Read-only LiveData of the stored Work for workId, forwarded by observeCommands.
     */
    private val campaignLiveData: LiveData<Work?> =
        CampaignRepository.observeModel(workId)

    init {
        networkMonitor.register()
        // Values are handed to the main thread because fetchCampaign sets fetchState.value, which
        // LiveData allows only there.
        launchInLifecycleScope {
            networkMonitor.networkState.collect { connected ->
                withMainContext { onConnectivityChanged(connected) }
            }
        }
        // Runs after the monitor is registered, so a NoConnection result here can still be retried
        // by a later connected event.
        fetchCampaign()
    }

    override fun onCleared() {
        networkMonitor.unregister()
        super.onCleared()
    }

    private fun retryOnReconnect(connected: Boolean) {
        if (connected && fetchState.value is FetchState.NoConnection) {
            fetchCampaign()
        }
    }

    private fun fetchCampaign() {
        // Without network, NoConnection is set synchronously and no coroutine starts.
        if (!AppConfig2.instance.isNetworkAvailable()) {
            fetchState.value = FetchState.NoConnection()
            return
        }

        launchInLifecycleScope {
            fetchState.value = FetchState.Loading()
            val loader = ProfileLoader(workId)
            val result = loader.load()
            fetchState.value = if (result.isSuccess) {
                FetchState.Success()
            } else {
                FetchState.Error(result.message, result.errorsAsString)
            }
        }
    }

    private fun handleRate(work: Work, callback: (Respond<Any?>) -> Unit, response: Respond<Any?>) {
        // A null Rate leaves nothing to store, so the callback runs at once.
        val rate = response.data as Rate?
        if (rate != null) {
            val updated = work.copy(rate = rate)
            updated.flagged = false
            // If the launch helper returns null, the elvis branch calls the callback without
            // saving.
            launchIoInLifecycleScope {
                CampaignRepository.savePage(updated)
                withContext(Dispatchers.Main) { callback(response) }
            } ?: callback(response)
        } else {
            callback(response)
        }
    }

    fun enqueueDownload(context: Context, work: Work, actionCode: Int, callback: (Respond<Any?>) -> Unit) {
        submitRate(context, 8, work.id, actionCode) { response -> handleRate(work, callback, response) }
    }

    fun saveWork(work: Work, newState: Int, callback: (Respond<Any?>) -> Unit) {
        launchInLifecycleScope {
            // Approves by this view model's workId; the local copy is saved only on success, but
            // the callback always receives the response.
            val response = CampaignService.approveItem(workId, newState)
            if (response.isSuccess) {
                val updated = work.copy(publishState = newState)
                CampaignRepository.savePage(updated)
            }
            withMainContext { callback(response) }
        }
    }

    fun observeCommands(owner: LifecycleOwner, command: (Work?) -> Unit) {
        campaignLiveData.observe(owner) { r -> command(r) }
    }

    companion object Factory {
        fun obtain(activity: FragmentActivity, campaignTitle: String, id: Long): WorkViewModel {
            val factory = ProducerViewModelFactory { WorkViewModel(campaignTitle, id) }
            return activity.viewModelFor(WorkViewModel::class, factory)
        }
    }
}
