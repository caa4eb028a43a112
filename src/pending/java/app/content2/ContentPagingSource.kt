package app.content2

import app.content.model2.ContentItem
import app.paging.BasePagingSource
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.content.data.db.ContentCacheDao

/**
 * Pages cached contents related to contentId for this user. The base gets the cache database and
 * the two table names.
 */
class ContentPagingSource(
    private val userData: UserData,
    private val contentId: Long,
    mode: Int = 0
) : BasePagingSource(ContentCacheDao.database(), mode, "content", "relContent") {

    override suspend fun load(offset: Int, limit: Int): List<ContentItem> {
        return ContentCacheDao.loadRelated(userData, contentId, offset, limit)
            .map { ContentItem.EMPTY.fromContent(it) }
    }

    override suspend fun count(): Int {
        // Counts by userId only, while load takes the whole userData.
        return ContentCacheDao.countRelated(userData.userId, contentId)
    }
}
