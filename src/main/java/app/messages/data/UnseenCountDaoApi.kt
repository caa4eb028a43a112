package app.messages.data

/**
 * The inbox database's DAO type for the UnseenCount table (profile part, written from its callers:
 * UnseenCountDao implements it and InboxDatabase_Impl keys its converters by it; no query is called).
 */
interface UnseenCountDaoApi
