/*
 * Fetches one page of contents for a content set and caches them with relation rows that link each
 * content to the set and user. The set type picks the call: bookmark and night_story use the range
 * fetch, and any other type uses the filtered search. The response is returned whether or not
 * anything was saved.
 */
package app.sync

import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.content.data.db.ContentCacheDao
import app.log.AppLogger
import app.content.model2.Content
import app.content.model2.RelContent
import app.content.remote.ContentApi

class ContentSetSync(
    private val firstId: Long?,
    private val secondId: Long?,
    private val setId: Long,
    private val setType: String,
    private val userData: UserData,
    private val lang: String,
    private val start: Int,
    private val count: Int
){

    suspend operator fun invoke(): Respond<Any?> {
        return fetchAndSave()
    }

    private suspend fun fetchAndSave(): Respond<Any?> {
        val respond: Respond<Any?>
        when(setType){
            "bookmark"->{
                respond = ContentApi.fetchRange(0, count, start)
            }
            "night_story"->{
                respond = ContentApi.fetchRange(1, count, start)
            }
            else->{
                val ids: List<Long>? = null // nothing in the program keeps ids to leave out
                respond = ContentApi.searchFiltered(firstId, secondId, setId, setType, ids, count, start)
            }
        }
        // Used here only for the logged item count, which prints null when the data is null.
        val items = respond.data as List<Content>?
        AppLogger.instance.debug("respond item size:${items?.size}")
        // A failed response caches nothing but is still passed back to the caller.
        if (respond.isSuccess) {
            (respond.data as List<Content>?)?.takeIf { it.isNotEmpty() }?.let { list ->
                val relations = mutableListOf<RelContent>()
                list.forEach { content ->
                    AppLogger.instance.debug("content:${content.title}, id:${content.id}, setId:$setId, setType:$setType")
                    // The request language and user are stamped onto each content before it is
                    // stored.
                    content.lang = lang
                    content.userData = userData
                    // The timestamp is in whole seconds, so 5999 ms becomes 5.
                    relations.add(RelContent(setId, content.id, userData.userId, setType, System.currentTimeMillis() / 1000))
                }
                // Contents and their relations are handed to the cache together in a single call.
                ContentCacheDao.saveInfoPage(list, relations)
            }
        }
        return respond
    }
}
