package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One notice (get/notifs), kept in the `Notice` table per user. The server's id is serverId;
 * clientId is the table's own key. userId, isRead (0 = unread) and lang are set on this side.
 */
@Serializable
data class Notice(
    val clientId: Long = 0,
    @SerialName("id")
    val serverId: Long,
    var userId: Long? = null,
    val title: String? = null,
    val description: String? = null,
    val action: String? = null,
    val icon: String? = null,
    val pic: String? = null,
    var isRead: Int = 0,
    @SerialName("created_at")
    val createdAt: Long = 0,
    var lang: String = ""
)
