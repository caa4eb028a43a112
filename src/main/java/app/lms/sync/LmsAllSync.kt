/*
 * Fetches all courses from CourseApi, caches them through LmsDb only when the response reports
 * success, and returns that same response; any thrown exception is turned into Respond(1,
 * message).
 */
package app.lms.sync

import app.api.CourseApi
import app.certificate.model.LiteCourse
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.lms.data.db.ContentRepository as LmsDb

class LmsAllSync {

    suspend fun fetchAllCatching(): Respond<List<LiteCourse>> = runCatching {
        fetchAllAndCache()
    }.getOrElse { Respond(1, it.message) }

    private suspend fun fetchAllAndCache(): Respond<List<LiteCourse>> {

        val response = CourseApi.fetchAllCourses()

        if (response.isSuccess) {
            // A successful response with null data skips the cache write but is still returned.
            response.data?.let { LmsDb.saveLiteCourses(it) }
        }

        return response
    }
}
