package app.data

/**
 * A game map item the user has visited (table `GameMapVisitedItem`), written from its callers:
 * VisitedItemInsertionAdapter and RoomVisitedItemRepository (columns gameMapId, itemId) and the
 * game map view models (BookmarkEntry(pageId, itemId)).
 */
data class BookmarkEntry(
    val gameMapId: Long,
    val itemId: Long,
)
