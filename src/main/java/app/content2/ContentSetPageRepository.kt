/*
 * Loads pages of notations for one set, type and online flag. request fetches them from ContentApi
 * and saves them to the cache, and requestRemote reads the cached rows back.
 */
package app.content2

import app.content.model2.Notation
import app.content.remote.ContentApi
import app.network2.CheckedListLoader
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.content.data.db.ContentCacheDao

class ContentSetPageRepository(
    private val userId: Long,
    private val setId: Long,
    private val type: Int,
    private val online: Boolean
) : CheckedListLoader<Notation>() {

    override suspend fun request(start: Int, size: Int): Respond<List<Notation>> {
        // The API takes size before start, while the cache query below takes start before size.
        val response = ContentApi.fetchFiltered(setId, type, online, size, start)
        val data = response.data
        if (!data.isNullOrEmpty()) {
            for (notation in data) {
                // Copies the nested user's id onto each notation before it is saved.
                notation.userId = notation.user.userId
            }
            ContentCacheDao.saveNotations(data)
        }
        return response
    }

    override suspend fun requestRemote(start: Int, size: Int): List<Notation> {
        return ContentCacheDao.loadNotations(userId, setId, type, online, start, size)
    }
}
