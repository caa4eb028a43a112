/*
 * Exposes a paged list for the profile identified by userId. It is backed by a MergedListLoader
 * source and a PageSyncSource remote mediator, and both receive the current user's id and the
 * profile id. The list is rebuilt whenever the latest user data emits. loadPage offers a separate
 * one-off fetch through ContentApi and hands the result to a callback.
 */
package app.content.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import app.content.remote.ContentApi
import app.content2.MergedListLoader
import app.content2.PageSyncSource
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.UserData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserPageViewModel(private val userId: Long) : ViewModel() {

    private val userLive = UserRepository.getLatestUserData()
    /**
     * Declared after userLive because buildData reads userLive while the object is being
     * constructed.
     */
    private val items: LiveData<PagingData<Any>> = buildData()

    companion object {

        // The opt-in is needed because Pager's remoteMediator parameter is experimental. With no
        // user data, the viewer id falls back to 0L for both mediator and source. Pages hold 15
        // items, the first load holds 20, and prefetch starts within 8 items of an edge.
        @OptIn(ExperimentalPagingApi::class)
        private fun createFlow(viewModel: UserPageViewModel, data: UserData?)
        : LiveData<PagingData<Any>> {
            val config = PagingConfig(
                pageSize = 15,
                prefetchDistance = 8,
                initialLoadSize = 20)
            val pager = Pager(
                config = config,
                initialKey = 0,
                remoteMediator = PageSyncSource(data?.userId ?: 0L, viewModel.userId),
                pagingSourceFactory = { createSource(data, viewModel) }
                )
            return pager.flow
                .cachedIn(viewModel.viewModelScope)
                .asLiveData()
        }

        // Paging does not allow an invalidated PagingSource to be reused, so each factory call
        // builds a new MergedListLoader.
        private fun createSource(data: UserData?, viewModel: UserPageViewModel): PagingSource<Int, Any> {
            return MergedListLoader(data?.userId ?: 0L, viewModel.userId)
        }

        fun get(activity: FragmentActivity, userId: Long,)
        : UserPageViewModel {
            val factory = ProducerViewModelFactory {
                UserPageViewModel(
                    userId = userId,
                )
            }
            return activity.viewModelFor(UserPageViewModel::class, factory)
        }
    }

    private fun buildData(): LiveData<PagingData<Any>> {
        // Each user emission creates a new Pager, dropping the old one together with its cached
        // pages.
        return userLive.switchMap{
            createFlow(this, it as UserData?)
        }
    }
    /**
     * The callback runs on the main thread with respond.data only after fetchSecondary returns. No
     * failure is caught here, so if the fetch throws, the callback is never called.
     */
    fun loadPage(target: Long, page: Int, callback: (Any?) -> Unit) {
        launchInLifecycleScope {
            val respond = ContentApi.fetchSecondary(target, page)
            withContext(Dispatchers.Main) {
                callback(respond.data)
            }
        }
    }

    /**
     * Observing items activates the user LiveData and the pager. Nothing loads until there is an
     * active observer.
     */
    fun observeItems(owner: LifecycleOwner, command: (PagingData<Any>) -> Unit) {
        items.observe(owner, command)
    }
}
