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
    private var createdAt: Long,
    private var updatedAt: Long,
    private var pageType: Int,
    private var id: Long,
    val type2: Int,
    private val url: String?,
    val desc: String?,
    private var slug: String?,
    private val title: String?,
    private var priority: Int,
    private val totalCount: Int,
    private val configId: Long,
    private var viewType: Int,
    private val eAllPic: String?,
    private var publishState: Int,
    private var status: Int,
    private var lang: String,
    private val type: Int,
    private val eBgPic: String?,
    private val eBgColor: String?,
    private val itemCount: Int,
) : ContentItem() {
    /** The element's display config, read from its configId after loading; not a column. */
    var config: PageConfig? = null

    /** A blank element (all ids 0, no texts), such as the one a picker list shows first. */
    constructor() : this(0L, 0L, 0L, 0, 0L, 0, null, null, null, null, 0, 0, 0L, 0, null, 0, 0, "", 0, null, null, 0)

    override fun getId(): Long = id
    override fun getCreatedAt(): Long = createdAt
    override fun getUpdatedAt(): Long = updatedAt
    override fun getStatus(): Int = status
    override fun getSlug(): String? = slug
    override fun getType(): Int = type
    override fun getUrl(): String? = url
    override fun getTitle(): String? = title
    override fun getFid(): Long = id4
    override fun getPageType(): Int = pageType
    override fun getElementType(): Int = type2
    override fun getEntityType(): String? = desc
    override fun getPriority(): Int = priority
    override fun getTotalCount(): Int = totalCount
    override fun getConfigId(): Long = configId
    override fun getViewType(): Int = viewType
    override fun getEAllPic(): String? = eAllPic
    override fun getPublishState(): Int = publishState
    override fun getLang(): String = lang
    override fun getEBgPic(): String? = eBgPic
    override fun getEBgColor(): String? = eBgColor
    override fun getItemCount(): Int = itemCount
    override fun setLang(lang: String) { this.lang = lang }
    override fun setPageId(pageId: Long) { this.updatedAt = pageId }
    fun setElementId(elementId: Long) { this.createdAt = elementId }
    override fun setPageType(pageType: Int) { this.pageType = pageType }
    // Setters the class management element list and its view model call (status is readOnly).
    fun setId(id: Long) { this.id = id }
    fun setPriority(priority: Int) { this.priority = priority }
    fun setViewType(viewType: Int) { this.viewType = viewType }
    fun setPublishState(publishState: Int) { this.publishState = publishState }
    fun setPic(pic: String?) { this.slug = pic }
    fun setReadOnly(readOnly: Int) { this.status = readOnly }

    /** The publish state a publish toggle sends: 0 for a published element (state 1), else 1. */
    fun isUnpublished(): Int = if (publishState == 1) 0 else 1

    companion object {
        /** A bare element with only id4, page type, page id and status (a list separator uses id4 -1). */
        fun create(id4: Long, pageType: Int, pageId: Long, status: Int) =
            PageElement(id4, 0L, pageId, pageType, 0L, 0, null, null, null, null, 0, 0, 0L, 0, null, 0, status, "", 0, null, null, 0)
    }
}
