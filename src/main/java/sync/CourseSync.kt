package sync

import app.lms.sync.LmsOneSync

/** Fetches one course's details and stores them; [LmsOneSync] does the work. */
class CourseSync {
    suspend fun sync(courseId: Long, force: Boolean) = LmsOneSync().fetchOneCatching(courseId)
}
