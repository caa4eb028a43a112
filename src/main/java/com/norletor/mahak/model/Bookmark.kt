/*
 * Serializable bookmark tying a content id to a type, with short JSON keys bid and cid.
 */
package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Bookmark(
    @SerialName("bid")
    val id: Long,
    @SerialName("cid")
    val contentId: Long,
    val type: Int, // 0 for normal, 1 for night story
    @SerialName("created_at")
    val createdAt: Long
) {
    /**
     * Named values for the type field.
     */
    object Type {
        const val NORMAL = 0
        const val NIGHT_STORY = 1
    }
}
