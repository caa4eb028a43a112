/*
 * Pages a shelf's content from the remote search API by page number and writes each loaded page to
 * the local cache.
 */
package app.content2

import app.content.model2.Content
import app.content.model2.RelContent
import app.content.remote.ContentApi as RemoteApi
import app.network2.PagingLoader
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.content.data.db.ContentCacheDao

class ContentShelfCallback(
    private val userId: Long,
    private val shelfId: Long,
    pageSize: Int
) : PagingLoader<Content>(pageSize) {

    override suspend fun fetchPage(page: Int, size: Int): Respond<List<Content?>?> =
        RemoteApi.searchFiltered(null, null, shelfId, "shelfs", null, page, size)

    /**
     * Does nothing; the items are saved in onPageLoaded and onRefreshLoaded instead.
     */
    override suspend fun cacheItems(items: List<Content?>) {}

    override suspend fun onPageLoaded(page: Int, items: List<Content?>) {
        // Each item becomes a "shelfs" relation that links the shelf, the content id and the user.
        // Items must not be null here.
        val relations = items.map { RelContent(shelfId, it!!.id, userId, "shelfs", shelfId) }
        ContentCacheDao.saveRelations(items, relations)
    }

    /**
     * A refresh replaces this user's cached shelf contents instead of adding relations.
     */
    override suspend fun onRefreshLoaded(page: Int, items: List<Content?>) {
        ContentCacheDao.replaceShelf(userId, shelfId, items)
    }
}
