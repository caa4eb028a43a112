package app.sync2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.helper.NetworkMonitor

/**
 * Base of the view models that follow the network: [connectivity] tells whether a network is up,
 * for as long as the view model lives.
 */
abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {

    private val networkMonitor = NetworkMonitor().also { it.register() }
    private val networkState = networkMonitor.networkState.asLiveData()

    fun connectivity(): LiveData<Boolean> = networkState

    override fun onCleared() {
        networkMonitor.unregister()
        super.onCleared()
    }
}
