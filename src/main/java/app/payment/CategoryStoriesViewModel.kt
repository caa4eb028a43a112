/*
 * Provides a paged stream of items for one category id through a Paging Pager whose source factory
 * records each new SubscriptionPageSource. refresh invalidates the recorded source so the pager
 * builds a fresh one. Callers receive pages by handing a suspend command to runCommand, which
 * collects the shared flow in a lifecycle scope.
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
import app.paging2.SubscriptionPageSource

/**
 * categoryId is passed to every SubscriptionPageSource the pager creates.
 */
class CategoryStoriesViewModel(private val categoryId: Int) : ViewModel() {

    companion object {
        /**
         * categoryId falls back to 0 when the caller gives none.
         */
        fun getInstance(activity: androidx.fragment.app.FragmentActivity, categoryId: Int = 0): CategoryStoriesViewModel {
            return activity.viewModelFor(
                viewModelClass = CategoryStoriesViewModel::class,
                factory = ProducerViewModelFactory { CategoryStoriesViewModel(categoryId) }
            )
        }
    }

    private val _refreshTrigger = androidx.lifecycle.MutableLiveData(true)

    /**
     * Holds the most recently created source; it stays null until the pager first asks for one.
     */
    private var currentSource: PagingSource<Int, Any>? = null
    
    private val pagingFlow = createPagingFlow()

    /**
     * Pages hold 10 items, the first load asks for 20, and the next page is fetched once the
     * reader is within 5 items of the loaded end; keys start at 0.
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
        // The new source is stored before it is returned, so refresh always targets the live one.
        return SubscriptionPageSource(categoryId).also { currentSource = it }
    }

    fun refresh() {
        _refreshTrigger.value = true
        // Invalidation makes the pager call the factory again; the safe call skips it before any
        // source exists.
        currentSource?.invalidate()
    }
    
    fun runCommand(command: suspend (PagingData<Any>) -> Unit) {
        launchInLifecycleScope {
            // collectLatest cancels a still-running command as soon as newer PagingData arrives.
            pagingFlow.collectLatest(command)
        }
    }
}
