/*
 * Fetches the media list for the page id PageRepository reports as latest and saves any returned
 * items back to PageRepository. The caller gets only the outcome of the call.
 */
package app.pageload

import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.page.data.db.PageRepository
import app.log.AppLogger
import app.media.MediaRepository
import app.page.model.PageItem

class PageConfigLoader() {
    suspend fun getPageConfigs(): Respond<List<PageItem>> {
        return try {
            fetchPageConfigs()
        } catch (e: Throwable) {
            AppLogger.logException(e)
            // Any thrown error, including one from the repository calls, is logged and turned into
            // a Respond with status -1 and no message.
            Respond(status = -1)
        }
    }

    private suspend fun fetchPageConfigs(): Respond<List<PageItem>> {
        AppLogger.debug("on fetching page configs")
        val pageId = PageRepository.getLatestPage().toLong()
        val respond = MediaRepository.fetchPageMedia(pageId)
        AppLogger.debug("fetched page config with item size:${respond.data?.size}")
        respond.data?.let {
            PageRepository.insertPages(it)
        }
        // The fetched list is not passed on: the result carries only status, message and errors.
        return Respond(status = respond.status, message = respond.message, errors = respond.errors)
    }


}
