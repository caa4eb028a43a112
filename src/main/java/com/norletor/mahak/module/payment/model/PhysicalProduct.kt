package com.norletor.mahak.module.payment.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/** A product sent by post, as its page shows it, and the comments buyers left on it. */
@Serializable
data class PhysicalProduct(
    val id: Long,
    val title: String,
    val description: String? = null,
    val pic: String? = null,
    val price: Order.Item.Price,
    val commentCount: Int = 0,
) {

    @Serializable
    data class Comment(
        val id: Long,
        val title: String? = null,
        val comment: String,
        val commentedAt: Long,
        val recommended: Boolean? = null,
        val purchased: Boolean = false,
        val status: Int = 0,
        val user: User,
    ) {
        /** Set by the comments view model before a comment is shown; not part of equality. */
        @Transient
        var commentTimeFormatted: String? = null

        @Serializable
        data class User(
            val id: Long = 0,
            val name: String,
            val avatar: String? = null,
        )
    }
}
