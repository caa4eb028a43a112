/*
 * Loads one metadata page from the content API, with page passed before size, and stores every
 * returned item in the cache. requestRemote reads the matching feed back from the cache.
 */
package app.content2

import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.content.data.db.ContentCacheDao
import app.content.model2.Metadata
import app.network2.CheckedListLoader
import app.content.remote.ContentApi

class FallbackPageFetcher(
    private val ttlMillis: Long,
    private val remoteFirst: Boolean,
) : CheckedListLoader<Metadata>() {

    override suspend fun request(page: Int, size: Int): Respond<List<Metadata>> {
        val response = if (remoteFirst) {
            // A ttlMillis of zero or less selects the call without a ttl argument.
            if (ttlMillis <= 0) ContentApi.fetchFeed(page, size)
            else ContentApi.fetchPageThree(ttlMillis, page, size)
        } else {
            if (ttlMillis <= 0) ContentApi.fetchFeedAlt(page, size)
            else ContentApi.fetchPageOne(ttlMillis, page, size)
        }
        // A null data list ends the call early with nothing cached.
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
