/*
 * Loads the status of one order, identified by requestId, and exposes the order and the fetch
 * progress as read-only state flows. On creation it registers a NetworkMonitor, collects its
 * connectivity updates on the main context and fetches once. A later reconnect repeats the fetch
 * only if the last attempt ended at NoConnection. The monitor is unregistered in onCleared.
 */
package app.payment

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import app.config.AppConfig2
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.helper.NetworkMonitor
import app.order.OrderRepository
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.payment.model.Order
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class PaymentStatusViewModel constructor(
    val requestId: Long,
) : ViewModel() {

    companion object {

        /**
         * The producer lambda builds an instance for requestId through newInstance whenever
         * viewModelFor needs a new one.
         */
        fun getOrCreate(activity: FragmentActivity, requestId: Long): PaymentStatusViewModel {
            val producer = ProducerViewModelFactory { newInstance(requestId) }
            return activity.viewModelFor(PaymentStatusViewModel::class, producer)
        }

        private fun newInstance(requestId: Long): PaymentStatusViewModel {
            return PaymentStatusViewModel(requestId)
        }
    }

    /**
     * Null until the first fetch completes; afterwards it holds respond.data, which may be null
     * after a failed fetch.
     */
    private val dataState = MutableStateFlow<Order?>(null)
    val dataStateFlow = dataState.asStateFlow()

    /**
     * Starts at Idle; loadRespond moves it to NoConnection, or to Loading and then Success or
     * Error.
     */
    private val fetchState = MutableStateFlow<FetchState>(FetchState.Idle())
    val fetchStateFlow = fetchState.asStateFlow()

    private val connectionListener: (connection: Boolean) -> Unit = { onConnectivityChanged(it) }
    private val connectivityMonitor = NetworkMonitor()

    init {
        connectivityMonitor.register()

        launchInLifecycleScope {
            connectivityMonitor.networkState.collect { connection ->
                withMainContext {
                    connectionListener.invoke(connection)
                }
            }
        }

        // Runs after the collector is launched, so the first fetch starts at construction.
        loadRespond()
    }

    private fun onConnectivityChanged(connection: Boolean) {
        // Only a NoConnection state triggers a retry, so reconnecting after Success, after Error
        // or during Loading fetches nothing.
        if (connection && fetchState.value is FetchState.NoConnection) {
            loadRespond()
        }
    }

    private fun loadRespond() {
        when {
            // When offline no coroutine is launched and Loading is never set.
            !AppConfig2.instance.isNetworkAvailable() -> {
                fetchState.value = FetchState.NoConnection()
            }

            else -> launchInLifecycleScope {
                fetchState.value = FetchState.Loading()

                val respond = OrderRepository.fetchStatus(requestId)

                fetchState.value = when {
                    respond.isSuccess -> FetchState.Success()
                    else -> FetchState.Error(respond.message, respond.errors?.joinToString("\n"))
                }

                // Assigned even on failure, so a failed fetch replaces the earlier order with
                // respond.data.
                dataState.value = respond.data
            }
        }
    }

    override fun onCleared() {
        connectivityMonitor.unregister()

        super.onCleared()
    }
}
