package sync

import app.content.remote.ContentRemoteSource
import app.log.AppLogger
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.content.data.db.ContentCacheDao
import app.content.model2.Metadata

/**
 * Fetches the voices (metadata of [type]) of content [contentId] for user [userId] and stores
 * them in the content cache. Used by the reader's view model.
 */
class UserSyncJob(private val userId: Long, private val contentId: Long, private val type: Int, private val myOwn: Int) {

    suspend fun execute(): Respond<List<Metadata>> = runCatching {
        val respond = ContentRemoteSource().getContentMetadataByType(contentId, type, myOwn, 10, 0)
        AppLogger.log("user $userId voices of content $contentId: ${respond.data?.size}")
        if (respond.isSuccess) respond.data?.takeIf { it.isNotEmpty() }?.let { ContentCacheDao.saveVoices(it) }
        respond
    }.getOrElse { Respond(1, it.message) }
}
