/*
 * Exposes the app's network calls as one shared singleton, with every function forwarding its
 * arguments to a single MahakApi instance kept in handler. Some functions add fixed values the
 * caller cannot change: null for fetchPlaylist, "mahak" for fetchBaseConfig and 2 for
 * fetchNotices.
 */
package app.api

import com.norletor.mahak.core.data.model.Respond

object ApiGateway {

    /**
     * Created once when the object is first used and shared by all callers, so reassigning it
     * would redirect every function.
     */
    private var handler: MahakApi = MahakApi()

    suspend fun getContacts(
        limit: Int, offset: Int
    ) = handler.getContacts(
        limit,
        offset
    )

    suspend fun fetchPlaylist(
        id: Long
    ) = handler.fetchPlaylist(null, id)

    suspend fun fetchAbout(
    ) = handler.fetchAbout()

    suspend fun fetchBaseConfig() =
        handler.fetchBaseConfig("mahak")
    /**
     * This overload passes text alone, while the one below also passes replyTo.
     */
    suspend fun addContact(
        text: String
    ) = handler.addContact(
        text
    )

    suspend fun fetchAppConfig(
    ) = handler.fetchAppConfig()

    suspend fun fetchSuggestions(
        query: String
    ) = handler.fetchSuggestions(
        query
    )

    const val DEFAULT_SIZE  = 8
    /**
     * addContact receives text first, then replyTo, the reverse of this signature.
     */
    suspend fun addContact(
        replyTo: Long,
        text: String
    ) = handler.addContact(
        text, replyTo
    )

    suspend fun editContactPost(
        postId: Long,
        text: String
    ) = handler.editContactPost(
        postId, text
    )

    suspend fun fetchTips(
    ) = handler.fetchTips()

    /**
     * Unlike the others, its return type is declared as Respond<Any> rather than inferred from the
     * handler.
     */
    suspend fun deleteContactPost(postId: Long): Respond<Any> {
        return handler.deleteContactPost(postId)
    }

    suspend fun search(
        id: Long?,
        type: Int, query: String,
        limit: Int, offset: Int
    ) = handler.search(
        id, type, query,
        limit, offset
    )
    suspend fun updateFcmToken(
        token: String
    ) = handler.updateFcmToken(
        token
    )

    suspend fun fetchPages(
    ) = handler.fetchPages()

    suspend fun getMyLocation(
    ) = handler.getMyLocation()

    /**
     * The fixed 2 goes before the caller's three values.
     */
    suspend fun fetchNotices(
        lastTime: Long,
        limit: Int,
        offset: Int
    ) = handler.fetchNotices(
        2, lastTime, limit, offset
    )

}
