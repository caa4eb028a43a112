package school.contact

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import school.model.Teacher

// Used by ActivityClassroomContact, SchoolSync and the Room DAO's constructor call: one contact of
// a classroom, as the contacts route sends it.

@Serializable
data class ClassroomContact(
    @SerialName("contact_id") val contactId: Long = 0,
    /** The classroom the list was loaded for; SchoolSync sets it. */
    @SerialName("class_id") var classId: Long,
    @SerialName("group_id") val groupId: Long,
    val name: String,
    val picture: String?,
    val type: String,
    @SerialName("student_count") val studentCount: Int = 0,
    val teacher: Teacher? = null,
    @SerialName("last_message") val lastMessage: SchoolContact.LastMessage? = null,
    @SerialName("message_count") val unreadMessageCount: Int? = null,
    @SerialName("is_online") val isOnline: Boolean = false,
    @SerialName("last_visit") val lastVisit: Long = 0,
    val priority: Int = 0
)
