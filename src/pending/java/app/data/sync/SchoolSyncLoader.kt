/*
 * Fetches school summaries and, on a successful response, either saves them or clears the stored
 * summaries; the response is returned unchanged.
 */
package app.data.sync

import app.remote.ServiceGateway
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.school.data.db.SchoolRepository
import app.util.takeIfNotEmpty

class SchoolSyncLoader {

    suspend fun loadSchoolSync(): Respond<List<SchoolSummary>> {
        return syncSchool()
    }

    private suspend fun syncSchool(): Respond<List<SchoolSummary>> {
        val respond = ServiceGateway.instance.fetchSummary()
        if (respond.isSuccess) {
            // Null data, or data that takeIfNotEmpty turns into null, falls through to clearing.
            respond.data?.takeIfNotEmpty()?.let {
                SchoolRepository.saveSummaries(it)
            } ?: SchoolRepository.clearSchoolSync()
        }
        return respond
    }
}
