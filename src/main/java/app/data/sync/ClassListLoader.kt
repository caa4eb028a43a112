/*
 * Fetches the question list for one class from the remote gateway, mirrors it into the local
 * repository and returns the response unchanged; a failed response leaves stored data alone.
 */
package app.data.sync

import app.remote.ServiceGateway
import app.remote.fetchClassList
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.school.data.db.SchoolRepository
import school.model.Question

class ClassListLoader(private val classId: Long) {

    suspend fun loadClassList(): Respond<List<Question>> {
        return fetchClassList()
    }

    private suspend fun fetchClassList(): Respond<List<Question>> {
        val respond = ServiceGateway.instance.fetchClassList(classId)
        if (respond.isSuccess) {
            // An empty list is turned into null so that it clears the stored list instead of being
            // saved, e.g. data [] leads to clearClassList.
            val questions = respond.data?.ifEmpty { null }
            if (questions != null) SchoolRepository.saveListFor(classId, questions)
            else SchoolRepository.clearClassList(classId)
        }
        return respond
    }
}
