package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase

/**
 * Pages through rows of a Room database by limit and offset, starting at [initialOffset]. When one
 * of [tables] changes, the source invalidates itself, so the pager loads a fresh one.
 */
abstract class RoomPagingSource<T : Any>(
    db: RoomDatabase,
    private val initialOffset: Int,
    vararg tables: String
) : PagingSource<Int, T>() {

    abstract suspend fun loadItems(limit: Int, offset: Int): List<T>

    abstract suspend fun countItems(): Int

    private val observer = object : InvalidationTracker.Observer(arrayOf(*tables)) {
        override fun onInvalidated(tables: Set<String>) = invalidate()
    }

    init {
        db.invalidationTracker.addObserver(observer)
        registerInvalidatedCallback { db.invalidationTracker.removeObserver(observer) }
    }

    override fun getRefreshKey(state: PagingState<Int, T>): Int? =
        state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        val offset = params.key ?: initialOffset
        val items = loadItems(params.loadSize, offset)
        val next = offset + items.size
        return LoadResult.Page(
            data = items,
            prevKey = if (offset <= 0) null else maxOf(0, offset - params.loadSize),
            nextKey = if (items.isEmpty() || next >= countItems()) null else next
        )
    }
}
