package app.sync

import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.module.reader.epub.data.db.EpubRepository
import highlightapi.HighlightApi
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Uploads the signed-in user's EPUB highlights not yet on the server (new ones and deleted ones),
 * one batch a call. Highlights the server took get its id and count as uploaded; deleted ones it
 * took are removed here. A failed upload leaves them all for the next sync.
 */
object HighlightSync {
    private const val BATCH_SIZE = 100
    private val lock = Mutex()

    suspend fun sync() = lock.withLock {
        val userId = UserRepository.getUserData()?.userId ?: return@withLock
        val items = EpubRepository.getHighlightPage(userId, BATCH_SIZE)
        if (items.isEmpty()) return@withLock
        val respond = HighlightApi.uploadHighlights(items)
        val saved = respond.data?.takeIf { respond.isSuccess } ?: return@withLock
        for (item in items) {
            val answer = saved.firstOrNull { it.clientId == item.clientId } ?: continue
            if (item.isDeleted == 1) {
                EpubRepository.clearHighlights(userId, item.clientId)
            } else if (answer.serverId != 0L) {
                EpubRepository.updateServerId(item.clientId, answer.serverId, userId)
                EpubRepository.deleteHighlight(answer.serverId, 1)
            }
        }
    }
}
