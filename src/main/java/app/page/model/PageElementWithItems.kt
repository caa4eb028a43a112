package app.page.model

import util.differsFrom
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized with kotlinx.serialization under the SerialName keys. When a key that has a default
 * is missing from the input, the default is used: an element without view_type gets view type 3,
 * one without item_count gets 30, and one without type gets element type 3.
 */
@Serializable
class PageElementWithItems constructor(
    private val fid: Long,
    private val id: Long,
    @SerialName("page_id") private var pageId: Long = 0L,
    @SerialName("page_type") private var pageType: Int = 0,
    @SerialName("class_id") private val classId: Long = 0L,
    private val type: Int = 3,
    private val title: String?,
    @SerialName("entity_type") private val entityType: String? = null,
    private val icon: String? = null,
    @SerialName("act") private val action: String? = null,
    private val priority: Int = 0,
    @SerialName("total_count") private val totalCount: Int = 0,
    @SerialName("config_id") private val configId: Long,
    @SerialName("view_type") private val viewType: Int = 3,
    @SerialName("e_all_pic") private val eAllPic: String?,
    @SerialName("publish_state") private val publishState: Int = 0,
    @SerialName("readonly") private val readOnly: Int = 0,
    private val items: List<PageItem>?,
    private var lang: String = "",
    @SerialName("show_type") private val showType: Int = 0,
    @SerialName("e_bg_pic") private val eBgPic: String? = null,
    @SerialName("e_bg_color") private val eBgColor: String? = null,
    @SerialName("item_count") private val itemCount: Int = 30
) : ContentItem() {
    /**
     * Returns the decoded view_type unchanged. toPageElement, equals and hashCode all read it
     * through this getter.
     */
    override fun getViewType(): Int {
        return viewType
    }

    /**
     * lang, pageId and pageType are the only mutable fields. Callers set them after decoding,
     * because when absent they start as an empty string and zeros.
     */
    override fun setLang(lang: String) {
        this.lang = lang
    }

    /**
     * pageId is what getUpdatedAt returns, so setting it also changes the toString header, equals
     * and hashCode. An instance already stored in a hash-based set or map stays filed under its
     * old hash.
     */
    override fun setPageId(pageId: Long) {
        this.pageId = pageId
    }

    override fun setPageType(pageType: Int) {
        this.pageType = pageType
    }

    /**
     * Passes the values of this class's getters, by position, into a PageElement. The items list
     * is not passed, so it is not carried into the result. Because the getters remap fields, the
     * second argument is the decoded id and the third is the page id. Reordering these arguments
     * changes which value lands in each PageElement slot.
     */
    fun toPageElement(): PageElement {
        return PageElement(
            getFid(),
            getCreatedAt(),
            getUpdatedAt(),
            getPageType(),
            getId(),
            getElementType(),
            getUrl(),
            getEntityType(),
            getSlug(),
            getTitle(),
            getPriority(),
            getTotalCount(),
            getConfigId(),
            getViewType(),
            getEAllPic(),
            getPublishState(),
            getStatus(),
            getLang(),
            getType(),
            getEBgPic(),
            getEBgColor(),
            getItemCount()
        )
    }

    /**
     * Several getters return a field with a different name. getTitle gives the act value, getId
     * the class_id, getCreatedAt the id, getSlug the icon, getUpdatedAt the page id, getStatus
     * readonly, getType show_type and getUrl the title. getElementType returns type.
     */
    override fun getTitle(): String? {
        return action
    }

    override fun getId(): Long {
        return classId
    }

    override fun getCreatedAt(): Long {
        return id
    }

    override fun getSlug(): String? {
        return icon
    }

    override fun getUpdatedAt(): Long {
        return pageId
    }

    override fun getStatus(): Int {
        return readOnly
    }

    override fun getType(): Int {
        return showType
    }

    override fun getUrl(): String? {
        return title
    }

    override fun getConfigId(): Long {
        return configId
    }

    override fun getEntityType(): String? {
        return entityType
    }

    override fun getEAllPic(): String? {
        return eAllPic
    }

    override fun getEBgColor(): String? {
        return eBgColor
    }

    override fun getEBgPic(): String? {
        return eBgPic
    }

    override fun getFid(): Long {
        return fid
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * This is the only accessor for items and it overrides nothing. It returns null when the
     * decoded list was null.
     */
    fun getItems(): List<PageItem>? {
        return items
    }

    override fun getLang(): String {
        return lang
    }

    override fun getPageType(): Int {
        return pageType
    }

    override fun getPriority(): Int {
        return priority
    }

    override fun getPublishState(): Int {
        return publishState
    }

    override fun getTotalCount(): Int {
        return totalCount
    }

    override fun getElementType(): Int {
        return type
    }

    /**
     * Builds a multi-line summary. It starts with a header holding the fid, the page id and the
     * title, followed by a newline. Then it writes one line per item with its id, title and
     * action, each ending in a comma and newline. It finishes with a closing "]}". When items is
     * null or empty, the output is only the header, a newline and "]}".
     */
    override fun toString(): String {
        val contentBuilder = StringBuilder()
        contentBuilder.append(
            "{id:" + getFid() + ", pageId:" + getUpdatedAt() + ", title:" + getUrl() + "}, " +
                    "items:["
        )
        contentBuilder.append("\n");

        items?.forEach {
            contentBuilder.append(
                "{id:" + it.id
                        + ", item:" + it.title
                        + ", action:" + it.action + "},"
            )
            contentBuilder.append("\n");
        }

        contentBuilder.append("]}");

        return contentBuilder.toString();
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares the runtime class, so a null or any other type returns false here, before the
        // cast below.
        if (PageElementWithItems::class.java != other?.javaClass) return false

        other as PageElementWithItems

        // Each constructor value is checked through the same remapped getters that toPageElement
        // uses, and items is checked on its own further down.
        if (getFid() != other.getFid()) return false
        if (getCreatedAt() != other.getCreatedAt()) return false
        if (getUpdatedAt() != other.getUpdatedAt()) return false
        if (getPageType() != other.getPageType()) return false
        if (getId() != other.getId()) return false
        if (getElementType() != other.getElementType()) return false
        if (getUrl() != other.getUrl()) return false
        if (getEntityType() != other.getEntityType()) return false
        if (getSlug() != other.getSlug()) return false
        if (getTitle() != other.getTitle()) return false
        if (getPriority() != other.getPriority()) return false
        if (getTotalCount() != other.getTotalCount()) return false
        if (getConfigId() != other.getConfigId()) return false
        if (getViewType() != other.getViewType()) return false
        if (getEAllPic() != other.getEAllPic()) return false
        if (getPublishState() != other.getPublishState()) return false
        if (getStatus() != other.getStatus()) return false
        // Items are compared with the util extension differsFrom. The two instances count as
        // unequal whenever it returns true. hashCode, by contrast, folds in the list's own
        // hashCode.
        if (items.differsFrom(other.items)) return false
        if (getLang() != other.getLang()) return false
        if (getType() != other.getType()) return false
        if (getEBgPic() != other.getEBgPic()) return false
        if (getEBgColor() != other.getEBgColor()) return false
        return getItemCount() == other.getItemCount()
    }

    /**
     * Combines, with a multiplier of 31, the same values that equals checks, in the same order.
     * Long and String values contribute their hashCode, and null strings or a null list contribute
     * 0. Int values are added directly. For example, with fid 1 and id 2, the first two steps give
     * 1 and then 31*1+2 = 33.
     */
    override fun hashCode(): Int {
        var result = getFid().hashCode()
        result = 31 * result + getCreatedAt().hashCode()
        result = 31 * result + getUpdatedAt().hashCode()
        result = 31 * result + getPageType()
        result = 31 * result + getId().hashCode()
        result = 31 * result + getElementType()
        result = 31 * result + (getUrl()?.hashCode() ?: 0)
        result = 31 * result + (getEntityType()?.hashCode() ?: 0)
        result = 31 * result + (getSlug()?.hashCode() ?: 0)
        result = 31 * result + (getTitle()?.hashCode() ?: 0)
        result = 31 * result + getPriority()
        result = 31 * result + getTotalCount()
        result = 31 * result + getConfigId().hashCode()
        result = 31 * result + getViewType()
        result = 31 * result + (getEAllPic()?.hashCode() ?: 0)
        result = 31 * result + getPublishState()
        result = 31 * result + getStatus()
        result = 31 * result + (items?.hashCode() ?: 0)
        result = 31 * result + getLang().hashCode()
        result = 31 * result + getType()
        result = 31 * result + (getEBgPic()?.hashCode() ?: 0)
        result = 31 * result + (getEBgColor()?.hashCode() ?: 0)
        result = 31 * result + getItemCount()
        return result
    }

    companion object
}
