package app.certificate.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// One lesson of a chapter and the ids of its lectures the user has studied.
@Serializable
data class Lesson(
    val id: Long,
    val title: String,
    val description: String? = null,
    val picture: String? = null,
    @SerialName("lectures_count")
    val lecturesCount: Int = 0,
    @SerialName("studied_lectures")
    val studiedLectures: List<Long>? = null,
    @SerialName("require_previous_view")
    val requirePreviousView: Boolean = false,
    val priority: Int? = null,
) {
    val progress: Float get() = if (lecturesCount == 0) 0f else (studiedLectures?.size ?: 0).toFloat() / lecturesCount
    val isCompleted: Boolean get() = lecturesCount > 0 && (studiedLectures?.size ?: 0) >= lecturesCount
}
