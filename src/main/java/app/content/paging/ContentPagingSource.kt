package app.content.paging

import app.content.model2.Content
import com.norletor.mahak.module.content.data.db.ContentCacheDao
import paging.RoomPagingSource

/**
 * The content slider's pages of set [setId] for user [userId] in [lang], read from the content cache
 * (where ContentRemoteMediator stores them), starting at [startPosition]. Used by
 * ContentSliderViewModel.
 */
class ContentPagingSource(
    private val userId: Long,
    private val setId: Long,
    private val lang: String,
    startPosition: Int
) : RoomPagingSource<Content>(ContentCacheDao.database(), startPosition, "content", "relContent") {

    override suspend fun loadItems(limit: Int, offset: Int): List<Content> =
        ContentCacheDao.getSliderPage(userId, setId, lang, limit, offset)

    override suspend fun countItems(): Int = ContentCacheDao.countSlider(userId, setId)
}
