/*
 * Exposes to lifecycle observers a paged list of painting metadata for one content id, together
 * with the chosen view size and the latest user data. refreshTrigger feeds a switchMap that builds
 * a new Pager over ExpiringPageFetcher on each refresh. Results are cached in the view model, and
 * repeated emissions are filtered out. loadPage fetches a rating separately and hands it back on
 * the main thread.
 */
package app.content.viewmodel

import app.log.AppLogger
import app.base.BaseViewModel
import app.content.model2.Metadata as Content
import app.content.model2.PaintingData
import app.content.remote.RateApi
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.core.data.model.UserData
import app.content2.ExpiringPageFetcher
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.viewmodel.ProducerViewModelFactory
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import androidx.paging.liveData
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import com.norletor.mahak.core.data.db.user.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PaintingsViewModel(
    private val contentId: Long,
    private val refresh: Boolean,
    private val pageSize: Int,
    private val viewType: PaintingData.Size2
) : BaseViewModel() {

    /**
     * Starts as true, so the first request is built as soon as requestData is observed.
     */
    private val refreshTrigger = MutableLiveData(true)
    private val viewTypeState = MutableLiveData(viewType)

    private val userData = UserRepository.instance.getLatestUserData()
    private val requestData = buildRequest()

    private fun buildRequest(): LiveData<PagingData<Content>> {
        // Pages of 10 items, with the next load starting when the list is 5 items from its end.
        val options = PagingConfig(10, 5)
        return refreshTrigger.switchMap {
            buildPagedData(options, this, it)
        }
    }

    fun loadPage(id: Long, page: Int, callback: (Rate?) -> Unit) {
        launchInLifecycleScope {
            val remoteResult = RateApi.rate(3,
                id, page
            )
            // The callback runs on the main thread and receives null when the response carries no
            // data.
            withContext(Dispatchers.Main) {
                callback(remoteResult.data)
            }
        }
    }

    /**
     * Setting the same value still emits, so every call makes switchMap build a new pager.
     */
    fun refresh() {
        refreshTrigger.value = true
    }

    fun setViewType(viewType: PaintingData.Size2) {
        // Equal values are skipped, so observers are not notified when the size has not changed.
        if (viewTypeState.value != viewType) {
            viewTypeState.value = viewType
        }
    }

    fun observeViewType(owner: LifecycleOwner, command: (PaintingData.Size2) -> Unit) {
        viewTypeState.observe(owner, command)
    }

    fun observeRequest(owner: LifecycleOwner, command: (PagingData<Content>) -> Unit) {
        requestData.observe(owner, command)
    }

    fun observeUser(owner: LifecycleOwner, command: (UserData?) -> Unit) {
        userData.observe(owner, command)
    }

    companion object {

        private fun buildPagedData(
            options: PagingConfig, viewModel: PaintingsViewModel, refreshed: Boolean?
        ): LiveData<PagingData<Content>> {

            AppLogger.d("refreshed request")

            // pageSize is used as the pager's initial key
            val pager = Pager(options, viewModel.pageSize) {
                createDataSource(viewModel)
            }
            // cachedIn keeps loaded pages in the view model's scope across observer changes, and
            // distinctUntilChanged drops an emission equal to the one before it.
            return pager.liveData.cachedIn(viewModel).distinctUntilChanged()
        }

        private fun createDataSource(viewModel: PaintingsViewModel): PagingSource<Int, Content> {
            // Every new pager gets its own source, built from the same content id and refresh
            // flag.
            return ExpiringPageFetcher(viewModel.contentId, viewModel.refresh)
        }

        fun obtain(
            activity: FragmentActivity,
            contentId: Long,
            refresh: Boolean,
            pageSize: Int,
            viewType: PaintingData.Size2
        ): PaintingsViewModel {
            val producer = ProducerViewModelFactory {
                createInstance(contentId, refresh, pageSize, viewType)
            }
            return activity.viewModelFor(PaintingsViewModel::class, producer)
        }

        private fun createInstance(
            contentId: Long,
            refresh: Boolean,
            pageSize: Int,
            viewType: PaintingData.Size2
        ): PaintingsViewModel {
            return PaintingsViewModel(contentId, refresh, pageSize, viewType)
        }
    }
}
