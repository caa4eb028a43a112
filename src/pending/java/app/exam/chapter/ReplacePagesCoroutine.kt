/*
 * Refills the page ids from the route's entry; a null route or missing entry leaves them empty.
 */
package app.exam.chapter

import layout.ElementAdapter
import layout.LayoutIds

suspend fun replacePages(pages: LayoutIds, route: String?, read: ElementAdapter) {
    pages.clear()
    route?.let { tag ->
        pages.addAll(read.get(tag) ?: emptyList())
    }
}
