package app.certificate.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// A course's average score, its number of votes and the user's own score.
@Serializable
data class CourseRate(
    val score: Float = 0f,
    @SerialName("value_count")
    val valueCount: Int = 0,
    @SerialName("my_rate")
    val myRate: Int? = null,
) {
    val average: Float get() = score
}
