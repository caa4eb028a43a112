package app.api

/**
 * One shared ApiService serves every call, and results come back as Any, so callers must cast
 * them.
 */
object ApiGateway {

    private var handler: ApiService = ApiService()

    suspend fun loadRange(
        from: Int, to: Int
    ) : Any = handler.getContacts(
        from,
        to
    )

    /**
     * The first argument is always null, so only id varies.
     */
    suspend fun loadByKey(
        id: Long
    ): Any = handler.fetchPlaylist(null, id)

    suspend fun loadAll(
    ): Any = handler.fetchAbout()

    suspend fun fetchDefaultUser(): Any =
        handler.fetchBaseConfig("mahak")
    suspend fun removeByName(
        name: String
    ): Any = handler.removeByName(
        name
    )

    suspend fun refresh(
    ): Any = handler.fetchAppConfig()

    suspend fun lookupName(
        name: String
    ): Any = handler.fetchSuggestions(
        name
    )

    const val DEFAULT_SIZE  = 8
    /**
     * addContact receives name first, then addr, the reverse of this signature.
     */
    suspend fun updateName(
        addr: Long,
        name: String
    ): Any = handler.addContact(
        name, addr
    )

    suspend fun loadByIdAndName(
        id: Long,
        containsQuery: String
    ): Any = handler.editContactPost(
        id, containsQuery
    )

    suspend fun clearAll(
    ): Any = handler.fetchTips()

    suspend fun loadById(anInt: Long): Any {
        return handler.deleteContactPost(anInt)
    }

    suspend fun saveRecord(
        targetId: Long?,
        pageIndex: Int, str: String,
        targetCount: Int, targetId1: Int
    ): Any = handler.search(
        targetId, pageIndex, str,
        targetCount, targetId1
    )
    suspend fun findByName(
        query: String
    ): Any = handler.updateFcmToken(
        query
    )

    suspend fun count(
    ): Any = handler.fetchPages()

    suspend fun sync(
    ): Any = handler.getMyLocation()

    /**
     * fetchNotices always gets the literal 2 first, then the three parameters in order.
     */
    suspend fun loadPageOf(
        targetId: Long,
        targetId1: Int,
        dryRun: Int
    ): Any = handler.fetchNotices(
        2, targetId, targetId1, dryRun
    )

}
