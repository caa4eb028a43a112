/*
 * Loads an evaluation report for one class and term from ServiceGateway and exposes the decoded
 * report and a FetchState as two LiveData streams that lifecycle owners observe. Construction
 * registers a NetworkMonitor and collects its Boolean stream through NetworkCollector, which
 * switches to the main context and calls networkListener. It then starts the first load. A load
 * that ended in NoConnection is retried when a connected value arrives. onCleared unregisters the
 * monitor, and the companion builds instances through a factory handed to the activity's view
 * model store.
 */
package app.viewmodel2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.config.AppConfig2
import app.extensions.launchInLifecycleScope
import app.extensions.launchIoInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.log.AppLogger
import app.helper.NetworkMonitor
import app.remote.ServiceGateway
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.school.model.EvaluationReport
import app.network.ApiConfig
import kotlinx.coroutines.flow.FlowCollector

class EvaluationReportViewModel(
    val classId: Long,
    val termId: Long,
    private val classroomTitle: String
) : ViewModel() {

    /**
     * Set after every completed request, including failed ones: it becomes null when the response
     * has no data, otherwise the decoded report.
     */
    private val dataLiveData = MutableLiveData<EvaluationReport?>()
    /**
     * Starts as Idle; onNetworkChanged reads it to decide whether a reconnect should trigger a new
     * load.
     */
    private val stateLiveData = MutableLiveData<FetchState>(FetchState.Idle())
    private val loader: NetworkMonitor
    /**
     * Held as a lambda so the nested NetworkCollector can reach the private onNetworkChanged
     * through its view model reference.
     */
    private val networkListener: (Boolean) -> Unit = { isConnected: Boolean -> onNetworkChanged(isConnected) }

    init {
        loader = NetworkMonitor()
        // Paired with unregister in onCleared; removing either call leaves the registration
        // unbalanced.
        loader.register()
        launchIoInLifecycleScope {
            loader
               .networkState
               .collect(NetworkCollector(this@EvaluationReportViewModel))
        }

        loadClassroom()
    }

    private fun onNetworkChanged(isConnected: Boolean) {
        AppLogger.log("is network connected?:$isConnected, fetch state:${stateLiveData.value}")
        // Only the NoConnection state retries: a true value while Loading, Success or Error
        // changes nothing, so reconnecting never repeats a request that failed for another reason.
        if (isConnected && stateLiveData.value is FetchState.NoConnection) {
            retry()
        }
    }

    private fun loadClassroom() {
        // Checked before launching, so an offline start goes straight to NoConnection without
        // passing through Loading.
        if (!AppConfig2.instance.isNetworkAvailable) {
            stateLiveData.value = FetchState.NoConnection()
            return
        }

        launchInLifecycleScope {
            stateLiveData.value = FetchState.Loading()
            val respond = ServiceGateway.instance.fetchPair(classId, termId)
            if (respond.isSuccess) {
                stateLiveData.value = FetchState.Success()
            } else {
                stateLiveData.value = FetchState.Error(respond.message, respond.errorsAsString)
            }
            // Assigned after the state, so state observers see Success or Error before the report
            // observers fire; data present in a failed response is still decoded.
            dataLiveData.value = respond.data?.let { ApiConfig.httpClientLazy.decodeFromJsonElement(EvaluationReport.serializer(), it) }
        }
    }

    /**
     * Goes through the same offline check as the first load and may again end in NoConnection.
     */
    fun retry() = loadClassroom()

    fun observeData(owner: LifecycleOwner, command: (EvaluationReport?) -> Unit) {
        dataLiveData.observe(owner, Observer(command))
    }

    fun observeState(owner: LifecycleOwner, command: (state: FetchState) -> Unit) {
        stateLiveData.observe(owner, Observer(command))
    }

    override fun onCleared() {
        loader.unregister()
        super.onCleared()
    }

    // Forwards connectivity changes to the listener on the main context.
    private class NetworkCollector(
        private val viewModel: EvaluationReportViewModel
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // Every emitted value reaches onNetworkChanged, which only acts on a true value while
            // the state is NoConnection.
            withMainContext { viewModel.networkListener(value) }
        }
    }

    companion object {
        fun obtain(
            activity: FragmentActivity,
            classID: Long,
            termID: Long,
            classroomTitle: String
        ): EvaluationReportViewModel {
            val factory = ProducerViewModelFactory { createViewModel(classID, termID, classroomTitle) }
            return activity.viewModelFor(EvaluationReportViewModel::class, factory)
        }

        private fun createViewModel(classID: Long, termID: Long, classroomTitle: String): EvaluationReportViewModel {
            return EvaluationReportViewModel(classID, termID, classroomTitle)
        }
    }
}
