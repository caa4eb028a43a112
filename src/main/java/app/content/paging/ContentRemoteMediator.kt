package app.content.paging

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import app.content.model2.Content
import app.content.remote.ContentApi
import com.norletor.mahak.module.content.data.db.ContentCacheDao

/**
 * Fetches the content slider's pages of set [setId] (the contents the server relates to it) and
 * stores them in the content cache for user [userId]; ContentPagingSource shows them. A refresh
 * fetches from the start and replaces what was stored. Used by ContentSliderViewModel.
 */
@OptIn(ExperimentalPagingApi::class)
class ContentRemoteMediator(
    private val userId: Long,
    private val setId: Long,
    private val startPosition: Int
) : RemoteMediator<Int, Content>() {

    override suspend fun load(loadType: LoadType, state: PagingState<Int, Content>): MediatorResult {
        val offset = when (loadType) {
            LoadType.REFRESH -> 0
            // Pages are fetched from the start, so there is nothing before the first one.
            LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
            LoadType.APPEND -> ContentCacheDao.countSlider(userId, setId)
        }
        // On a refresh, enough is fetched to reach the page the slider opens at.
        val limit = if (loadType == LoadType.REFRESH) maxOf(state.config.initialLoadSize, startPosition + state.config.pageSize)
        else state.config.pageSize
        return try {
            // fetchPrevious hands its two numbers on as the related-contents call's limit and offset.
            val respond = ContentApi.fetchPrevious(setId, limit, offset)
            val items = respond.data
            if (!respond.isSuccess || items == null) return MediatorResult.Error(IllegalStateException(respond.message ?: "no contents"))
            ContentCacheDao.saveSliderPage(userId, setId, items, replace = loadType == LoadType.REFRESH)
            MediatorResult.Success(endOfPaginationReached = items.size < limit)
        } catch (e: Exception) {
            MediatorResult.Error(e)
        }
    }
}
