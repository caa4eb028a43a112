/*
 * Takes the result of MediaRepository.deleteMedia for this loader's page id and, when its body has
 * elements, stamps language, page id and type 0 onto the page, each element and each element's
 * items, then saves it with PageRepository.insertAllPages. getPageElements wraps this so that any
 * thrown error becomes a Respond.
 */
package app.pageload

import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.page.data.db.PageRepository
import app.log.AppLogger
import app.media.MediaRepository
import app.page.model.PageWithElements
import app.prefs.AppPrefs.INSTANCE as AppPrefs

class PageElementsLoader(private val bookId: Long, private val pageId: Long) {
    suspend fun getPageElements(): Respond<PageWithElements> {
        return try {
            fetchPageElements()
        } catch (e: Throwable) {
            AppLogger.logException(e, "get page with elements error: ")
            // A thrown error gives status 1 and the exception's message, unlike the -1 used by
            // PageConfigLoader.
            Respond(status = 1, message = e.message)
        }
    }

    private suspend fun fetchPageElements(): Respond<PageWithElements> {
        val respond = MediaRepository.deleteMedia(pageId)
        // A failed call returns only its status and message, without data.
        if (!respond.isSuccess) {
            return Respond(status = respond.status, message = respond.message)
        }
        // A null or empty body skips stamping and saving, and the response is returned unchanged.
        if (respond.data?.body?.isNotEmpty() == true) {
            val lang = AppPrefs.getLang()
            with(respond.data!!) {
                this.id = this@PageElementsLoader.pageId
                this.lang = lang
                // The book id is stored in the page's userId field.
                this.userId = bookId
                this.type = 0
                body.forEach { el ->

                    el.lang = lang
                    el.pageId = this@PageElementsLoader.pageId
                    el.pageType = 0

                    el.getItems()?.forEach { item ->
                        item.elementId = el.fid
                        item.pageId = this@PageElementsLoader.pageId
                        item.pageType = 0
                        item.lang = lang
                    }
                }
            }
            PageRepository.insertAllPages(respond.data!!)
        }
        return respond

    }
}
