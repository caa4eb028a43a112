/*
 * Fetches one page of lessons through CourseApi.revokeCertificate, writes it through LmsDb on
 * success by either replacing or adding, and returns the response; any thrown exception becomes
 * Respond(1, message).
 */
package app.lms.sync

import app.api.CourseApi
import app.certificate.model.Lesson
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.lms.data.db.ContentRepository as LmsDb

class LmsPageSync {

    suspend fun syncPageCatching(
        pageId: Long,
        pageSize: Long,
        clearBeforeInsert: Boolean,
    ): Respond<List<Lesson>> = runCatching {

        syncPageAndCache(pageId, pageSize, clearBeforeInsert)

    }.getOrElse { Respond(1, it.message) }

    private suspend fun syncPageAndCache(
        pageId: Long,
        pageSize: Long,
        clearBeforeInsert: Boolean,
    ): Respond<List<Lesson>> {

        val response = CourseApi.revokeCertificate(pageId, pageSize)

        if (response.isSuccess) {
            response.data?.let {
                // With clearBeforeInsert, replaceLessons gets pageId, pageSize and the lessons.
                // Otherwise saveLessons gets only pageSize and the lessons, so pageId plays no
                // part in that write.
                if (clearBeforeInsert) LmsDb.replaceLessons(pageId, pageSize, it)
                else LmsDb.saveLessons(pageSize, it)
            }
        }
        return response
    }
}
