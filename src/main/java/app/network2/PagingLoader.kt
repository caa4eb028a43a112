package app.network2

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.paging.RemoteMediator.MediatorResult
import com.norletor.mahak.core.data.model.Respond
import app.log.AppLogger
import java.io.IOException

/**
 * Abstract class that hides the prev/next/refresh keys and internal state
 * of list loading.
 *
 * Uses limit/offset (skip) pagination instead of page numbers.
 * The [initialOffset] param is the starting skip value (default 0).
 *
 * @param initialOffset Starting offset for skip-based pagination (default 0)
 */
@OptIn(ExperimentalPagingApi::class)
abstract class PagingLoader<T : Any>(private val initialOffset: Int = 0) : RemoteMediator<Int, T>() {

    /** Key to load when scrolling downward. Null means we've reached the end. */
    private var appendKey: Int? = null

    /** Key to load when scrolling upward (PREPEND). Null means we're at the start. */
    private var prependKey: Int? = null

    /** Current offset used for the fetch call. Tracked across append/prepend/refresh. */
    private var currentOffset: Int = initialOffset

    /**
     * Fetch a single page from the API.
     *
     * @param limit  Page size (initialLoadSize for refresh, pageSize for append/prepend)
     * @param offset Skip value (offset into the dataset)
     * @return [Respond] containing 0 or more items
     */
    abstract suspend fun fetchPage(limit: Int, offset: Int): Respond<Any?>


    /**
     * Called when first batch of data loaded into memory.
     * @param total Total items count this [Respond] receives
     * @param items List of items this [Respond] receives
     */
    abstract suspend fun onRefreshLoaded(total: Int, items: List<*>)

    /**
     * Called when any paging that isn't first batch resolved.
     * @param total Total items count this [Respond] receives
     * @param items List of items this [Respond] receives
     */
    abstract suspend fun onPageLoaded(total: Int, items: List<*>)

    /**
     * Called with every non-empty page before the listeners are notified.
     * @param items List of items this [Respond] receives
     */
    abstract suspend fun cacheItems(items: List<*>)


    /**
     * Load the items for the given position.
     *
     * @param loadType   REFRESH, APPEND, or PREPEND
     * @param state      Current paging state, contains anchorPosition and config
     * @return [MediatorResult.Success] with the end-of-pagination flag,
     *         or [MediatorResult.Error] on failure
     *
     * @see androidx.paging.PagingState.anchorPosition
     */
    override suspend fun load(loadType: LoadType, state: PagingState<Int, T>): MediatorResult {
        // Any throwable from fetching, casting or the callbacks becomes MediatorResult.Error
        // instead of escaping.
        return try {
            val anchorPosition = state.anchorPosition
            val totalPages = state.pages.size

            AppLogger.logger.debug("load type:${loadType} anchor position:${anchorPosition} page item size:${totalPages}")

            // Determine limit and offset based on load type
            val limit: Int
            when (loadType) {
                LoadType.REFRESH -> {
                    // Refresh drops the tracked position and restarts from initialOffset with the
                    // initial load size.
                    currentOffset = initialOffset
                    limit = state.config.initialLoadSize
                }
                LoadType.APPEND -> {
                    // A null key means no earlier load set one or the last page came back short,
                    // so nothing is fetched.
                    val nextOffset = appendKey
                        ?: return MediatorResult.Success(endOfPaginationReached = true)
                    currentOffset = nextOffset
                    limit = state.config.pageSize
                }
                LoadType.PREPEND -> {
                    val prevOffset = prependKey
                        ?: return MediatorResult.Success(endOfPaginationReached = true)
                    // Clamps at zero and shrinks the limit so the page ends right before
                    // prevOffset: prevOffset 15 with pageSize 20 gives offset 0, limit 15;
                    // prevOffset 50 gives offset 30, limit 20.
                    currentOffset = maxOf(0, prevOffset - state.config.pageSize)
                    limit = if (prevOffset < state.config.pageSize) prevOffset
                        else state.config.pageSize
                }
            }
            AppLogger.logger.debug("fetching data with limit:${limit}, offset:${currentOffset}")

            // Fetch the page from the API
            val result = fetchPage(limit, currentOffset)

            if (!result.isSuccess) {
                // Thrown so the catch below turns it into MediatorResult.Error.
                throw IOException(result.message ?: "Server error")
            }

            // A null payload counts as zero items.
            val itemSize = (result.data as List<*>?)?.size ?: 0
            AppLogger.logger.debug("fetched data size:${itemSize}")

            // Update offset/append/prepend keys for the next load
            // appendKey advances forward; prependKey retreats upward
            appendKey = when (loadType) {
                // Outside prepend, a page shorter than limit ends appending; a full page at offset
                // 40 with limit 20 sets the key to 60.
                LoadType.PREPEND -> currentOffset + itemSize
                else -> if (itemSize < limit) null else currentOffset + itemSize
            }
            prependKey = when (loadType) {
                // Prepending stops at offset 0 or on an empty page; other loads allow it whenever
                // they started past 0.
                LoadType.PREPEND -> if (currentOffset > 0 && itemSize != 0) currentOffset else null
                else -> if (currentOffset > 0) currentOffset else null
            }

            // Cache locally + notify listeners
            if (itemSize > 0 ) {
                // itemSize above zero implies data is a non-null list.
                val items = result.data!! as List<*>
                cacheItems(items)

                val totalCount = result.totalCount
                // Refresh resets currentOffset to initialOffset, so every non-empty refresh
                // reaches onRefreshLoaded.
                if (loadType == LoadType.REFRESH && currentOffset == initialOffset) {
                    onRefreshLoaded(totalCount, items)
                }else {
                    onPageLoaded(totalCount, items)
                }
            }

            // Determine if we've reached the end of pagination
            val endOfPaginationReached = when (loadType) {
                // Refresh reports the end only for a short page starting at offset 0, with nothing
                // before or after it.
                LoadType.REFRESH ->
                    itemSize < limit && currentOffset <= 0
                LoadType.APPEND  -> appendKey == null
                LoadType.PREPEND -> prependKey == null
            }

            AppLogger.logger.debug("is end of paging reached? :${endOfPaginationReached}")
            MediatorResult.Success(
                endOfPaginationReached = endOfPaginationReached
            )

        } catch (e: Throwable) {
            AppLogger.logger.error(e)
            MediatorResult.Error(e)
        }
    }

}
