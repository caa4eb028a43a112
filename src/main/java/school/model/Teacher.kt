/*
 * Holds a teacher record read with kotlinx.serialization. Only id is required; a missing
 * last_visit becomes 0 and a missing is_online becomes false. placeholder is never serialized.
 */
package school.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class Teacher(
    val id: Long,
    val name: String? = null,
    val avatar: String? = null,
    @SerialName("last_visit") val lastVisit: Long = 0L,
    @SerialName("is_online") val isOnline: Boolean = false
) {
    @Transient
    private var placeholder: String? = null
}
