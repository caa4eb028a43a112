/*
 * Pages downloaded content for one user and content id out of the local cache, wrapping each row
 * as a ContentItem. The base source is given the cache database, the mode and the names "content"
 * and "relContent".
 */
package app.content2

import app.content.model2.FeedItem.ContentItem
import paging.RoomPagingSource as BasePagingSource
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.content.data.db.ContentCacheDao

class ContentPagingSource(
    private val userData: UserData,
    private val contentId: Long,
    mode: Int = 0
) : BasePagingSource<app.content.model2.FeedItem>(ContentCacheDao.database(), mode, "content", "relContent") {

    override suspend fun loadItems(limit: Int, offset: Int): List<ContentItem> {
        return ContentCacheDao.getDownloadedContents(userData, contentId, limit, offset)
            .map { ContentItem.Companion.create(it) }
    }

    /**
     * Counts with the same user and content id as loadItems, so the total matches the rows being
     * paged.
     */
    override suspend fun countItems(): Int {
        return ContentCacheDao.countDownloaded(userData.userId, contentId)
    }
}
