package com.norletor.mahak.model

import kotlinx.serialization.Serializable

/** Who made a collection (stored as JSON in Collection.creator). */
@Serializable
data class Creator(
    val id: Long = 0,
    val username: String? = null,
    val avatar: String? = null
)
