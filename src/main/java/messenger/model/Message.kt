package messenger.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Used by the messenger database (app.message.dao, table Message), JsonConverter and MessageGroup
// (its admins).

/** A chat message as the messenger database stores it; [reply] is the message it answers. */
@Serializable
data class Message(
    val id: Long,
    @SerialName("user") val _user: User,
    val text: String? = null,
    val type: String,
    val seen: Boolean = false,
    val attachment: Attachment? = null,
    @SerialName("created_at") val createdAt: Long = 0,
    @SerialName("updated_at") val updatedAt: Long = 0,
    val reply: Message? = null,
) {
    /** Who wrote a message (also a group's admin). */
    @Serializable
    data class User(val id: Long)

    /** The file a message carries. */
    @Serializable
    data class Attachment(val url: String? = null)
}

/** Row of table RelGroupMessage: message [messageId] belongs to group [groupId]. */
data class MessageRelation(val groupId: Long, val messageId: Long)
