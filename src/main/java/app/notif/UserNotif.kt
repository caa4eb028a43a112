/*
 * Wraps the classroom notifications found under the JSON key "class"; the list is nullable and has
 * no default.
 */
package app.notif

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.norletor.mahak.module.school.model.notif.UserNotif")
data class UserNotif(
    @SerialName("class")
    val classrooms: List<NotifClassroom>?
)
