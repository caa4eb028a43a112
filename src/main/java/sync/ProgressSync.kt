package sync

import app.api.CourseApi
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.lms.data.db.ContentRepository
import com.norletor.mahak.module.lms.model.Lecture

/** Fetches a lesson's lectures, with what the user has studied of them, and stores them. */
class ProgressSync {

    /**
     * With [replace] the lesson's stored lectures are replaced, else the fetched ones are added.
     * Exceptions come back as Respond(1, message) and are never thrown.
     */
    suspend fun syncPage(courseId: Long, chapterId: Long, lessonId: Long, replace: Boolean): Respond<List<Lecture>> = runCatching {
        val response = CourseApi.fetchLesson(courseId, chapterId, lessonId)
        if (response.isSuccess) {
            response.data?.let {
                if (replace) ContentRepository.replaceLectures(courseId, chapterId, lessonId, it)
                else ContentRepository.saveLessonLectures(lessonId, it)
            }
        }
        response
    }.getOrElse { Respond(1, it.message) }
}
