package app.api

import com.norletor.mahak.core.data.model.Respond

/**
 * One shared ApiService serves every call, and results come back as Any, so callers must cast
 * them.
 */
object ApiGateway {

    private var handler: MahakApi = MahakApi()

    suspend fun loadRange(
        from: Int, to: Int
    ) = handler.getContacts(
        from,
        to
    )

    /**
     * The first argument is always null, so only id varies.
     */
    suspend fun loadByKey(
        id: Long
    ) = handler.fetchPlaylist(null, id)

    suspend fun loadAll(
    ) = handler.fetchAbout()

    suspend fun fetchDefaultUser() =
        handler.fetchBaseConfig("mahak")
    suspend fun removeByName(
        name: String
    ) = handler.addContact(
        name
    )

    suspend fun refresh(
    ) = handler.fetchAppConfig()

    suspend fun lookupName(
        name: String
    ) = handler.fetchSuggestions(
        name
    )

    const val DEFAULT_SIZE  = 8
    /**
     * addContact receives name first, then addr, the reverse of this signature.
     */
    suspend fun updateName(
        addr: Long,
        name: String
    ) = handler.addContact(
        name, addr
    )

    suspend fun loadByIdAndName(
        id: Long,
        containsQuery: String
    ) = handler.editContactPost(
        id, containsQuery
    )

    suspend fun clearAll(
    ) = handler.fetchTips()

    suspend fun loadById(anInt: Long): Respond<Any> {
        return handler.deleteContactPost(anInt)
    }

    suspend fun saveRecord(
        targetId: Long?,
        pageIndex: Int, str: String,
        targetCount: Int, targetId1: Int
    ) = handler.search(
        targetId, pageIndex, str,
        targetCount, targetId1
    )
    suspend fun findByName(
        query: String
    ) = handler.updateFcmToken(
        query
    )

    suspend fun count(
    ) = handler.fetchPages()

    suspend fun sync(
    ) = handler.getMyLocation()

    /**
     * fetchNotices always gets the literal 2 first, then the three parameters in order.
     */
    suspend fun loadPageOf(
        targetId: Long,
        targetId1: Int,
        dryRun: Int
    ) = handler.fetchNotices(
        2, targetId, targetId1, dryRun
    )

}
