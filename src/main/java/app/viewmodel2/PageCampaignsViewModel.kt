/*
 * Serves one page's campaigns as paged data for the current account and deletes campaigns from it.
 * The pager is rebuilt on each account emission and is shown through observeSchool. deleteCampaign
 * calls the remote service first, changes local data only on success, and then reports back on the
 * main context.
 */
package app.viewmodel2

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
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.pageload.PageElementsLoader
import app.remote.ServiceGateway
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.school.data.db.SchoolRepository
import paging.DeleteRecordsOp

class PageCampaignsViewModel(val pageId: Long) : ViewModel() {
    companion object {
        fun obtain(
            activity: FragmentActivity,
            pageId: Long
        ):
                PageCampaignsViewModel {
            val factory = ProducerViewModelFactory {
                PageCampaignsViewModel(
                    pageId
                )
            }
            val model = activity.viewModelFor(PageCampaignsViewModel::class, factory)
            return model
        }
    }

    private val schoolLiveData = buildSchoolLiveData()

    @OptIn(ExperimentalPagingApi::class)
    private fun buildSchoolLiveData() = run {
        // Pages hold 15 items, the first load also takes 15, and the next page is requested once
        // the list is 5 items from its end.
        val pagingConfig = PagingConfig(pageSize = 15, prefetchDistance = 5, initialLoadSize = 15)
        // switchMap drops the previous account's pager. A null account uses userId 0L. The pager
        // starts at key 0, and DeleteRecordsOp is its remote mediator.
        UserRepository.getAccountsLiveData().switchMap { account ->
            val userId = account?.userId ?: 0L
            (
                    Pager(pagingConfig, 0, DeleteRecordsOp(userId, pageId)) {
                        SchoolRepository.getPagingSource(userId, pageId)

                    }.flow.cachedIn(viewModelScope).asLiveData()
                    )
        }
    }

    fun deleteCampaign(itemId: Long, callback: (Respond<Any?>) -> Unit) {
        launchInLifecycleScope {
            val respond =
                ServiceGateway.deleteCampaign(
                    pageId, itemId
                )

            // If the call fails, local data stays unchanged, but the callback still receives the
            // failed respond.
            if (respond.isSuccess) {
                val userId = UserRepository.deleteAccount()
                SchoolRepository.deleteItem(
                    userId, pageId, itemId
                )
                PageElementsLoader(userId, pageId).getPageElements()
            }
            withMainContext { callback(respond) }
        }

    }

    fun observeSchool(owner: LifecycleOwner, command: (PagingData<*>?) -> Unit) {
        schoolLiveData.observe(owner, command)
    }

}
