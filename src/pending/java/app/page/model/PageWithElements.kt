package app.page.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.norletor.mahak.model.PageFooter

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
     * Each PageSnapshot member reads a constructor field under another name: timestamp is id,
     * level is type, duration is userId, name is lang. Renaming or reassigning a field changes
     * what the snapshot reports.
     */
    override val timestamp: Long
        get() = id
    override val level: Int
        get() = type

    override val duration: Long
        get() = userId

    override val name: String
        get() = lang

    override val author: Fab?
        get() = fab

    override val statusType: Page.Config?
        get() = pageConfig

    override val stats: PageHeader?
        get() = header

    override val cover: PageFooter?
        get() = footer

    override val kind: Page.Story?
        get() = story
}
