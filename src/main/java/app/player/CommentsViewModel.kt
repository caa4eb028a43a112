package app.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import app.api.CourseApi
import app.certificate.model.Comment2
import app.config.AppConfig
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.network.NetworkException
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.FetchState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

// Used by ActivityLmsComments and CommentsScreen: a course's comments, page by page from the
// server, and the posting of a comment or a reply.
class CommentsViewModel(val courseId: Long) : ViewModel() {

    private val postState = MutableStateFlow<FetchState>(FetchState.Idle())
    private var source: CommentsSource? = null

    private val pages: Flow<PagingData<Comment2>> =
        Pager(PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false)) {
            CommentsSource(courseId).also { source = it }
        }.flow.cachedIn(viewModelScope)

    /** The course's comments, page by page. */
    fun comments(): Flow<PagingData<Comment2>> = pages

    /** The state of the last post. */
    fun fetchState(): Flow<FetchState> = postState.asStateFlow()

    /** Posts [text] as a comment on the course, or as a reply to [replyTo]; the list reloads once it is in. */
    fun postComment(text: String, replyTo: Comment2.ReplyTo?) {
        if (!AppConfig.isNetworkAvailable()) {
            postState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            postState.value = FetchState.Loading()
            val res = CourseApi.updateCourseField(courseId, text, replyTo?.id)
            postState.value = if (res.isSuccess) FetchState.Success() else FetchState.Error(res.message, res.errorsAsString)
            if (res.isSuccess) source?.invalidate()
        }
    }

    /** Pages of comments, keyed by their offset. */
    private class CommentsSource(private val courseId: Long) : PagingSource<Int, Comment2>() {
        override fun getRefreshKey(state: PagingState<Int, Comment2>): Int? = null

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Comment2> {
            if (!AppConfig.isNetworkAvailable()) return LoadResult.Error(NetworkException())
            val offset = params.key ?: 0
            val res = CourseApi.fetchPagedCertificates(courseId, offset, params.loadSize)
            if (!res.isSuccess) return LoadResult.Error(Exception(res.message))
            val items = res.data.orEmpty()
            return LoadResult.Page(
                data = items,
                prevKey = null,
                nextKey = if (items.size < params.loadSize) null else offset + items.size,
            )
        }
    }

    companion object {
        private const val PAGE_SIZE = 20

        fun create(owner: ViewModelStoreOwner, courseId: Long): CommentsViewModel =
            owner.viewModelFor(CommentsViewModel::class, ProducerViewModelFactory { CommentsViewModel(courseId) })
    }
}
