package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.log.AppLogger

/**
 * Base paging source that uses id-based keys for pagination
 *
 * @property initialKey The key to start with when no key is available
 */
abstract class IdPagingSource(private val initialKey: Long) : PagingSource<Long, Any>() {

    /**
     * Returns the key for the page after the specified item
     */
    abstract fun nextKeyOf(item: Any): Long?

    /**
     * Returns the key for the page before the specified item
     */
    abstract fun prevKeyOf(item: Any): Long?

    /**
     * Fetches a page of content from the data source
     *
     * @param startKey Starting key for the page
     * @param limit Maximum number of items to fetch
     * @return List of items fetched
     */
    abstract suspend fun fetchPage(startKey: Long, limit: Int): List<Any>

    private suspend fun loadPage(id: Long, loadSize: Int): LoadResult<Long, Any> = try {
        AppLogger.logger.log("id:${id}, limit:${loadSize}")

        val loadedData = fetchPage(id, loadSize)

        AppLogger.logger.log("loaded data size:${loadedData.size}")

        // prevKey comes from the first item and nextKey from the last; an empty page yields null
        // for both, ending paging in each direction.
        val prevId = loadedData.firstOrNull()?.let { prevKeyOf(it) }
        val nextId = loadedData.lastOrNull()?.let { nextKeyOf(it) }

        AppLogger.logger.log("nextId:${nextId}, prevId:${prevId}")

        LoadResult.Page(
            data = loadedData,
            prevKey = prevId,
            nextKey = nextId
        )
    } catch (e: Exception) {
        // Any exception is returned as an error result instead of being thrown out of load.
        LoadResult.Error(e)
    }

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, Any> {

        AppLogger.logger.log("load type:${params.javaClass.simpleName}")

        // Extract the key or use initial key if none provided
        val id: Long = params.key ?: initialKey
        // Specify the limit from the params

        return loadPage(id, params.loadSize)
    }

    override fun getRefreshKey(state: PagingState<Long, Any>): Long? {
        AppLogger.logger.log("on refresh key. anchor position:${state.anchorPosition}")
        // Reloads from the last page's neighbour key and ignores anchorPosition. With no pages it
        // returns null, so load starts from initialKey.
        return state.pages.lastOrNull()?.let {
            it.prevKey ?: it.nextKey
        }
    }

    public override val jumpingSupported: Boolean get() = false

}
