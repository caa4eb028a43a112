/*
 * Fetches one window of a page's content, limit entries starting at offset, and stamps page id,
 * language, book id and index (as the type) onto the page, its elements and their items. Whether
 * offset equals startPosition selects the storage call: the first window goes to insertAllPages,
 * later windows go to insertAllPages2, and an empty first window calls replacePage instead. Any
 * thrown error becomes status 1 with the exception's message.
 */
package app.pageload

import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.page.data.db.PageRepository
import app.log.AppLogger
import app.media.MediaRepository
import app.page.model.PageWithElements

class PageItemsLoader(
    private val bookId: Long,
    private val index: Int,
    private val pageId: Long,
    private val appLang: String,
    private val startPosition: Int,
    private val limit: Int,
    private val offset: Int
) {

    suspend fun getPageItems(): Respond<PageWithElements> {
        return try {
            fetchPageItems()
        } catch (e: Throwable) {
            AppLogger.logException(e, "get page with items error: ")
            Respond(status = 1, message = e.message)
        }
    }

    private suspend fun fetchPageItems(): Respond<PageWithElements> {
        AppLogger.debug("fetching data for page with id:${pageId}")
        val respond = MediaRepository.fetchMediaCount(pageId, limit, offset)
        AppLogger.debug("%snull", "start position:${startPosition}, offset:${offset}, limit:${limit},element id:${respond.data?.body?.firstOrNull()?.fid}")
        // On failure the message is logged, and only the status and message are returned.
        if (!respond.isSuccess) {
            AppLogger.error("error:${respond.message}")
            return Respond(status = respond.status, message = respond.message)
        } else {
            if (respond.data?.body?.isNotEmpty() == true) {
                with(respond.data!!) {
                    this.id = this@PageItemsLoader.pageId
                    this.lang = appLang
                    this.userId = bookId
                    // The index serves as the type for the page, for each element and for each
                    // item.
                    this.type = index
                    body.forEach { el ->
                        el.lang = appLang
                        el.pageId = this@PageItemsLoader.pageId
                        el.pageType = index

                        el.getItems()?.forEach { item ->
                            item.elementId = el.createdAt
                            item.pageId = this@PageItemsLoader.pageId
                            item.pageType = index
                            item.lang = appLang
                        }
                    }
                }
                // With startPosition 0, a call at offset 0 uses insertAllPages, while a call at
                // offset 20 uses insertAllPages2.
                if (offset == startPosition) {
                    PageRepository.insertAllPages(respond.data!!)
                } else {
                    PageRepository.insertAllPages2(respond.data!!)
                }
            } else {
                // An empty window at the start position calls replacePage with the book, language,
                // index and page id. An empty later window writes nothing.
                if (offset == startPosition) {
                    PageRepository.replacePage(bookId, appLang, index, pageId)
                }
            }

            // The response is returned as fetched, with the stamped fields set when the body was
            // not empty.
            return respond
        }

    }
}
