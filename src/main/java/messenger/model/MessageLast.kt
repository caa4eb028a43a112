/*
 * MessageLast holds one conversation-list entry decoded by kotlinx.serialization, with SerialName
 * mapping snake_case keys onto the properties. timeLabel is not serialized and stays null until
 * updateTimeLabel runs, so callers must call it after decoding or after changing createdAt or
 * updatedAt. equals and hashCode cover the same field set, while isSameConversation is a narrower
 * match.
 */
package messenger.model

import utils.DateUtils
import calendar.PersianDate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
class MessageLast(
    @SerialName(value = "from_id") val fromId: Long,
    var classId: Long = 0,
    val type: Int,
    val title: String?,
    val pic: String?,
    var text: String? = null,
    var hint: String? = null,
    var act: String? = null,
    @SerialName(value = "user_role") val userRole: Int = 0,
    @SerialName(value = "group_state") val groupState: Int = 0,
    @SerialName(value = "umc") val unreadMessageCount: Int = 0,
    @SerialName(value = "file_type") var fileType: Int = 0,
    @SerialName(value = "file_url") val fileUrl: String? = null,
    @SerialName(value = "is_online") val isOnline: Int,
    @SerialName(value = "created_at") var createdAt: Long = 0,
    @SerialName(value = "updated_at") var updatedAt: Long = 0

) {
    @Transient
    var timeLabel: String? = null


    // Older dates get coarser labels: year, then month, then day, otherwise the time.
    fun updateTimeLabel() {
        // Both timestamps at zero means no time is known, so any earlier label is cleared.
        if (createdAt == 0L && updatedAt == 0L) {
            timeLabel = null
            return
        }
        // Timestamps are in seconds, and updatedAt wins when it is positive; for example,
        // updatedAt 1700000000 becomes 1700000000000 ms.
        val date = (if (updatedAt > 0) updatedAt else createdAt) * 1000
        val datePNow = PersianDate.fromMillis(date)
        val dateNow = PersianDate()
        // These checks compare Persian calendar fields one by one, not elapsed time, so a date in
        // last year always shows the year number.
        if ((dateNow.year - datePNow.year) > 0) {
            timeLabel = datePNow.year.toString()
            return
        }
        // For example, in the same year with month 5 now and month 3 on the message, the label is
        // month 3's name.
        if ((dateNow.month - datePNow.month) > 0) {
            timeLabel = PersianDate.getMonthName(datePNow.month)
            return
        }
        if ((dateNow.day - datePNow.day) > 0) {
            // Same month but an earlier day shows the weekday name in the Persian locale.
            timeLabel = java.text.SimpleDateFormat("EEEE", java.util.Locale("fa")).format(java.util.Date(date))
            return
        }
        timeLabel = DateUtils.formatTime(date)
    }

    /**
     * Title, picture, file fields and timestamps are ignored here, so a retitled or re-timed entry
     * still matches.
     */
    fun isSameConversation(other: MessageLast): Boolean {
        return fromId == other.fromId &&
                classId == other.classId &&
                type == other.type &&
                text == other.text

    }

    /**
     * hint, act, userRole, groupState, unreadMessageCount and timeLabel are left out, so entries
     * that differ only in unread count are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MessageLast

        if (fromId != other.fromId) return false
        if (classId != other.classId) return false
        if (type != other.type) return false
        if (title != other.title) return false
        if (pic != other.pic) return false
        if (text != other.text) return false
        if (fileType != other.fileType) return false
        if (fileUrl != other.fileUrl) return false
        if (isOnline != other.isOnline) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false

        return true
    }

    /**
     * Hashes exactly the fields that equals compares, which keeps equal objects on equal hashes.
     */
    override fun hashCode(): Int {
        var result = fromId.hashCode()
        result = 31 * result + classId.hashCode()
        result = 31 * result + type
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (pic?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + fileType
        result = 31 * result + (fileUrl?.hashCode() ?: 0)
        result = 31 * result + isOnline
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        return result
    }

    override fun toString(): String {
        return """
            {
              fromId: $fromId
              classId: $classId
              type: $type
              text: $text
              createdAt: $createdAt
              updatedAt: $updatedAt
            }
        """.trimIndent()
    }


}
