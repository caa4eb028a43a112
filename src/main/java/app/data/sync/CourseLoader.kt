/*
 * Fetches one question by pairId and, on a successful response with data, stores it;
 * isParentQuestion picks between a one-element list saved under the question's parentId and
 * saveCourse. The response is returned unchanged.
 */
package app.data.sync

import app.remote.ServiceGateway
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.school.data.db.SchoolRepository
import school.model.Question

class CourseLoader(private val isParentQuestion: Boolean, private val pairId: Long) {

    suspend fun loadCourse(): Respond<Question> {
        return fetchCourse()
    }

    private suspend fun fetchCourse(): Respond<Question> {
        val respond = ServiceGateway.instance.fetchCourse(pairId)
        if (respond.isSuccess) {
            respond.data?.let { question ->
                if (isParentQuestion) SchoolRepository.saveListFor(question.parentId, listOf(question))
                else SchoolRepository.saveCourse(question)
            }
        }
        return respond
    }
}
