/*
 * Keeps a shared fetch state as LiveData and a nullable query as a StateFlow for subclasses. A
 * network monitor is registered on creation and unregistered when the model is cleared. Each
 * network update is handled on the main thread, and when the connection comes back it calls the
 * subclass fetch, but only if the last state was NoConnection.
 */
package viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norletor.mahak.core.data.model.FetchState
import app.extensions.launchIoInLifecycleScope
import app.extensions.withMainContext
import kotlinx.coroutines.flow.MutableStateFlow
import app.helper.NetworkMonitor

// Base class for your view models
abstract class BaseViewModel: ViewModel() {
    /**
     * The state starts as Idle until a subclass fetch sets it.
     */
    val state = MutableLiveData<FetchState>(FetchState.Idle())
    private val query = MutableStateFlow<String?>(null)
    protected val queryFlow: MutableStateFlow<String?>
        get() = query
    /**
     * A fetch is retried only after a failure caused by missing network, so Loading, Success and
     * Error states are left as they are.
     */
    private val connectivityObserver: (Boolean) -> Unit = { isConnected ->
        if (isConnected) {
            val currentState = state.value
            if (currentState is FetchState.NoConnection)
                fetch()
        }
    }
    private val networkMonitor = NetworkMonitor()

    init {
        networkMonitor.register()
        // Updates are collected off the main thread and passed back to the main context before
        // state is read or fetch is called.
        launchIoInLifecycleScope {
            networkMonitor.networkState.collect {
                withMainContext {
                    connectivityObserver(it)
                }
            }
        }
    }

    override fun onCleared() {
        // Unregisters before the parent's cleanup, matching the register call in init.
        networkMonitor.unregister()
        super.onCleared()
    }

    fun refresh() {
        fetch()
    }

    fun setQuery(query: String) {
        this.query.value = query
    }

    abstract fun fetch()

    fun observeState(owner: LifecycleOwner, command: (state: FetchState) -> Unit) {
        state.observe(owner, command)
    }
}
