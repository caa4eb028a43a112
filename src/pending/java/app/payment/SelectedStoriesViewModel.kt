/*
 * Supplies a paged stream from DefaultPageSource through a Paging Pager and delivers it to callers
 * through runCommand. Each time the pager asks, the factory returns a new source and keeps no
 * reference to it, so this view model cannot invalidate it.
 */
package app.payment

import androidx.lifecycle.ViewModel
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.viewmodel.ProducerViewModelFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import app.paging2.DefaultPageSource

class SelectedStoriesViewModel(

) : ViewModel() {
    companion object {
        fun getInstance(
            activity: androidx.fragment.app.FragmentActivity
        ): SelectedStoriesViewModel = activity.viewModelFor(
            viewModelClass = SelectedStoriesViewModel::class,
            factory = ProducerViewModelFactory {
                SelectedStoriesViewModel()
            }
        )
    }

    
    private val pagingFlow = createPagingFlow()

    private val _selectionMode = androidx.lifecycle.MutableLiveData(true)

    /**
     * Pages of 10 with a first load of 20, prefetching within 5 items of the end; keys start at 0.
     */
    private fun createPagingFlow(): Flow<PagingData<Any>> {
        return Pager(
            config = PagingConfig(
                pageSize = 10,
                prefetchDistance = 5,
                initialLoadSize = 20
            ),
            initialKey = 0,
            pagingSourceFactory = { createPagingSource() }
        ).flow
    }

    private fun createPagingSource(): PagingSource<Int, Any> {
        // The new source is returned without being stored anywhere.
        return DefaultPageSource()
    }
    
    fun runCommand(command: suspend (PagingData<Any>) -> Unit) {
        launchInLifecycleScope {
            // collectLatest cancels an unfinished command when a newer page snapshot arrives.
            pagingFlow.collectLatest(command)
        }
    }
}
