package app.sync

import app.content.model2.Content
import app.content.remote.ContentApi
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.content.data.db.ContentCacheDao

// Used by the content view models and the lesson page view model: fetches one content from the API
// and keeps it in the content cache, which the screens observe.

/** Fetches content [contentId]; a successful answer is stored in the cache before it is returned. */
class RemoteContentFetch(private val contentId: Long) {

    suspend fun fetch(): Respond<Content> {
        val respond = try {
            ContentApi.fetchDetail(contentId)
        } catch (e: Throwable) {
            Respond(1, e.message, null)
        }
        respond.data?.let { ContentCacheDao.updateContent(it) }
        return respond
    }

    suspend fun execute(): Respond<Content> = fetch()
}
