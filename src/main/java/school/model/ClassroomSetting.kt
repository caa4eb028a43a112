/*
 * Holds a classroom's settings for kotlinx.serialization, mapping snake_case keys to mutable
 * properties; keys missing on decode fall back to null or zero.
 */
package school.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level serial name replaces the Kotlin qualified name in the descriptor and polymorphic
 * type tags.
 */
@Serializable
@SerialName("com.norletor.mahak.module.school.model.ClassroomSetting")
data class ClassroomSetting(
    @SerialName("class_days") var classDays: List<Int>? = null,
    @SerialName("live_link") var liveLink: String? = null,
    @SerialName("live_waiting_time") var liveWaitingTime: Int = 0,
    @SerialName("live_starts_time_at") var liveStartsTimeAt: String? = null,
    @SerialName("live_duration") var liveDuration: Int = 0,
    @SerialName("message_state") var messageState: Int = 0,
)
