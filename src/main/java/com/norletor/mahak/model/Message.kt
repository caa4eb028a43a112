/*
 * Serializable model of one chat message, with @SerialName mapping snake_case JSON keys onto the
 * camelCase properties. The hand-written equals and hashCode cover every constructor property and
 * leave out viewType. sameAs gives a looser match on id and text only. getStoringFileName derives
 * a file name from the id and the attachment's extension.
 */
package com.norletor.mahak.model

import com.norletor.mahak.core.data.model.UserData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class Message(
    var id: Long,
    var userId: Long = 0,
    var user: UserData,
    var text: String? = null,
    @SerialName("message_type")
    var messageType: Int,
    @SerialName("file_type")
    var fileType: Int,
    var attachment: Attachment?,
    @SerialName("created_at")
    var createdAt: Long,
    @SerialName("updated_at")
    var updatedAt: Long = 0,
    var parent: MessageParent?,
) {

    /**
     * Integer codes for messageType.
     */
    object MessageType {
        const val MESSAGE = 1
        const val NAZAR_SANJI = 2
        const val LIVE = 3
        const val EXAM = 4

        const val LINK_CONTENT = 5
        const val LINK_CAMPAIN = 6
        const val LINK_LESSON = 7
        const val REMINDER = 8
    }

    object FileType {
        const val TEXT = 0
        const val IMAGE = 1
        const val VIDEO = 2
        const val AUDIO = 3
        const val VOICE = 4
        const val FILE = 5
        const val GIF = 6

        /**
         * Lists only IMAGE, VIDEO, FILE and GIF; TEXT, AUDIO and VOICE are not included.
         */
        val files = arrayOf(IMAGE, VIDEO, FILE, GIF)
    }

    /**
     * Kept out of serialization and out of equals/hashCode, so two messages that differ only in
     * viewType compare equal; -1 is its default.
     */
    @Transient
    var viewType: Int = -1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact Message class; a null or any other type returns false.
        if (other?.javaClass == Message::class.java) {
            other as Message
            if (id != other.id) return false
            if (userId != other.userId) return false
            if (user != other.user) return false
            if (text != other.text) return false
            if (messageType != other.messageType) return false
            if (fileType != other.fileType) return false
            if (attachment != other.attachment) return false
            if (createdAt != other.createdAt) return false
            if (updatedAt != other.updatedAt) return false
            if (parent != other.parent) return false
        } else {
            return false
        }

        return true
    }

    /**
     * Hashes the same fields that equals compares, so equal messages hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + user.hashCode()
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + messageType
        result = 31 * result + fileType
        result = 31 * result + (attachment?.hashCode() ?: 0)
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + (parent?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints only id, text and the two timestamps.
     */
    override fun toString(): String {
        return ("""
            {
              id: $id
              text: $text
              createdAt: $createdAt
              updatedAt: $updatedAt
            }
        """).trimIndent()
    }

    /**
     * A message edited only in updatedAt still matches here, while equals returns false.
     */
    fun sameAs(other: Message): Boolean {
        return id == other.id && text == other.text
    }

    /**
     * For id 42, ext "jpg" gives "42.jpg", a null ext gives "42.", and no attachment gives "42".
     */
    fun getStoringFileName() = attachment?.let { "$id.${it.ext ?: ""}" } ?: "$id"

}
