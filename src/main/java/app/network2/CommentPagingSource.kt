package app.network2

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.CommentApi
import com.norletor.mahak.module.comment.model.Comment

/**
 * Pages of the comments on one target, newest first: [targetType] names the kind of target (a
 * content, a campaign ...), [targetId] the target. A page shorter than asked for is the last one.
 */
class CommentPagingSource(private val targetId: Long, private val targetType: Int) : PagingSource<Int, Comment>() {

    private val api = CommentApi()

    override fun getRefreshKey(state: PagingState<Int, Comment>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Comment> {
        val start = params.key ?: 0
        val respond = api.fetchComments(targetType, targetId, start, params.loadSize)
        if (!respond.isSuccess) {
            return LoadResult.Error(Exception(respond.errorsAsString ?: respond.message ?: "comments not loaded"))
        }
        val items = respond.data.orEmpty()
        return LoadResult.Page(
            data = items,
            prevKey = null,
            nextKey = if (items.size < params.loadSize) null else start + items.size
        )
    }
}
