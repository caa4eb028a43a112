/*
 * Downloads one page of notices and merges them into local storage, tagging each with the user and
 * current language. Incoming notices are split into two lists by a per-notice repository lookup.
 */
package app.auth2

import app.api.ApiGateway
import app.db.migrations.ContentRepository
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.model.Notice

/**
 * Pulls one page of [Notice]s from the server and stores them attributed to [userId].
 */
class NoticeSyncer(
    private val userId: Long,
    private val lastRead: Int,
    private val maxCount: Int,
    private val since: Long = 0,
) {
    suspend fun sync(): Respond<List<Notice>> {
        val req = syncNotices()

        return req
    }
    private suspend fun syncNotices(): Respond<List<Notice>> {
        val req = ApiGateway.fetchNotices(since, maxCount, lastRead)
        if (!req.isSuccess) return req

        val notices = req.data
        // A failed, null or empty page returns early, before the seen-message flag is cleared.
        if (notices.isNullOrEmpty()) return req

        AppPrefs.setSeenMessage(false)

        val entries = ArrayList<Notice>()
        val shown = ArrayList<Notice>()

        val lang = AppPrefs.getLang()
        for (n in notices) {
            n.userId = userId
            n.lang = lang

            // A non-null result gives its isRead to the incoming notice, which goes to shown.
            // Otherwise the notice goes to entries.
            val existing = ContentRepository.removeRange(userId, n.serverId)

            if (existing != null) {
                n.isRead = existing.isRead
                shown += n
            } else {
                entries += n
            }
        }

        // Both lists are written in one call after the loop.
        ContentRepository.replaceLists(entries, shown)
        return req
    }
}
