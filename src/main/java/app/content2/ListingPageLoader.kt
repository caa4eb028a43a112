/*
 * Builds a painting list whose first page starts with a header entry holding the latest feed and a
 * separator entry, followed by alt-feed items. request fetches the items and caches them, while
 * requestRemote rebuilds the same layout from the cache.
 */
package app.content2

import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.content.data.db.ContentCacheDao
import app.content.model2.PaintingData
import app.network2.CheckedListLoader
import app.content.remote.ContentApi

class ListingPageLoader : CheckedListLoader<PaintingData>() {

    @Volatile
    private var isRemoteWrite = false

    override suspend fun request(size: Int, page: Int): Respond<List<PaintingData>> { // (offset, limit), as the loader calls it
        // The flag is cleared while the network page is being built and is set only after all of
        // its data has been cached. requestRemote sets it as well.
        isRemoteWrite = false

        val out = mutableListOf<PaintingData>()

        // The first page starts with the feed header and a separator entry
        if (size == 0) {
            val resp = ContentApi.fetchFeed(10, 0)
            val data = resp.data
            if (!data.isNullOrEmpty()) {
                ContentCacheDao.saveMetadata(data)
            }

            // The header is added even when the feed call returns no data, so the first page
            // always holds both slots.
            out.add(PaintingData(-1L, data))
            out.add(PaintingData(0L))
        }

        // The two header entries take two slots of the first page
        val resp1 = if (size == 0) {
            ContentApi.fetchFeedAlt(page - 2, 0)
        } else {
            ContentApi.fetchFeedAlt(page, size - 2)
        }
        val data1 = resp1.data
        if (!data1.isNullOrEmpty()) {
            for (md in data1) {
                out.add(PaintingData(md.serverId, painting = md))
            }

            ContentCacheDao.saveMetadata(data1)
        }

        isRemoteWrite = true

        // The result is built as a success with whatever was collected, even if the alt feed
        // returned nothing.
        return Respond(0, "", null, out)
    }

    override suspend fun requestRemote(size: Int, page: Int): List<PaintingData> {
        isRemoteWrite = true

        val out = mutableListOf<PaintingData>()

        if (size == 0) {
            val data = ContentCacheDao.loadStoredFeed(10, 0)
            out.add(PaintingData(-1L, data))
            out.add(PaintingData(0L))
        }

        val data1 = if (size == 0) {
            ContentCacheDao.loadStoredAltFeed(page - 2, 0)
        } else {
            ContentCacheDao.loadStoredAltFeed(page, size - 2)
        }
        for (md in data1) {
            out.add(PaintingData(md.serverId, painting = md))
        }

        return out
    }

}
