/*
 * Fetches notations from the remote API and stores them in the local cache, returning false only
 * when the fetch fails.
 */
package app.sync

import com.norletor.mahak.module.content.data.db.ContentCacheDao
import app.content.model2.Notation
import app.content.remote.ContentApi

class ContentMarker {
    suspend operator fun invoke(): Boolean {
        return markContents()
    }

    private suspend fun markContents(): Boolean {
        val respond = ContentApi.fetchDefault(10, 0)
        if (!respond.isSuccess) return false

        (respond.data as List<Notation>?)?.takeIf { it.isNotEmpty() }?.let { list ->
            list.forEach { n -> n.userId = n.user.userId }
            // Each notation's userId is copied from its nested user first; empty or null data
            // skips the save but still returns true.
            ContentCacheDao.saveNotations(list)
        }
        return true
    }
}
