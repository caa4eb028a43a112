/*
 * Loads a list of transactions from the order repository once, when the view model is created. It
 * publishes the list and a fetch state as read-only state flows. With no network only NoConnection
 * is reported and nothing is fetched. A NetworkMonitor is registered in init and unregistered in
 * onCleared, so the two calls stay paired over the view model's life.
 */
package app.payment

import androidx.lifecycle.ViewModel
import app.config.AppConfig2
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.FetchState
import app.helper.NetworkMonitor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.order.OrderRepository
import com.norletor.mahak.module.payment.model.Transaction

class StoryListViewModel : ViewModel() {

    companion object {
        fun getInstance(activity: androidx.fragment.app.FragmentActivity): StoryListViewModel =
            activity.viewModelFor(
                viewModelClass = StoryListViewModel::class,
                factory = ProducerViewModelFactory { StoryListViewModel() }
            )
    }

    /**
     * Starts empty and stays empty until a fetch completes.
     */
    private val _stories = MutableStateFlow<List<Transaction>>(emptyList())
    val stories = _stories.asStateFlow()

    /**
     * Moves from Idle to NoConnection, or from Idle through Loading to Success or Error.
     */
    private val _fetchState = MutableStateFlow<FetchState>(FetchState.Idle())
    val fetchState = _fetchState.asStateFlow()

    private val jobHolder = NetworkMonitor()



    init {
        jobHolder.register()
        // This is the only call to loadStories, so the list is fetched once per instance.
        loadStories()
    }


    private fun loadStories() {
        // Without a connection, report it and skip loading
        if (!AppConfig2.instance.isNetworkAvailable()) {
            _fetchState.value = FetchState.NoConnection()
            return
        }

        launchInLifecycleScope {
            // Loading is set inside the coroutine, just before the repository call suspends.
            _fetchState.value = FetchState.Loading()
            val result = OrderRepository.instance.fetchStories()

            // Error joins the errors list with newlines, so ["a","b"] becomes "a\nb"; a null list
            // stays null.
            _fetchState.value = if (result.isSuccess)
                FetchState.Success()
            else
                FetchState.Error(
                    message = result.message,
                    errors = result.errors?.joinToString("\n")
                )
            // Post data regardless
            _stories.value = result.data ?: emptyList()
        }
    }


    override fun onCleared() {
        // The monitor is unregistered before super.onCleared runs.
        jobHolder.unregister()
        super.onCleared()
    }
}
