package com.norletor.mahak.model

/** A user's collection of contents (`Collection` table); clientId is the local key, serverId the server's. */
data class Collection(
    val clientId: Long = 0,
    val serverId: Long = 0,
    val parentId: Long = 0,
    val userId: Long = 0,
    val title: String,
    val desc: String? = null,
    val pic: String? = null,
    val color: String? = null,
    val type: Int = 0,
    val creator: Creator? = null,
    val accessState: Int = 0,
    val totalItemCount: Int = 0,
    val priority: Int = 0,
    val needToSync: Int = 0,
    val lastChange: Long = 0
)
