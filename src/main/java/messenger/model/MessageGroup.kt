package messenger.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import messenger.model.Message.User as Member

/**
 * Messenger group with its admins and messaging status.
 */
@Serializable
data class MessageGroup(
    val id: Long,
    val name: String? = null,
    val title: String? = null,
    val desc: String? = null,
    val icon: String? = null,
    @SerialName("bg_pic")
    val bgPic: String?,
    @SerialName("bg_color")
    val bgColor: String?,
    val admins: List<Member>?,
    @SerialName("messaging_status")
    val messagingStatus: MessagingStatus

) {
    companion object

    /**
     * Admins may always message. Otherwise the result depends only on messagingStatus.state, and
     * any state other than "open" or "limited" denies.
     */
    fun canMessage(userId: Long): Boolean {
        if (isAdmin(userId)) return true

        // For "limited", the current time is converted from milliseconds to whole seconds before
        // it is compared: with expiresAt 1000, second 999 allows messaging and second 1000 refuses
        // it.
        return when(messagingStatus.state) {
            "open"-> true
            // "limited" allows messaging until expiresAt (seconds)
            "limited" -> System.currentTimeMillis() / 1000L < messagingStatus.expiresAt
            else-> false
        }

    }


    fun isAdmin(id: Long): Boolean {
        // A null admins list yields false.
        return admins?.map { it.id }?.contains(id) ?: return false
    }

    /**
     * state is required, while both timestamps default to 0 when they are absent from the
     * serialized data.
     */
    @Serializable
    data class MessagingStatus(
        val state: String,
        @SerialName("starts_at")
        val startsAt: Long = 0,
        @SerialName("expires_at")
        val expiresAt: Long = 0
    ) {
        companion object
    }
}
