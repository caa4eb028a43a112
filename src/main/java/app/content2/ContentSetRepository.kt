/*
 * Loads pages of content items for a set. request goes through ContentSetSync, and requestRemote
 * reads ContentCacheDao.getContentList; both wrap each row as a ContentItem.
 */
package app.content2

import app.content.model2.FeedItem.ContentItem
import app.network2.CheckedListLoader
import app.sync.ContentSetSync
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.content.data.db.ContentCacheDao

class ContentSetRepository(
    private val userData: UserData,
    private val secondary: Long?,
    private val tertiary: Long?,
    private val setId: Long,
    private val setType: String,
    private val lang: String
) : CheckedListLoader<app.content.model2.FeedItem>() {

    override suspend fun request(start: Int, size: Int): Respond<List<ContentItem>> {
        val response = ContentSetSync(
            secondary, tertiary, setId, setType, userData, lang, start, size
        ).invoke()

        // The data is cast to a list of Content, and a null list stays null. Status, message,
        // errors and totalCount are copied unchanged into the new Respond.
        val mappedData = (response.data as List<app.content.model2.Content>?)?.map { ContentItem.Companion.create(it) }

        return Respond(
            response.status,
            response.message,
            response.errors,
            mappedData,
            response.totalCount
        )
    }

    override suspend fun requestRemote(start: Int, size: Int): List<ContentItem> {
        // The DAO takes size before start, the reverse of this method's parameters.
        return ContentCacheDao.getContentList(userData, setId, setType, lang, size, start)
            .map { ContentItem.Companion.create(it) }
    }
}
