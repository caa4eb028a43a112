/*
 * Holds one school chat contact as a serializable record, mapping snake_case JSON keys to Kotlin
 * properties and nesting the last message with its sender. Equality and hashing are written by
 * hand over every constructor property and leave out the transient cache field, so two contacts
 * with the same data match whatever their cache holds.
 */
package school.contact

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import school.model.Teacher

/**
 * Properties without a default value, such as classId, name, picture and priority, must appear in
 * decoded input.
 */
@Serializable
data class SchoolContact(
    @SerialName("contact_id")
    val contactId: Long = 0,
    @SerialName("class_id")
    val classId: Long,
    @SerialName("group_id")
    val groupId: Long,
    val name: String,
    val picture: String?,
    val type: String,
    @SerialName("student_count")
    val studentCount: Int = 0,
    val teacher: Teacher? = null,
    @SerialName("last_message")
    val lastMessage: LastMessage? = null,
    @SerialName("message_count")
    val unreadMessageCount: Int? = null,
    @SerialName("is_online")
    val isOnline: Boolean = false,
    @SerialName("last_visit")
    val lastVisit: Long = 0,
    val priority: Int
) {
    /**
     * Transient fields are skipped by the serializer and need an initializer, so decoding always
     * starts with null here.
     */
    @Transient
    private var cache: String? = null

    // Compares by exact runtime class; the cache is not part of equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as SchoolContact
        if (contactId != other.contactId) return false
        if (classId != other.classId) return false
        if (groupId != other.groupId) return false
        if (name != other.name) return false
        if (picture != other.picture) return false
        if (type != other.type) return false
        if (studentCount != other.studentCount) return false
        if (teacher != other.teacher) return false
        if (lastMessage != other.lastMessage) return false
        // A null unread count and a zero count are not equal here.
        if (unreadMessageCount != other.unreadMessageCount) return false
        if (isOnline != other.isOnline) return false
        if (lastVisit != other.lastVisit) return false
        return priority == other.priority
    }

    override fun hashCode(): Int {
        // Null properties add 0 at their step, so a null unread count and 0 hash alike; equals
        // still tells them apart.
        var result = contactId.hashCode()
        result = 31 * result + classId.hashCode()
        result = 31 * result + groupId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (picture?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + studentCount
        result = 31 * result + (teacher?.hashCode() ?: 0)
        result = 31 * result + (lastMessage?.hashCode() ?: 0)
        result = 31 * result + (unreadMessageCount ?: 0)
        result = 31 * result + isOnline.hashCode()
        result = 31 * result + lastVisit.hashCode()
        result = 31 * result + priority
        return result
    }

    @Serializable
    data class LastMessage(
        val user: User, val text: String
    ) {
        /**
         * Has a getter and no backing field, so it is not serialized; user name "Sam" with text
         * "hi" gives "Sam: hi".
         */
        val summary get() = "${user.name}: $text"

        /**
         * Only avatar may be left out of the input.
         */
        @Serializable
        data class User(val id: Long, val avatar: String? = null, val name: String)
    }
}
