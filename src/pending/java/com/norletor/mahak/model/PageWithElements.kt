/*
 * Serializable concrete page whose body is a list of PageElementWithItems; only id and body are
 * required, and the rest default to zero, empty or null.
 */
package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * pageConfig maps to the page_config JSON key.
 */
@Serializable
class PageWithElements(
    override var id: Long,
    override var userId: Long = 0,
    override var lang: String = "",
    override var type: Int = 0,
    @SerialName("page_config")
    override val pageConfig: Page.Config? = null,
    override val header: PageHeader? = null,
    override var body: List<PageElementWithItems>,
    override val footer: PageFooter? = null,
    override val fab: Fab? = null
): PageWithBody<PageElementWithItems>()
