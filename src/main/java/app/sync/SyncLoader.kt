package app.sync

import app.content.model2.Category
import app.content.remote.ContentApi
import com.norletor.mahak.core.data.model.Respond

/**
 * One page ([limit] rows from [offset]) of the content categories, from the server. Used by
 * app.content2.ContentRemoteMediator (the contents screen's category header).
 */
class SyncLoader(private val offset: Int, private val limit: Int) {
    // ContentApi.fetchCategory hands its two numbers on as (limit, offset).
    suspend fun load(): Respond<List<Category>> = ContentApi.fetchCategory(limit, offset)
}
