package app.certificate.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Used by AnswerViewModel and the master-exam start and question screens: a master-course exam as
// it is fetched, with its questions and the user's standing in it.
@Serializable
data class DetailsData(
    val id: Long,
    val title: String? = null,
    val status: String? = null,
    val questions: List<ExamQuestion> = emptyList(),
    /** Epoch seconds when the current attempt ends. */
    val deadline: Long = 0,
    /** Epoch seconds when the next attempt may start, if one must wait. */
    @SerialName("next_attempt_time")
    val nextAttemptTime: Long? = null,
    /** The exam's duration in minutes, as the start screen shows it. */
    @SerialName("duration")
    val detailValue: Int = 0,
    @SerialName("can_continue")
    val canContinue: Boolean = false,
    @SerialName("retry_count")
    val retryCount: Int = 0,
    val score: Double? = null,
)

// Used by the master-exam question screen: one question, of type multiple_choice, oral or
// descriptive.
@Serializable
data class ExamQuestion(
    val id: Long,
    val text: String = "",
    val type: String,
    val image: String? = null,
    val audio: Media? = null,
    val video: Media? = null,
    val options: List<Option>? = null,
) {
    @Serializable
    data class Media(val url: String)

    @Serializable
    data class Option(val id: Long, val text: String = "", val image: String? = null)
}
