package app.lms.sync

import app.api.CourseApi
import app.certificate.model.Course
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.lms.data.db.LmsDb

class LmsPageSync {

    /**
     * Exceptions from fetching or caching come back as Respond(1, message) and are never thrown.
     */
    suspend fun syncPageCatching(
        pageId: Long,
        pageSize: Long,
        clearBeforeInsert: Boolean,
    ): Respond<List<Course>> = runCatching {

        syncPageAndCache(pageId, pageSize, clearBeforeInsert)

    }.getOrElse { Respond(1, it.message) }

    private suspend fun syncPageAndCache(
        pageId: Long,
        pageSize: Long,
        clearBeforeInsert: Boolean,
    ): Respond<List<Course>> {

        val response = CourseApi.revokeCertificate(pageId, pageSize)

        // The cache is written only on success with non-null data; the response is returned
        // unchanged either way.
        if (response.isSuccess) {
            response.data?.let {
                if (clearBeforeInsert) LmsDb.replacePages(pageId, pageSize, it)
                else LmsDb.cachePages(pageSize, it)
            }
        }
        return response
    }
}
