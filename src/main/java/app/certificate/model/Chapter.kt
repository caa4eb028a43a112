/*
 * Describes a course chapter as the server sends it, decoded with kotlinx.serialization.
 * SerialName maps snake_case keys to the Kotlin names, and any field with a default may be missing
 * from the JSON. The nested Exam is the same type Course uses for its final exam.
 */
package app.certificate.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// One chapter of a course, with the chapter exam it may end with.
@Serializable
data class Chapter(
    val id: Long,
    val title: String,
    val description: String? = null,
    val picture: String? = null,
    @SerialName("lessons_count")
    val lessonsCount: Int = 0,
    @SerialName("lectures_count")
    val lecturesCount: Int = 0,
    @SerialName("studied_lectures_count")
    val studiedLecturesCount: Int = 0,
    @SerialName("require_previous_view")
    val requirePreviousView: Boolean = false,
    val priority: Int? = null,
    val duration: Long = 0,
    @SerialName("is_locked") val isLocked: Boolean = false,
    val exam: Exam? = null,
) {
    /**
     * Only id is required, so an exam sent with nothing else decodes with null fields and
     * isRequired false.
     */
    @Serializable
    data class Exam(
        val id: Long,
        val title: String? = null,
        val status: String? = null,
        val deadline: Long? = null,
        @SerialName("next_attempt_time")
        val nextAttemptTime: Long? = null,
        val result: Float? = null,
        @SerialName("is_required") val isRequired: Boolean = false,
    )
}
