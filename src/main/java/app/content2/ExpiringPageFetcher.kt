/*
 * Loads one page of metadata from the content API and caches each returned item. requestRemote
 * serves the same feed back from the local cache, and remoteFirst chooses which of the two feeds
 * is used.
 */
package app.content2

import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.content.data.db.ContentCacheDao
import app.content.model2.Metadata
import app.network2.CheckedListLoader
import app.content.remote.ContentApi

class ExpiringPageFetcher(
    private val ttlMillis: Long,
    private val remoteFirst: Boolean,
) : CheckedListLoader<Metadata>() {

    override suspend fun request(page: Int, size: Int): Respond<List<Metadata>> {
        val response = if (remoteFirst) {
            // A ttlMillis of zero or less uses the plain feed call, and any positive value is
            // passed to the variant that takes it. Here size is passed before page.
            if (ttlMillis <= 0) ContentApi.fetchFeed(size, page)
            else ContentApi.fetchPageThree(ttlMillis, size, page)
        } else {
            if (ttlMillis <= 0) ContentApi.fetchFeedAlt(size, page)
            else ContentApi.fetchPageOne(ttlMillis, size, page)
        }
        // When the response has no data, it is returned unchanged and nothing is cached.
        val items = response.data ?: return response

        for (item in items) {
            ContentCacheDao.saveMetadata(item)
        }

        return response
    }

    override suspend fun requestRemote(page: Int, size: Int): List<Metadata> {
        return if (remoteFirst) {
            ContentCacheDao.loadStoredFeed(page, size)
        } else {
            ContentCacheDao.loadStoredAltFeed(page, size)
        }
    }

}
