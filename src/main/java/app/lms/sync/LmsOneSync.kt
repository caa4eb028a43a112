/*
 * Fetches a single course by id through CourseApi.fetchCertificateHistory, saves it through LmsDb
 * on success, and returns the response as received; any thrown exception becomes Respond(1,
 * message).
 */
package app.lms.sync

import app.api.CourseApi
import app.certificate.model.Course2 as Course
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.lms.data.db.ContentRepository as LmsDb

class LmsOneSync {

    suspend fun fetchOneCatching(courseId: Long): Respond<Course> = runCatching {
        fetchOneAndCache(courseId)
    }.getOrElse { Respond(1, it.message) }

    private suspend fun fetchOneAndCache(courseId: Long): Respond<Course> {

        val response = CourseApi.fetchCertificateHistory(courseId)

        if (response.isSuccess) {
            // Only a success with non-null data reaches LmsDb; a failed response is returned
            // without touching the cache.
            response.data?.let { dto -> LmsDb.saveCourse(dto) }
        }

        return response
    }
}
