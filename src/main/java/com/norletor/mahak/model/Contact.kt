package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One message of the contact-us thread (`Contact` table); user and parent are stored as JSON. */
@Serializable
data class Contact(
    val id: Long,
    @SerialName("user_id")
    var userId: Long = 0,
    val user: User,
    val body: String,
    @SerialName("created_at")
    val createdAt: Long = 0,
    @SerialName("updated_at")
    val updatedAt: Long = 0,
    val parent: ContactParent? = null
) {
    /** The message's sender. */
    @Serializable
    data class User(
        val id: Long = 0,
        val username: String? = null,
        val avatar: String? = null
    )
}
