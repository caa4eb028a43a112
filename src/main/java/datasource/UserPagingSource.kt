package datasource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.db.migrations.ContentRepository

/**
 * Pages of the notices stored for user [userId] (the `Notice` table, newest first); the key is
 * the offset of the page's first notice. A page shorter than asked for is the last one.
 */
class UserPagingSource(private val userId: Long) : PagingSource<Int, Any>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        val offset = params.key ?: 0
        val notices = ContentRepository.updateRange(userId, params.loadSize, offset)
        return LoadResult.Page(
            data = notices,
            prevKey = if (offset == 0) null else maxOf(0, offset - params.loadSize),
            nextKey = if (notices.size < params.loadSize) null else offset + notices.size
        )
    }

    override fun getRefreshKey(state: PagingState<Int, Any>): Int? = null
}
