package app.page.model

/**
 * A page element row (table `PageElement`), written from its callers: PageDaoImpl and
 * PageElementInsertAdapter (constructor order and getters), PageElementWithItems.toPageElement and
 * the game map view models (id4, configId, config). The [ContentItem] getters name the columns
 * as those callers use them: createdAt is elementId, updatedAt pageId, id classId, url title, slug
 * icon, title action, status readOnly, type showType, type2 the element type.
 */
data class PageElement(
    val id4: Long,
    private val createdAt: Long,
    private val updatedAt: Long,
    val pageType: Int,
    private val id: Long,
    val type2: Int,
    private val url: String?,
    val desc: String?,
    private val slug: String?,
    private val title: String?,
    val priority: Int,
    val totalCount: Int,
    val configId: Long,
    val viewType: Int,
    val eAllPic: String?,
    val publishState: Int,
    private val status: Int,
    val lang: String,
    private val type: Int,
    val eBgPic: String?,
    val eBgColor: String?,
    val itemCount: Int,
) : ContentItem() {
    /** The element's display config, read from its configId after loading; not a column. */
    var config: PageConfig? = null

    override fun getId(): Long = id
    override fun getCreatedAt(): Long = createdAt
    override fun getUpdatedAt(): Long = updatedAt
    override fun getStatus(): Int = status
    override fun getSlug(): String? = slug
    override fun getType(): Int = type
    override fun getUrl(): String? = url
    override fun getTitle(): String? = title
}
