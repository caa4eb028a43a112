/*
 * Caches school tips locally and refreshes that cache from ServiceGateway when the network is
 * available. The list shown to the UI comes from SchoolRepository.tipsFlow converted to LiveData
 * in init, separate from the LiveData carrying the fetch state. A successful, non-empty response
 * is stamped with the current language preference and saved through the same repository. The
 * companion supplies instances through a factory.
 */
package app.viewmodel2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.config.AppConfig2
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.remote.ServiceGateway
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.school.data.db.SchoolRepository
import com.norletor.mahak.module.school.model.SchoolTip

class SchoolTipViewModel : ViewModel() {

    /**
     * Has no initial value, and stays empty when offline because fetchAndCacheTips returns before
     * posting anything.
     */
    private val tipsLiveData = MutableLiveData<FetchState>()
    private val dbTipsLiveData: LiveData<List<SchoolTip?>>

    init {
        dbTipsLiveData = createDbTipsLiveData()
        fetchAndCacheTips()
    }

    private fun createDbTipsLiveData(): LiveData<List<SchoolTip?>> {
        return SchoolRepository.tipsFlow().asLiveData()
    }

    private fun fetchAndCacheTips() {
        // When offline, no state is posted and only the cached database list reaches observers.
        if (!AppConfig2.instance.isNetworkAvailable) {
            return
        }
        launchInLifecycleScope {
            tipsLiveData.value = FetchState.Loading()
            val respond = ServiceGateway.instance.fetchProfile()
            if (respond.isSuccess) {
                tipsLiveData.value = FetchState.Success()
            } else {
                tipsLiveData.value = FetchState.Error(respond.message, respond.errorsAsString)
            }

            // Saves only on success with a non-empty list; an empty or null payload leaves the
            // existing cache untouched.
            if (respond.isSuccess)
                respond.data?.takeIf { it.isNotEmpty() }?.apply {
                    // The language is read once and written onto every tip before the whole list
                    // is saved.
                    val lang = AppPrefs.lang
                    forEach { it.lang = lang }
                    SchoolRepository.saveTips(this)
                }
        }
    }

    fun observeTips(owner: LifecycleOwner, command: (FetchState) -> Unit) {
        tipsLiveData.observe(owner, Observer(command))
    }

    fun observeDbTips(owner: LifecycleOwner, command: (list: List<SchoolTip?>) -> Unit) {
        dbTipsLiveData.observe(owner, Observer(command))
    }

    companion object {
        fun obtain(activity: FragmentActivity): SchoolTipViewModel {
            val factory = ProducerViewModelFactory { createViewModel() }
            return activity.viewModelFor(SchoolTipViewModel::class, factory) as SchoolTipViewModel
        }

        private fun createViewModel(): SchoolTipViewModel {
            return SchoolTipViewModel()
        }
    }
}
