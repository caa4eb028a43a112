/*
 * Fetches a course's lesson list through CourseApi.fetchTranscript, saves it through LmsDb with
 * the courseId on success, and returns the response; any thrown exception becomes Respond(1,
 * message).
 */
package app.lms.sync

import app.api.CourseApi
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.lms.data.db.LmsDb

class LmsListSync {

    suspend fun fetchListCatching(courseId: Long): Respond<List<Lesson>> = runCatching {
        fetchListAndCache(courseId)
    }.getOrElse { Respond(1, it.message) }

    private suspend fun fetchListAndCache(courseId: Long): Respond<List<Lesson>> {

        val response = CourseApi.fetchTranscript(courseId)

        if (response.isSuccess) {
            response.data?.let { LmsDb.saveLessons(courseId, it) }
        }

        return response
    }
}
