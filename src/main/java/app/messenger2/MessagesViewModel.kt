/*
 * Serves one user's paged MessageLast list as LiveData that is rebuilt whenever the page or the
 * search query changes. The page LiveData is switched first and the query LiveData inside it. A
 * page change therefore rebuilds the query branch, which emits at once because the query LiveData
 * always holds a value. An empty or null query pages the repository with ItemSyncOp as remote
 * mediator, and any other query pages a repository search without one. loadMessages runs apart
 * from paging: it fetches a page remotely and inserts the result into the repository.
 */
package app.messenger2

import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.sync3.ItemSyncOp
import app.remote.SchoolLastMessagesRemote as UploadGateway
import app.viewmodel.ProducerViewModelFactory
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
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
import androidx.paging.map
import com.norletor.mahak.module.messenger.data.db.MessengerRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import messenger.model.MessageLast

class MessagesViewModel(val userId: Long) : ViewModel() {
    /**
     * Starts at 1 and is only set from setPage's non-null Int, so the page!! calls below always
     * see a value.
     */
    private val pageLiveData = MutableLiveData(1)
    private val queryLiveData = MutableLiveData<String?>(null)
    /**
     * Must stay after both LiveData fields, because building it reads pageLiveData during
     * construction.
     */
    private val pagedList = createPagedList()

    fun loadMessages(){
        launchInLifecycleScope {
            val client = UploadGateway
            val id = userId
            val page = pageLiveData.value!!
            // Asks for the current page for this user; the last argument, 150, equals the pager's
            // initialLoadSize.
            val respond = client.queryItems(id, page, 0, 150)
            if(respond.isSuccess){
                val items = respond.data
                if (items != null) {
                    items.forEach {
                        // Each returned item is stamped with this view model's userId before it is
                        // stored.
                        it.classId = userId
                    }
                    MessengerRepository.insertMessages(items)
                }
            }
        }
    }

    fun setQuery(query: String){
        // Setting value must happen on the main thread, and the same holds for setPage.
        queryLiveData.value = query
    }

    fun setPage(page: Int) {
        pageLiveData.value = page
    }

    fun observe(observer: LifecycleOwner, callback: (PagingData<MessageLast>) -> Unit) {
        pagedList.observe(observer, callback)
    }

    private fun createPagedList(): LiveData<PagingData<MessageLast>> {
        // Pages hold 15 items, the first load fetches 150, and the next page is requested once 8
        // items remain beyond the visible range.
        val pagingOptions = PagingConfig(pageSize = 15,
            prefetchDistance = 8,
            initialLoadSize = 150)
        return pageLiveData.switchMap {
            pagedForQuery(pagingOptions, it)
        }
    }

    private fun pagedForQuery(pagingOptions: PagingConfig, page: Int?): LiveData<PagingData<MessageLast>> {
        return queryLiveData.switchMap {
            buildPagedData(pagingOptions, page, it)
        }
    }

    @OptIn(ExperimentalPagingApi::class)
    private fun buildPagedData(pagingOptions: PagingConfig, page: Int?, keyword: String?): LiveData<PagingData<MessageLast>> {
        // Null and empty keywords both take the mediator branch; only a non-empty keyword
        // searches.
        return if(keyword.isNullOrEmpty()){
            val param = ItemSyncOp(userId, page!!)
            val pagerFlow = Pager(
                config = pagingOptions,
                initialKey = 0,
                remoteMediator = param,
                pagingSourceFactory = {
                    loadPage(page)
                }
            ).flow
            // Every item's time label is refreshed on each emission. Caching in viewModelScope
            // lets observers share the loaded pages until the view model is cleared.
            val result = MappedFlow(pagerFlow)
            result.cachedIn(viewModelScope).asLiveData()
        } else {
            val pagerFlow = Pager(
                config = pagingOptions,
                initialKey = 0,
                pagingSourceFactory = {
                    searchPage(page, keyword)
                }
            ).flow
            // Search results get the same time-label pass and the same caching as the unfiltered
            // branch.
            val result = FilteredFlow(pagerFlow)
            result.cachedIn(viewModelScope).asLiveData()
        }
    }

    private fun loadPage(page: Int?): PagingSource<Int, MessageLast> {
        return MessengerRepository.observeMessagesByType(userId, page!!)
    }

    private fun searchPage(page: Int?, keyword: String): PagingSource<Int, MessageLast> {
        return MessengerRepository.searchMessages(userId, page!!, keyword)
    }

    companion object Factory {
        fun getOrCreate(activity: FragmentActivity, userId: Long): MessagesViewModel {
            // The factory builds the instance with the given userId, and viewModelFor receives
            // that factory.
            val factory = ProducerViewModelFactory {
                create(userId)
            }
            return viewModelFor(activity, MessagesViewModel::class, factory)
        }

        private fun create(userId: Long) = MessagesViewModel(userId)
    }

    private class MappedFlow(private val upstream: Flow<PagingData<MessageLast>>): Flow<PagingData<MessageLast>> {
        override suspend fun collect(collector: FlowCollector<PagingData<MessageLast>>) {
            upstream.collect(MappedCollector(collector))
        }

        private class MappedCollector(private val downstream: FlowCollector<PagingData<MessageLast>>) : FlowCollector<PagingData<MessageLast>> {
            override suspend fun emit(value: PagingData<MessageLast>) {
                // Calls updateTimeLabel on each item in place and passes the same object on, so
                // the mapped PagingData holds the original items.
                downstream.emit(value.map {
                    it.updateTimeLabel()
                    it
                })
            }
        }
    }

    private class FilteredFlow(private val upstream: Flow<PagingData<MessageLast>>): Flow<PagingData<MessageLast>> {
        override suspend fun collect(collector: FlowCollector<PagingData<MessageLast>>) {
            upstream.collect(FilteredCollector(collector))
        }

        private class FilteredCollector(private val downstream: FlowCollector<PagingData<MessageLast>>) : FlowCollector<PagingData<MessageLast>> {
            override suspend fun emit(value: PagingData<MessageLast>) {
                downstream.emit(value.map {
                    it.updateTimeLabel()
                    it
                })
            }
        }
    }

}
