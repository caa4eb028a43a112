package app.competition.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One question of a competition, as the competition API sends it and as QuestionEntity stores it.
 * userAnswer holds the answer the user gives on the question page.
 */
@Serializable
data class Question(
    @SerialName("id")
    val questionId: Long,
    val title: String? = null,
    val desc: String? = null,
    val pic: String? = null,
    val type: Int = 0,
    @SerialName("text")
    val question: String? = null,
    @SerialName("options")
    val choices: List<Choice>? = null,
    @SerialName("created_at")
    val createdAt: Long = 0,
    @SerialName("user_answer")
    var userAnswer: String? = null,
) {
    /** One option of a multiple-choice question. */
    @Serializable
    data class Choice(
        val id: Long = 0,
        @SerialName("title")
        val text: String? = null,
    )
}
