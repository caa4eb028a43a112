/*
 * A serializable group record that answers two time-based questions from its own fields: whether a
 * live session is running and whether a given user may send messages. Both questions compare the
 * current clock, cut to whole seconds, against the stored timestamps, so those fields are read as
 * seconds. Admin status, found by matching user ids in the admins list, overrides the message
 * state. Equality and hashing replace the generated ones so that admins match by user id alone.
 */
package com.norletor.mahak.model

import com.norletor.mahak.core.data.model.UserData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import util.listsEqual

@Serializable
data class Group(
    val id: Long,
    var userId: Long = 0,
    val title: String? = null,
    val desc: String? = null,
    val avatar: String? = null,
    @SerialName("live_link") var liveLink: String?,
    @SerialName("live_button_pic") var liveButtonPic: String?,
    @SerialName("live_start_time") val liveStartTime: Long = 0,
    @SerialName("live_duration") var liveDuration: Long = 0,
    @SerialName("message_state") var messageState: Int = 0,
    @SerialName("message_expire_time") val messageExpireTime: Long = 0,
    val type: Int = Type.COMMON,
    val admins: List<UserData>?,
    @SerialName("created_at") val createdAt: Long,
) {
    /**
     * Values read by allowSendMessage; any other number there denies sending to non-admins.
     */
    object MessageState {
        const val CLOSE = 0
        const val OPEN = 1
        const val OPEN_UNTIL = 2
    }

    object Type {
        const val COMMON = 1

        const val SPECIAL = 2

        const val TO_CONTENT: Int = 3

        const val TO_CAMPAIGN: Int = 4

        const val TO_COMPETITION: Int = 5

        const val TO_LESSON: Int = 6
    }

    fun hasLive(): Boolean {
        // The live window is end-exclusive: with liveStartTime 1000 and liveDuration 600 this
        // returns true until the clock reaches 1600 seconds. With both left at 0 it is false for
        // any clock after the epoch.
        return (System.currentTimeMillis() / 1000) < liveStartTime + liveDuration
    }

    fun isAdmin(id: Long): Boolean {
        // A null admins list gives false, so nobody counts as admin.
        return admins?.map { it.userId }?.contains(id) ?: false
    }

    /**
     * Admins may always send, whatever messageState holds.
     */
    fun allowSendMessage(userId: Long) =
        if (isAdmin(userId)) true
        else {
            if (messageState == MessageState.CLOSE) false
            else if (messageState == MessageState.OPEN) true
            else if (messageState == MessageState.OPEN_UNTIL) (System.currentTimeMillis() / 1000) < messageExpireTime
            else false
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // Smart cast is sound because the javaClass check above rejected null and other types.
        other as Group
        if (id != other.id) return false
        if (userId != other.userId) return false
        if (title != other.title) return false
        if (desc != other.desc) return false
        if (avatar != other.avatar) return false
        if (liveLink != other.liveLink) return false
        if (liveButtonPic != other.liveButtonPic) return false
        if (liveStartTime != other.liveStartTime) return false
        if (liveDuration != other.liveDuration) return false
        if (messageState != other.messageState) return false
        if (messageExpireTime != other.messageExpireTime) return false
        if (type != other.type) return false
        // admins are compared by user id only
        if (!listsEqual(admins, other.admins) { first, second -> first.userId == second.userId }) return false
        return createdAt == other.createdAt
    }

    override fun hashCode(): Int {
        // Combines the same fields equals compares, each folded in with the usual factor of 31,
        // and null text fields count as 0.
        var result = id.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + (liveLink?.hashCode() ?: 0)
        result = 31 * result + (liveButtonPic?.hashCode() ?: 0)
        result = 31 * result + liveStartTime.hashCode()
        result = 31 * result + liveDuration.hashCode()
        result = 31 * result + messageState
        result = 31 * result + messageExpireTime.hashCode()
        result = 31 * result + type
        // admins are left out, as equals compares them by user id only
        result = 31 * result + createdAt.hashCode()
        return result
    }
}
