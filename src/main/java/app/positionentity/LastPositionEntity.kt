package app.positionentity

// Used by the EPUB database's LastPositionDao and EpubRepository: a row of the LastPositionEntity
// table, the page a user last read in a book.

/** The last page read: one row a book; [createdAt] in seconds. */
data class LastPositionEntity(
    val bookId: Long,
    val userId: Long,
    val page: Int,
    val createdAt: Long
)
