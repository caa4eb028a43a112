package com.norletor.mahak.model

/** One searched word of a user, kept in the `SearchHistory` table. */
data class SearchHistory(
    val userId: Long,
    val word: String,
    val createdAt: Long
)
