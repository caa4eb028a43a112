/*
 * View model for one story, identified by an id and a slug, which it builds through a factory that
 * captures both values. load fetches the story's status from the server and gives the reply to the
 * caller on the main thread. Only after a successful fetch does it run ContentMarker.
 */
package app.content.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.viewmodel.ProducerViewModelFactory
import app.extensions.launchMainCoroutine
import app.extensions.viewModelFor
import app.content.remote.ContentApi
import app.sync.ContentMarker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.norletor.mahak.core.data.model.Respond

class StoryViewModel(
    val storyId: Long,
    val slug: String
) : ViewModel() {

    companion object Factory {

        private fun newInstance(storyId: Long, slug: String): StoryViewModel {
            return StoryViewModel(storyId, slug)
        }

        fun get(activity: FragmentActivity, storyId: Long, slug: String): StoryViewModel {
            // The producer lambda captures storyId and slug, so the factory can build a view model
            // that needs constructor arguments.
            val factory = ProducerViewModelFactory {
                newInstance(storyId, slug)
            }
            return activity.viewModelFor(StoryViewModel::class, factory)
        }
    }

    fun load(status: String?, callback: (Respond<Any?>) -> Unit) {
        viewModelScope.launchMainCoroutine {
            val respond = ContentApi.fetchStatus(storyId, slug, status)
            // The caller receives the reply on the main thread before any marking starts.
            withContext(Dispatchers.Main) {
                callback(respond)
            }

            // Marking follows only a successful fetch, and only once the callback has returned.
            if (respond.isSuccess) { //need to mark
                ContentMarker().invoke()
            }
        }
    }
}
