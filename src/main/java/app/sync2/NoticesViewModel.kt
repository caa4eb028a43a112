/*
 * Exposes paged notices for the current user as a flow of pager flows, where each user emitted by
 * UserRepository yields a fresh Pager over UserPagingSource for that user's id. Screens subscribe
 * through observeNotices, which passes each inner paging flow to the caller's command, tied to the
 * owner's lifecycle.
 */
package app.sync2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.UserData
import datasource.UserPagingSource
import app.extensions.launchCommandForOwner
import app.extensions.viewModelFor
import app.viewmodel.ProducerViewModelFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

class NoticesViewModel : ViewModel() {

    companion object {
        fun get(activity: FragmentActivity) = ProducerViewModelFactory { create() }
            .let { activity.viewModelFor(NoticesViewModel::class, factory = it) }

        private fun create() = NoticesViewModel()
    }

    private val userDataSource : Flow<UserData?> = UserRepository
        .getUserDataList()

    /**
     * This must stay after userDataSource, which createPagedNotices reads during construction.
     */
    private val pagedNotices : Flow<Flow<PagingData<Any>>> = createPagedNotices()

    /**
     * Pages hold 30 items, the first load also fetches 30, and the next page is requested once the
     * list is within 8 items of its loaded end.
     */
    private fun createPagedNotices() : Flow<Flow<PagingData<Any>>> {
        val pagingOptions =
            PagingConfig(
                pageSize = 30,
                prefetchDistance = 8,
                initialLoadSize = 30
            )

        // A null user maps to emptyFlow, so nothing is emitted and collectors keep the pager they
        // last received; a non-null user emits exactly one new pager flow, starting at key 0.
        return userDataSource.flatMapLatest {
            if (it == null) {
                emptyFlow()
            } else {
                flowOf(
                    Pager(pagingOptions, 0) { UserPagingSource(it.userId) }.flow
                )
            }
        }
    }

    fun observeNotices(owner: LifecycleOwner, command: (Flow<PagingData<Any>>) -> Unit) {
        this.pagedNotices.launchCommandForOwner(owner, command)
    }
}
