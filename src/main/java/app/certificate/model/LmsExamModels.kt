package app.certificate.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Written from its callers (no file of it stands in the tree): the graded result of an exam's
// answers, as the exam result screen reads it.
@Serializable
data class CourseAnswerFactory(
    val status: String? = null,
    val total: Int = 0,
    val answered: Int = 0,
    @SerialName("deadline")
    val deadlineSeconds: Long? = null,
)
