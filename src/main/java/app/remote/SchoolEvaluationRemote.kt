package app.remote

import api.BaseApi
import com.norletor.mahak.core.data.model.Respond
import kotlinx.serialization.json.JsonElement
import school.model.Evaluation
import school.model.EvaluationForm

// Used by app.viewmodel2.EvaluationViewModel: the evaluation form of a classroom and the evaluation
// a teacher gives one of its users.

object SchoolEvaluationRemote : BaseApi() {
    /** The fields (and descriptive choices) that can be evaluated in class [classId]. */
    suspend fun fetchForm(classId: Long): Respond<EvaluationForm> = get("school/classrooms/$classId/evaluations/form")

    /** Stores [evaluation] (field id, value, optional description) for user [userId] of class [classId]. */
    suspend fun submit(userId: Long, classId: Long, evaluation: Evaluation): Respond<JsonElement> =
        postForm("school/classrooms/$classId/evaluations") {
            append("user_id", userId.toString())
            append("field_id", evaluation.id.toString())
            append("title", evaluation.title)
            append("value", evaluation.value ?: "")
            evaluation.desc?.let { append("desc", it) }
        }
}
