/*
 * Serves a paged list for one book to a screen, and can also fetch single pages on demand. Each
 * refreshTrigger value builds a fresh Pager that starts at startPosition and draws its pages from
 * a FallbackPageFetcher. That stream is cached in the ViewModel's scope and deduplicated before
 * observers see it. fetchPage calls ContentApi on its own and hands the data back on the main
 * thread.
 */
package app.content.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import androidx.paging.liveData
import app.base.BaseViewModel
import app.content.remote.ContentApi
import app.content2.FallbackPageFetcher
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.log.AppLogger
import app.viewmodel.ProducerViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PagedContentViewModel(private val bookId: Long, private val loadFromStart: Boolean, private val startPosition: Int) : BaseViewModel() {

    private val refreshTrigger = MutableLiveData(true)
    private val pagedListLiveData = createPagedListLiveData()


    // region : Data Loading

    private fun createPagedListLiveData(): LiveData<PagingData<Any>> {
        // Pages hold 10 items, and the next load starts when the reader comes within 2 items of a
        // loaded edge.
        val config = PagingConfig(pageSize = 10, prefetchDistance = 2)
        return refreshTrigger.switchMap { refresh ->
            AppLogger.log("init paged list with position: $startPosition")
            // startPosition is the Pager's initial key, so the first load begins there; the Pager
            // calls the factory lambda again for each new PagingSource it needs.
            Pager(config, startPosition) { createDataSource() }.liveData
                .cachedIn(this@PagedContentViewModel)
                .distinctUntilChanged()
        }
    }

    /**
     * Works apart from the paged list; the callback receives respond.data, which may be null, on
     * Dispatchers.Main.
     */
    fun fetchPage(pageId: Long, page: Int, callback: (Any?) -> Unit) {
        launchInLifecycleScope {
            val respond = ContentApi.fetchPrimary(pageId, page)

            withContext(Dispatchers.Main) {
                callback(respond.data)
            }
        }
    }

    fun observePagedList(owner: LifecycleOwner, command: (PagingData<Any>) -> Unit) {
        pagedListLiveData.observe(owner, {
            command(it)
        })
    }

    private fun createDataSource(): PagingSource<Int, Any> {
        // An unchecked cast makes the fetcher fit the Pager's PagingSource<Int, Any> type.
        @Suppress("UNCHECKED_CAST")
        return FallbackPageFetcher(this.bookId, loadFromStart) as PagingSource<Int, Any>
    }

    // endregion : Data Loading

    companion object {
        /**
         * The factory lambda builds a new instance only when viewModelFor asks it to, and passes
         * these arguments through.
         */
        fun obtain(
            activity: FragmentActivity,
            bookId: Long,
            loadFromStart: Boolean,
            startPosition: Int
        ): PagedContentViewModel {
            val factory =
                ProducerViewModelFactory {
                    create(bookId, loadFromStart, startPosition)
                }
            return activity.viewModelFor(PagedContentViewModel::class, factory)
        }

        private fun create(bookId: Long, loadFromStart: Boolean, startPosition: Int): PagedContentViewModel {
            return PagedContentViewModel(bookId, loadFromStart, startPosition)
        }
    }
}
