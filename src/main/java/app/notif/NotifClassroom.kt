/*
 * Describes one classroom notification decoded by kotlinx.serialization, with its snake_case keys
 * mapped through @SerialName and a fixed serial name for the class.
 */
package app.notif

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import school.model.Teacher

@Serializable
@SerialName("com.norletor.mahak.module.school.model.notif.NotifClassroom")
data class NotifClassroom(
    val id: Long,
    var userId: Long = 0L,
    var lang: String = "",

    val status: String,
    val title: String? = null,
    val desc: String? = null,
    @SerialName("user_role")
    val userRole: String,
    @SerialName("waiting_time")
    val waitingTime: Long? = null,
    @SerialName("starts_time_at")
    val startsTimeAte: Long,
    @SerialName("expires_time_at")
    val expiresTimeAt: Long,

    val teacher: Teacher? = null,
)
