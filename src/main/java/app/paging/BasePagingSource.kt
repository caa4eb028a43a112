/*
 * Remote mediator that loads offset/limit pages through fetchPage, stores them with insertItems,
 * then calls onRefreshLoaded or onLoaded. The offsets live in the mutable fields pageOffset,
 * nextKey and prevKey, which carry over between load calls. Each result therefore depends on the
 * order in which Paging issues refresh, append and prepend. When offline, load returns an error
 * wrapping NavigationException. A failed response is thrown as IOException and turned into an
 * error result.
 */
package app.paging

import app.action.NavigationException
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.norletor.mahak.core.data.model.Respond
import app.config.AppConfig2
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import app.log.AppLogger

@OptIn(androidx.paging.ExperimentalPagingApi::class)
abstract class BasePagingSource(
    private val initialPageOffset: Int = 0,
) : RemoteMediator<Int, Any>() {

    /**
     * Offset of the page being loaded; REFRESH resets it to initialPageOffset.
     */
    private var pageOffset = initialPageOffset
    /**
     * Offset for the next APPEND; null means no items follow the last loaded page.
     */
    private var nextKey: Int? = null
    /**
     * Start offset of the earliest loaded page; PREPEND loads the page that ends just before it.
     */
    private var prevKey: Int? = null

    abstract suspend fun fetchPage(limit: Int, offset: Int): Respond<Any?>

    abstract suspend fun insertItems(items: List<Any>)

    abstract suspend fun onLoaded(totalCount: Int, items: List<Any>)

    abstract suspend fun onRefreshLoaded(totalCount: Int, items: List<Any>)

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, Any>
    ): MediatorResult {

        try {
            AppLogger.info("load type:$loadType anchor position:${state.anchorPosition} page item size:${state.pages.size}")
            val limit: Int = when (loadType) {
                LoadType.REFRESH -> {
                    pageOffset = initialPageOffset //on initial load
                    state.config.initialLoadSize
                }

                LoadType.APPEND -> {
                    nextKey ?: return MediatorResult.Success(true)
                    pageOffset = nextKey!!
                    state.config.pageSize
                }

                LoadType.PREPEND -> {
                    if (prevKey == null) return MediatorResult.Success(true)
                    // Example with pageSize 20: prevKey 30 gives offset 10 and limit 20, while
                    // prevKey 15 gives offset 0 and limit 15, so the fetch stops at prevKey.
                    pageOffset = (prevKey!! - state.config.pageSize).coerceAtLeast(0)
                    if (prevKey!! < state.config.pageSize) prevKey!! else state.config.pageSize
                }
            }

            AppLogger.info("fetching data with limit:$limit, offset:$pageOffset")
            return if (AppConfig2.instance.isNetworkAvailable()) {
                val respond = fetchPage(limit,pageOffset)
                if (respond.isSuccess) {

                    // Null data counts as zero items, so nothing is inserted and no callback runs.
                    val fetchedDataSize = (respond.data as List<*>?)?.size ?: 0
                    AppLogger.info("fetched data size:$fetchedDataSize")

                        nextKey = if (loadType == LoadType.PREPEND) {
                            nextKey
                        } else {
                            // A short page means no more data: at offset 40 with limit 20, 20
                            // items give nextKey 60, while 12 items give null.
                            if (fetchedDataSize < limit) null else pageOffset + fetchedDataSize
                        }

                        prevKey = if (loadType == LoadType.PREPEND){
                            // The new start offset becomes prevKey unless the page began at 0 or
                            // came back empty.
                            if (pageOffset <= 0 || fetchedDataSize == 0) null else pageOffset
                        } else {
                            if (loadType == LoadType.APPEND) prevKey else if (pageOffset <= 0) null else pageOffset
                        }

                        //insert fetched data.
                        if (fetchedDataSize > 0){
                            val insertedItems = respond.data as List<Any>
                            insertItems(insertedItems)
                            // REFRESH always sets pageOffset to initialPageOffset, so every
                            // refresh takes this branch, and append and prepend call onLoaded.
                            if (loadType == LoadType.REFRESH && pageOffset == initialPageOffset){
                                onRefreshLoaded(respond.totalCount,insertedItems)
                            }else {
                                onLoaded(respond.totalCount,insertedItems)
                            }
                        }

                        val endOfPaginationReached =
                            when (loadType) {
                                // A refresh ends pagination only when it returns a short page
                                // starting at offset 0 or below.
                                LoadType.REFRESH -> fetchedDataSize < limit && pageOffset <= 0
                                LoadType.PREPEND -> prevKey == null
                                LoadType.APPEND -> nextKey == null
                            }

                        AppLogger.info("is end of paging reached? :$endOfPaginationReached")
                        MediatorResult.Success(endOfPaginationReached)
                    } else {
                    // Caught below, logged, and returned as MediatorResult.Error.
                    throw IOException(respond.message ?: "Server error")
                }
            } else MediatorResult.Error(NavigationException())
        } catch (e : Throwable){
            // Cancellation propagates; every other throwable is logged and turned into an error result.
            if (e is CancellationException) throw e
            AppLogger.error(e)
            return MediatorResult.Error(e)
        }
    }
}
