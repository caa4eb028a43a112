/*
 * Loads one classroom's settings from the remote gateway, exposes them and the load status as
 * LiveData, and sends edited settings back through a callback. Construction registers a network
 * monitor, starts collecting its connectivity stream, then fetches at once. A fetch made while
 * offline only records NoConnection, and the listener retries when connectivity returns. onCleared
 * unregisters the monitor.
 */
package app.viewmodel2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.toStringMap
import app.config.AppConfig2
import app.extensions.launchInLifecycleScope
import app.extensions.launchIoInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.log.AppLogger
import app.helper.NetworkMonitor
import app.network.ApiConfig
import kotlinx.serialization.json.JsonElement
import app.remote.ServiceGateway
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import school.model.ClassroomSetting

class ClassroomSettingViewModel(val classroomId: Long) : ViewModel() {

    companion object Factory {
        fun get(
            activity: FragmentActivity,
            classroomId: Long
        ): ClassroomSettingViewModel {
            return activity.viewModelFor(ClassroomSettingViewModel::class, ProducerViewModelFactory { this.createViewModel(classroomId) })
        }

        private fun createViewModel(
            classroomId: Long
        ): ClassroomSettingViewModel {
            return ClassroomSettingViewModel(classroomId)
        }
    }


    /**
     * Starts at Idle, and each fetchData call moves it to NoConnection, Success or Error.
     */
    private val fetchState = MutableLiveData<FetchState>(FetchState.Idle())

    /**
     * Created without a value, so observers are not called until the first fetch finishes.
     */
    private val dataLiveData = MutableLiveData<ClassroomSetting?>()

    // Refetches once the connection comes back after a failed attempt
    private val networkListener = { isConnected: Boolean ->
        AppLogger.log("is network connected?:$isConnected, fetch state:${fetchState.value}")
        if (
            isConnected &&
            fetchState.value is FetchState.NoConnection
        ) {
            // Only the NoConnection state triggers a retry, so after Success or Error a reconnect
            // does not fetch again.
            fetchData()
        }
    }

    private val connectionMonitor = NetworkMonitor()

    init {
        connectionMonitor.register()
        launchIoInLifecycleScope {
            connectionMonitor.getNetworkState().collect {
                // Switches to the main thread because the listener reads fetchState.value and
                // fetchData may set it with setValue, which LiveData allows only on the main
                // thread.
                withMainContext {
                    networkListener.invoke(it)
                }
            }
        }
        fetchData()
    }

    private fun fetchData() {
        // Checked before launching, so no request is made while offline and the retry path has a
        // state to react to.
        if (!AppConfig2.instance.isNetworkAvailable()) {
            fetchState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            val fetchRespond = ServiceGateway.instance.fetchById(classroomId)

            if (fetchRespond.isSuccess) {
                fetchState.postValue(FetchState.Success())
            } else {
                fetchState.postValue(
                    FetchState.Error(fetchRespond.message, fetchRespond.errorsAsString))
            }
            // Runs on failure too, so a response without data posts null and observers then
            // receive null.
            dataLiveData.postValue(fetchRespond.data?.let { ApiConfig.httpClientLazy.decodeFromJsonElement(ClassroomSetting.serializer(), it) })
        }
    }

    override fun onCleared() {
        connectionMonitor.unregister()
        super.onCleared()
    }

    fun saveClassroomSetting(
        classroomSetting: ClassroomSetting,
        callback: (Respond<JsonElement>) -> Unit
    ) {
        launchInLifecycleScope {

            val map = classroomSetting.toStringMap()
            AppLogger.log("post classroom setting map:$map")

            val respond =
                ServiceGateway.instance.fetchFiltered(classroomId, listOf(), map)
            withMainContext {
                callback.invoke(respond)
            }
        }
    }

    fun observeData(owner: LifecycleOwner, command: (ClassroomSetting?) -> Unit) {
        // Delivers the latest value to a new observer once its owner is active.
        dataLiveData.observe(owner, command)
    }

    fun observeFetchState(owner: LifecycleOwner, command: (FetchState) -> Unit) {
        fetchState.observe(owner, command)
    }

}
