package app.content2

import app.content.model2.Metadata
import app.content.remote.ContentApi as RemoteApi
import app.network2.PagingLoader
import com.norletor.mahak.module.content.data.db.ContentCacheDao

class PageSyncSource(
    private val classId: Long,
    private val pageId: Long
) : PagingLoader() {

    override suspend fun fetchPage(offset: Int, limit: Int): List<Metadata> {
        return RemoteApi.fetchPageTwo(pageId, offset, limit)
    }

    override suspend fun onPageLoaded(
        page: Int,
        items: List<Metadata>
    ) {
        ContentCacheDao.insertAll(items)
    }
    /**
     * Tags every item with classId in place; the list itself is not copied.
     */
    override suspend fun cacheItems(items: List<Metadata>) {
        items.forEach {
            it.userId = classId
        }
    }

    /**
     * A refresh replaces everything cached for classId, while later pages are only appended
     * through insertAll.
     */
    override suspend fun onRefreshLoaded(
        page: Int,
        items: List<Metadata>
    ) {
        ContentCacheDao.replaceForClass(
            classId,
            items
        )
    }

}
