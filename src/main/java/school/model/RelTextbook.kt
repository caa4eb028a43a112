package school.model

/** One textbook linked to a user (the RelTextbook table); its fields are its DAO's columns. */
data class RelTextbook(val id: Long, val textbookId: Long, val userId: Long, val createdAt: Long)
