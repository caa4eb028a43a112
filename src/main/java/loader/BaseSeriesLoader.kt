package loader

import androidx.paging.PagingSource
import androidx.paging.PagingState

/**
 * A PagingSource keyed by offset: each page is [load] (limit, offset) of the rows; the next page
 * starts after the rows returned, and an empty page ends the list.
 */
abstract class BaseSeriesLoader<T : Any>(private val initialPage: Int = 0) : PagingSource<Int, T>() {

    abstract suspend fun load(limit: Int, offset: Int): List<*>

    @Suppress("UNCHECKED_CAST")
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        val offset = params.key ?: initialPage
        return try {
            val rows = load(params.loadSize, offset).filterNotNull() as List<T>
            LoadResult.Page(rows, if (offset == initialPage) null else maxOf(initialPage, offset - params.loadSize),
                if (rows.isEmpty()) null else offset + rows.size)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, T>): Int? = null
}
