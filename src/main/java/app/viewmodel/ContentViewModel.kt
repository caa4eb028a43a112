/*
 * Pages one class page's contents and deletes single items. The paged data is rebuilt each time
 * the account LiveData emits, through switchMap, and cached in viewModelScope; observeResult hands
 * each PagingData to the caller. deleteContent asks the server first and touches the local
 * repository only when it succeeds.
 */
package app.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.content.model2.Content
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.remote.ServiceGateway
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.school.data.db.SchoolRepository
import paging.MarkReadOp

/**
 * The contents of one class page (written from its caller, the class management contents tab):
 * paged from the server through MarkReadOp, and deleted one by one.
 */
class ContentViewModel(val pageId: Long) : ViewModel() {
    companion object FACTORY {
        fun get(activity: FragmentActivity, pageId: Long): ContentViewModel =
            activity.viewModelFor(ContentViewModel::class, ProducerViewModelFactory { ContentViewModel(pageId) })
    }

    @OptIn(ExperimentalPagingApi::class)
    private val contents = UserRepository.getAccountsLiveData().switchMap { account ->
        val userId = account?.userId ?: 0L
        // A missing account pages with user id 0. Pages hold 15 items, the first load is 15, and
        // the next page is requested 5 items before the end; 0 is the initial key and MarkReadOp
        // is the remote mediator.
        Pager(PagingConfig(pageSize = 15, prefetchDistance = 5, initialLoadSize = 15), 0, MarkReadOp(userId, pageId)) {
            // The factory runs for each new generation, so every invalidation gets a fresh paging
            // source.
            SchoolRepository.getContentPagingSource(userId, pageId)
        }.flow.cachedIn(viewModelScope).asLiveData()
    }

    /** The callback runs on the main thread whether or not the server deleted it. */
    @Suppress("UNCHECKED_CAST")
    fun deleteContent(id: Long, callback: (Respond<Any?>) -> Unit) {
        launchInLifecycleScope {
            val respond = ServiceGateway.deleteContent(pageId, id)
            // The local copy is removed only after the server reports success.
            if (respond.isSuccess) SchoolRepository.deleteContent(UserRepository.deleteAccount(), pageId, id)
            // The cast lets the callback take any answer type.
            withMainContext { callback(respond as Respond<Any?>) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun observeResult(owner: LifecycleOwner, command: (PagingData<Content>) -> Unit) {
        // Unchecked cast: each emission comes from the pager above.
        contents.observe(owner) { command(it as PagingData<Content>) }
    }
}
