package app.data.sync

import app.remote.ServiceGateway
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.school.data.db.SchoolRepository
import school.model.Lesson
import app.log.AppLogger
import kotlin.coroutines.cancellation.CancellationException

class LessonLoader(private val userId: Long, private val pairId: Long, private val pairItemId: Long) {

    suspend fun loadLesson(): Respond<Lesson> {
        // Any failure from the fetch or the save, other than cancellation, is logged and returned as a Respond with status
        // -1 and the exception's message.
        return try {
            fetchLesson()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            AppLogger.error(e)
            Respond(-1, e.message)
        }
    }

    private suspend fun fetchLesson(): Respond<Lesson> {
        val respond = ServiceGateway.instance.fetchPairItem(pairId, pairItemId)
        // Saved whenever data is present, whatever the status; userId is set first.
        respond.data?.let { lesson ->
            lesson.userId = userId
            AppLogger.log("lesson:$lesson")
            SchoolRepository.saveLesson(lesson)
        }
        return respond
    }
}
