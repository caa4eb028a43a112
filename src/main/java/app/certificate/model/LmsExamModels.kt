package app.certificate.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// The graded result of an exam's answers, as the exam result screen reads it.
@Serializable
data class CourseAnswerFactory(
    val status: String? = null,
    val total: Int = 0,
    val answered: Int = 0,
    @SerialName("deadline")
    val deadlineSeconds: Long? = null,
)

// Used by QuizViewModel: one answer of a quiz as it is posted.
@Serializable
sealed class AnswerRequest {
    @Serializable
    @SerialName("counter")
    data class Counter(val timestamp: Long, val counter: Long) : AnswerRequest()

    @Serializable
    @SerialName("text")
    data class Text(val time: Long, val data: String) : AnswerRequest()

    @Serializable
    @SerialName("voice")
    data class Voice(val time: Long, @SerialName("audio_id") val audioId: Long) : AnswerRequest()
}

// Used by AnswerViewModel: one answer of a master-course exam as it is posted.
@Serializable
sealed class AnswerItem {
    @Serializable
    @SerialName("text")
    data class Text(val timestamp: Long, val answer: String) : AnswerItem()

    @Serializable
    @SerialName("counter")
    data class Counter(val timestamp: Long, val duration: Long) : AnswerItem()

    @Serializable
    @SerialName("voice")
    data class Voice(val timestamp: Long, @SerialName("audio_id") val audioId: Long) : AnswerItem()
}

// Used by the quiz screens: one answer to a quiz question, a chosen choice or a recorded voice.
sealed class Answer {
    abstract val questionId: Long

    data class Text(override val questionId: Long, val choiceId: Long) : Answer()

    data class Voice(override val questionId: Long, val file: java.io.File) : Answer()

    /** The reply form QuizViewModel posts: the question's id with the chosen choice's id, or with the voice file. */
    fun toChatReply(): ChatReply = when (this) {
        is Text -> ChatReply.TextReply(questionId, choiceId.toString())
        is Voice -> ChatReply.VoiceReply(questionId, file)
    }
}
