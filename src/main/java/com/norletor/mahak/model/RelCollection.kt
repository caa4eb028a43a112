package com.norletor.mahak.model

/** Item count of one collection kind for a user (`RelCollection` table). */
data class RelCollection(
    val id: Long,
    val type: Int,
    val userId: Long,
    val totalCount: Int = 0
)
