/*
 * Drives offset-based remote loading for Paging 3. load turns each REFRESH or APPEND request into
 * a limit and offset, then calls the subclass's fetchPage and measures the result with countItems.
 * It writes the result through insertPages and then either clearStore or storePages. Position
 * fields persist between load calls on the same instance. PREPEND never fetches, and any thrown
 * error, including an unsuccessful Respond, becomes MediatorResult.Error.
 */
package app.pages

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import app.log.AppLogger
import com.norletor.mahak.core.data.model.Respond
import java.io.IOException

@OptIn(ExperimentalPagingApi::class)
abstract class PageSource(private val initialPosition: Int = 0) : RemoteMediator<Int, Any>() {

    /**
     * Holds the offset of the window being loaded; REFRESH resets it and APPEND moves it to
     * nextPosition.
     */
    private var currentPosition = initialPosition
    /**
     * Null before the first load and after a short window, so an APPEND in either state ends
     * pagination without fetching.
     */
    private var nextPosition: Int? = null
    private var prevPosition: Int? = null

    abstract suspend fun clearStore(data: Any?)

    abstract suspend fun fetchPage(limit: Int, offset: Int): Any?

    abstract suspend fun countItems(data: Any?): Any?

    abstract suspend fun clearPages()

    abstract suspend fun insertPages(data: Any?)

    abstract suspend fun storePages(data: Any?)

    override suspend fun load(loadType: LoadType, state: PagingState<Int, Any>): RemoteMediator.MediatorResult {


        return try {
            val anchorPosition: Int? = state.anchorPosition
            val pageItemCount: Int = state.pages.size


            AppLogger.logger.debug("load type:$loadType anchor position:$anchorPosition page item size:$pageItemCount")


            val limit = when (loadType) {
                LoadType.REFRESH -> {
                    currentPosition = initialPosition
                    state.config.initialLoadSize
                }
                LoadType.PREPEND -> {
                    return RemoteMediator.MediatorResult.Success(endOfPaginationReached = true)
                }
                LoadType.APPEND -> {
                    val pos = nextPosition ?: return RemoteMediator.MediatorResult.Success(endOfPaginationReached = true)
                    currentPosition = pos
                    state.config.pageSize
                }
            }

            AppLogger.logger.debug("fetching data with limit:$limit, offset:$currentPosition")
            val offset = currentPosition
            val respond = fetchPage(limit, offset) as Respond<*>

            if (!respond.isSuccess) throw IOException(respond.message ?: "Server error")

            val dataSize = (countItems(respond.data) as Number).toInt()

            AppLogger.logger.debug("fetched data size:$dataSize")

            // With limit 20 at offset 40, 20 items set the next APPEND offset to 60, while 15
            // items set it to null.
            nextPosition = if (dataSize < limit) null else currentPosition + dataSize
            prevPosition = if (offset > 0) offset else null

            // Clean and store data
            if (dataSize > 0) {
                insertPages(respond.data!!)
            } else if (currentPosition == initialPosition) {
                clearPages()
            }
            // The first refresh window goes through clearStore, and later windows go through
            // storePages.
            if (dataSize > 0) {
                if(loadType == LoadType.REFRESH && currentPosition == initialPosition) {
                    clearStore(respond.data!!)
                } else {
                    storePages(respond.data!!)
                }
            }

            val isEndOfPaging = when (loadType) {
                // A short first window ends paging only when it started at offset zero or below.
                LoadType.REFRESH -> dataSize < limit && currentPosition <= 0
                LoadType.APPEND -> nextPosition == null
                LoadType.PREPEND -> true
            }

            AppLogger.logger.debug("is end of paging reached? :${isEndOfPaging}")

            RemoteMediator.MediatorResult.Success(endOfPaginationReached = isEndOfPaging)
        } catch (e: Throwable) {
            AppLogger.logger.error(e)
            RemoteMediator.MediatorResult.Error(e)
        }
    }
}
