/*
 * Serializable quiz model in which a quiz holds questions and a question may hold answer choices,
 * with ready-made sample instances. Each companion sample builds on the one nested inside it, so a
 * quiz sample is assembled from copies of the question sample.
 */
package app.certificate.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial names set the type identifiers used as polymorphic class discriminators, so renaming
 * these classes leaves encoded data unchanged.
 */
@Serializable
@SerialName("com.norletor.mahak.module.lms.model.Quiz")
data class Quiz(
    val id: Long,
    val status: String? = null,
    val questions: List<Question>,
) {
    /**
     * The JSON keys type, question_voice and right_choice_id map to the renamed properties, and
     * the nullable fields default to null, so input may omit them.
     */
    @Serializable
    @SerialName("com.norletor.mahak.module.lms.model.Quiz.Question")
    data class Question(
        val id: Long,
        val question: String,
        @SerialName("type")
        val answerType: String,
        @SerialName("question_voice")
        val questionVoice: String? = null,
        val choices: List<Choice>? = null,
        @SerialName("right_choice_id")
        val rightChoiceId: Long? = null,
    ) {
        @Serializable
        @SerialName("com.norletor.mahak.module.lms.model.Quiz.Question.Choice")
        data class Choice(
            val id: Long,
            val text: String
        ){
            companion object{
                // text is a format pattern that takes the choice number
                val template=Choice(id=1,"choice %s")
            }
        }
        companion object{
            /**
             * The sample has four choices, and rightChoiceId 2 selects the second one.
             */
            val sample=Question(
                id=1,
                question="question text",
                answerType="multichoice",
                questionVoice=null,
                choices=buildList{
                    repeat(4){
                        add(
                            Choice.template.copy(
                                id=(it+1L),
                                text=Choice.template.text.format(it+1)
                            )
                        )
                    }
                },
                rightChoiceId = 2
            )
        }
    }

    companion object{
        /**
         * The sample holds five questions with ids 1 to 5, and their shallow copies all share one
         * choices list.
         */
        val sample=Quiz(
            id= 10,
            status="success",
            questions=buildList{
                repeat(5){
                    add(Question.sample.copy(id=1 + it.toLong()))
                }
            }
        )
    }
}
