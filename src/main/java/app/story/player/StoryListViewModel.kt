package app.story.player

import androidx.lifecycle.ViewModel
import app.config.AppConfig2
import app.extensions.launchIoInLifecycleScope
import app.story.model.Story
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.module.story.data.db.StoryRepository
import data.sync.DataSyncRepository.INSTANCE as DataSyncRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

// Used by FragmentMainPage: the main page's stories row. It shows the stories kept for the
// signed-in user and fetches them from the API when created and on retry (the page's pull to
// refresh).

class StoryListViewModel : ViewModel() {

    init {
        retry()
    }

    /** The signed-in user's stories, again on each change; empty while no one is signed in. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun getStoryFlow(): Flow<List<Story>> = UserRepository.getUserDataList().flatMapLatest { user ->
        if (user == null) flowOf(emptyList()) else StoryRepository.observeStories(user.userId)
    }

    /** Fetches the stories and keeps them for the signed-in user; offline, the kept ones stay. */
    fun retry() {
        if (!AppConfig2.instance.isNetworkAvailable) return
        launchIoInLifecycleScope {
            val user = UserRepository.getUserDataList().first() ?: return@launchIoInLifecycleScope
            val respond = DataSyncRepository.syncAll()
            if (respond.isSuccess) respond.data?.let { StoryRepository.saveStories(user.userId, it) }
        }
    }
}
