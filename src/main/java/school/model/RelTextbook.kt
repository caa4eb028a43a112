package school.model

/** One textbook linked to a user (the RelTextbook table), written from its DAO's columns. */
data class RelTextbook(val id: Long, val textbookId: Long, val userId: Long, val createdAt: Long)
