package datasource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.ApiGateway
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.model.Search
import com.norletor.mahak.model.SearchRequest

/**
 * Pages of search results for [request] from the server (search); the key is the offset of the
 * page's first result. A page shorter than asked for is the last one.
 */
class SearchPagingSource(private val request: SearchRequest) : PagingSource<Int, Any>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        val offset = params.key ?: 0
        @Suppress("UNCHECKED_CAST")
        val respond = ApiGateway.search(request.id, request.type, request.query, params.loadSize, offset) as Respond<List<Search>>
        if (!respond.isSuccess) return LoadResult.Error(IllegalStateException(respond.message))
        val items = respond.data.orEmpty()
        return LoadResult.Page(
            data = items,
            prevKey = if (offset == 0) null else maxOf(0, offset - params.loadSize),
            nextKey = if (items.size < params.loadSize) null else offset + items.size
        )
    }

    override fun getRefreshKey(state: PagingState<Int, Any>): Int? = null
}
