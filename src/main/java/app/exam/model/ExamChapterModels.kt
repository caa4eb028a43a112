package app.exam.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.io.File

// Used by ExamChapterViewModel and the chapter exam's start and question screens: a chapter's exam
// as it is fetched, with its questions and the user's standing in it.
@Serializable
data class ExamChapter(
    val id: Long,
    val title: String = "",
    /** first, ongoing, in_review, failed or success. */
    val status: String = "first",
    val questions: List<ExamQuestion> = emptyList(),
    /** Epoch seconds when the current attempt ends. */
    val deadline: Long = 0,
    /** Epoch seconds when the next attempt may start, if one must wait. */
    @SerialName("next_attempt_time")
    val nextAttemptTime: Long? = null,
    /** Minutes, as the start screen shows it. */
    val duration: Int = 0,
)

// One question of a chapter exam, of type multiple_choice, oral or descriptive.
@Serializable
data class ExamQuestion(
    val id: Long,
    val question: String = "",
    val type: String,
    val image: String? = null,
    val audio: Media? = null,
    val video: Media? = null,
    val options: List<Option>? = null,
) {
    @Serializable
    data class Media(val url: String)

    @Serializable
    data class Option(val id: Long, val title: String = "", val image: String? = null)
}

// One answer the user gave on a question page.
sealed class Answer {
    abstract val questionId: Long

    data class MultipleChoice(override val questionId: Long, val optionId: Long) : Answer()
    data class Text(override val questionId: Long, val text: String) : Answer()
    data class Voice(override val questionId: Long, val file: File) : Answer()
}
