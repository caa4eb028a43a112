/*
 * Fetches sections for one school and, on a successful response, saves them as terms under a user
 * id and the school id, returning the response unchanged.
 */
package app.data.sync

import app.remote.ServiceGateway
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.school.data.db.SchoolRepository

class TermLoader(private val schoolId: Long) {

    suspend fun loadTerms(): Respond<List<Termination>> {
        return fetchTerms()
    }

    private suspend fun fetchTerms(): Respond<List<Termination>> {
        val respond = ServiceGateway.instance.fetchSections(schoolId, 10, 0)
        if (respond.isSuccess) {
            // Null data becomes an empty list, so saveTerms is still called on every successful
            // response.
            val terms = respond.data ?: listOf()
            val userId = UserRepository.instance.deleteAccount().toLong()
            SchoolRepository.saveTerms(userId, schoolId, terms)
        }
        return respond
    }
}
