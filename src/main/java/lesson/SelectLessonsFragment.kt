/*
 * Feeds the lesson picker a paged list that follows the signed-in account. Each time the account
 * LiveData emits, a new Pager is built for that user and page, so a change of account restarts
 * paging from the first page.
 */
package lesson

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.switchMap
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.school.data.db.SchoolRepository
import paging.RemoveLinksOp
import school.model.Lesson
import select.SelectItemsFragment

// Used by ActivitySelectPageContents.

/** The picker's tab of the page's lessons: paged from the server through RemoveLinksOp, as the slide and content tabs are. */
class SelectLessonsFragment : SelectItemsFragment<Lesson, LiveData<PagingData<Any>>>() {
    override val actionId = Action.LESSON.id
    @OptIn(ExperimentalPagingApi::class)
    override fun createViewModel(activity: FragmentActivity, pageId: Long) = UserRepository.getAccountsLiveData().switchMap { account ->
        val userId = account?.userId ?: 0L
        // Pages hold 15 rows, and the next page loads once 5 unshown rows remain. Key 0 starts the
        // list, and RemoveLinksOp is the remote mediator.
        Pager(PagingConfig(pageSize = 15, prefetchDistance = 5, initialLoadSize = 15), 0, RemoveLinksOp(userId, pageId)) {
            SchoolRepository.reportPagingSource(userId, pageId)
        }.flow.cachedIn(lifecycleScope).asLiveData()
    }
    @Suppress("UNCHECKED_CAST")
    override fun observeItems(viewModel: LiveData<PagingData<Any>>, owner: LifecycleOwner, onData: (PagingData<Lesson>) -> Unit) =
        viewModel.observe(owner) { onData(it as PagingData<Lesson>) }
}
