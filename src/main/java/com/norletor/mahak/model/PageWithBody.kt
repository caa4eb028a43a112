/*
 * Abstract base for pages whose body is a list of T. Subclasses supply the id, language, type,
 * config and page parts, and page builds a new Page from them on every read, leaving the body out.
 */
package com.norletor.mahak.model

import app.page.model.Fab
import app.page.model.Page
import app.page.model.PageHeader

abstract class PageWithBody <T> {
    abstract var id: Long
    abstract var userId: Long
    abstract var lang: String
    abstract var type: Int
    abstract val pageConfig: Page.Config?
    abstract val header: PageHeader?
    abstract var body: List<T>
    abstract val footer: PageFooter?
    abstract val fab: Fab?
    val page
        get() = Page(
            id = id,
            type = type,
            userId = userId,
            lang = lang,
            pageConfig = pageConfig,
            header = header,
            footer = footer,
            fab = fab
        )
}
