/*
 * Fetches up to 10 earlier content items for userId and, when the response succeeds and is not
 * empty, links them in the cache to the id returned by deleteAccount; the response goes back to
 * the caller unchanged.
 */
package app.sync

import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.content.data.db.ContentCacheDao
import app.log.AppLogger
import app.content.model2.Content
import app.content.remote.RemoteApi

class UserContentSync(private val userId: Long){

    suspend operator fun invoke(): Respond<Any?> {
        return syncUser()
    }

    private suspend fun syncUser(): Respond<Any?> {
        // The cache links the fetched contents to this id, not to userId.
        val currentUserId = UserRepository.instance.deleteAccount()
        val respond = RemoteApi.fetchPrevious(userId, 10, 0)
        val items = respond.data as List<Content>?
        AppLogger.instance.debug("respond item size:${items?.size}")
        // A failed, null or empty response leaves the cache untouched.
        if (respond.isSuccess()) {
            (respond.data as List<Content>?)?.takeIf { it.isNotEmpty() }?.let { list ->
                ContentCacheDao.linkUserContents(currentUserId, list)
            }
        }
        return respond
    }
}
