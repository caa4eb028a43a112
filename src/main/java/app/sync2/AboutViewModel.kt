/*
 * Shows the About content read from the local repository, and starts one network fetch when the
 * instance is created. The fetch result either overwrites or clears the stored About. A second
 * LiveData reports the fetch as LOADING, then SUCCESS or FAILED. The About that observers see
 * comes from the repository's LiveData, not straight from the fetch, so what they see depends on
 * what the repository emits after each write.
 */
package app.sync2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiGateway
import app.db.migrations.ContentRepository
import app.extensions.launchMainCoroutine
import app.extensions.viewModelFor
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.model.About
import com.norletor.mahak.core.data.model.FetchState

class AboutViewModel : ViewModel() {

    companion object {
        fun getInstance(activity: FragmentActivity): AboutViewModel {
            // The factory lambda calls createInstance, which takes no arguments.
            return activity.viewModelFor(AboutViewModel::class, ProducerViewModelFactory {
                createInstance()
            })
        }

        private fun createInstance(): AboutViewModel {
            return AboutViewModel()
        }

    }

    private val about: LiveData<About?> = ContentRepository.observeAbout()
    private val status: MutableLiveData<FetchState>

    init {
        // Must be assigned before loadAbout runs, because the coroutine launched there posts to
        // it.
        status = MutableLiveData<FetchState>()

        loadAbout()
    }


    private fun loadAbout() {
        viewModelScope.launchMainCoroutine {
            // postValue hands the value to the main thread, so it works whatever dispatcher
            // launchMainCoroutine uses.
            status.postValue(FetchState.LOADING)

            val respond = ApiGateway.fetchAbout()
            if (respond.isSuccess) {
                // A successful response with null data deletes the stored About rather than
                // keeping the old content.
                val about: About? = respond.data as About?
                if (about == null) {
                    ContentRepository.deleteAbout()
                } else {
                    // Stamps the current app language onto the record before storing it.
                    about.lang = AppPrefs.lang
                    ContentRepository.replaceAbout(about)
                }
            }

            // On failure the repository is left untouched. Only the status becomes FAILED, and
            // observers keep whatever About was stored before.
            status.postValue(when (respond.isSuccess) {
                true -> FetchState.SUCCESS
                else -> FetchState.FAILED
            })
        }
    }

    fun observeAbout(owner: LifecycleOwner, command: (About?) -> Unit) {
        // The callback can receive null when the repository holds no About.
        about.observe(owner, Observer(command))
    }

    fun observeStatus(owner: LifecycleOwner, command: (FetchState?) -> Unit) {
        status.observe(owner, Observer(command))
    }

}
