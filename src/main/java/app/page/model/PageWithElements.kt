/*
 * Holds a whole page as one serializable value (config, header, body elements, footer, floating
 * button and story) and answers the PageSnapshot getters, each of which returns one constructor
 * property unchanged.
 */
package app.page.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.norletor.mahak.model.PageFooter

/**
 * The SerialName fixes the type name that kotlinx.serialization writes, so it does not follow this
 * class's package.
 */
@Serializable
@SerialName("com.norletor.mahak.module.page.model.PageWithElements")
class PageWithElements(
    var id: Long,
    var userId: Long = 0L,
    var lang: String = "",
    var type: Int = 0,
    @SerialName("page_config")
    val pageConfig: Page.Config? = null,
    val header: PageHeader? = null,
    var body: List<PageElementWithItems>,
    val footer: PageFooter? = null,
    val fab: Fab? = null,
    val story: Page.Story? = null,
) : PageSnapshot() {
    /**
     * The getters rename fields: timestamp answers id, level answers type, duration answers userId
     * and name answers lang.
     */
    override fun getTimestamp(): Long
        = id
    override fun getLevel(): Int
        = type

    override fun getDuration(): Long
        = userId

    override fun getName(): String
        = lang

    override fun getAuthor(): Fab?
        = fab

    override fun getStatusType(): Page.Config?
        = pageConfig

    override fun getStats(): PageHeader?
        = header

    override fun getCover(): PageFooter?
        = footer

    override fun getKind(): Page.Story?
        = story
}
