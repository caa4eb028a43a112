/*
 * Holds one highlighted text span in a piece of content, with local and server ids, serialized to
 * JSON under snake_case keys; createdAt defaults to Unix seconds at construction.
 */
package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class BookHighlight(
    @SerialName("client_id")
    val clientId: Long = 0L,
    @SerialName("id")
    val serverId: Long = 0L,
    @Transient
    var userId: Long = 0L,
    @SerialName("content_id")
    val contentId: Long,
    val page: Int,
    @SerialName("page_link")
    val pageLink: String,
    @SerialName("start_position")
    val startPosition: Int,
    @SerialName("end_position")
    val endPosition: Int,
    val text: String,
    @Transient
    var isUploaded: Int = 0,
    @SerialName("is_deleted")
    var isDeleted: Int = 0,
    @SerialName("created_at")
    val createdAt: Long = System.currentTimeMillis() / 1000
)
