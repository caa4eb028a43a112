package sync

import app.api.CourseApi
import app.certificate.model.Chapter
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.lms.data.db.ContentRepository
import kotlin.coroutines.cancellation.CancellationException

/** Fetches a course's chapters and puts them in place of the stored ones. */
class ChaptersSync {

    /**
     * Exceptions from fetching or caching, other than cancellation, come back as Respond(1, message) and are never thrown.
     */
    suspend fun sync(courseId: Long): Respond<List<Chapter>> = runCatching {
        val response = CourseApi.fetchCourseOutline(courseId)
        if (response.isSuccess) {
            response.data?.let { ContentRepository.replaceChapters(courseId, it) }
        }
        response
    }.getOrElse {
        if (it is CancellationException) throw it
        Respond(1, it.message)
    }
}
