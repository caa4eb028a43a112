package com.norletor.mahak.model

import com.norletor.mahak.core.data.model.UserData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The message a chat message answers (Message.parent), with what its reply preview shows. */
@Serializable
data class MessageParent(
    val id: Long = 0,
    val user: UserData,
    val text: String? = null,
    @SerialName("file_type") val fileType: Int = 0,
    val attachment: Attachment? = null
)
