/*
 * Loads pages for one page id from ContentApi and keeps the Metadata items among them in
 * ContentCacheDao. Ordinary pages are saved as voices, a refresh replaces what is cached for
 * classId, and cacheItems tags each item with classId.
 */
package app.content2

import app.content.model2.Metadata
import app.content.remote.ContentApi
import app.network2.PagingLoader
import com.norletor.mahak.module.content.data.db.ContentCacheDao

class PageSyncSource(
    private val classId: Long,
    private val pageId: Long
) : PagingLoader<Any>() {

    override suspend fun fetchPage(limit: Int, offset: Int): com.norletor.mahak.core.data.model.Respond<Any?> {
        // offset is passed before limit, which is the reverse of this method's parameter order.
        return ContentApi.fetchPageTwo(pageId, offset, limit)
    }

    override suspend fun onPageLoaded(
        page: Int,
        items: List<*>
    ) {
        // Items that are not Metadata are dropped by filterIsInstance before saving.
        ContentCacheDao.saveVoices(items.filterIsInstance<Metadata>())
    }
    override suspend fun cacheItems(items: List<*>) {
        items.filterIsInstance<Metadata>().forEach {
            it.userId = classId
        }
    }

    override suspend fun onRefreshLoaded(
        page: Int,
        items: List<*>
    ) {
        ContentCacheDao.replaceForClass(
            classId,
            items.filterIsInstance<Metadata>()
        )
    }

}
