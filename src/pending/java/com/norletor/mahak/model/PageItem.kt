/*
 * Holds one item shown on a page, decoded from JSON with kotlinx.serialization. The @SerialName
 * annotations map snake_case keys such as page_id and bkm_conf onto the properties, and the
 * defaults fill in absent keys. Equality and hashing are written by hand instead of being
 * generated, so both must be updated together whenever a property is added. The nested
 * BookmarkConf holds per-item bookmark settings and offers a looser match than its generated
 * equality.
 */
package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import listutil.listsDiffer

@Serializable
data class PageItem(
    override val id: Long,
    @SerialName("page_id") var pageId: Long = 0,
    @SerialName("page_type")
    var pageType: Int = 0,
    @SerialName("element_id") var elementId: Long = 0,
    override var title: String? = null,
    override var desc: String? = null,
    var desc2: String? = null,
    @SerialName("entity_type") var entity: Int = 0,
    override var pic: String? = null,
    var stream: Stream? = null,

    @SerialName("act")
    var action: String? = null,

    @SerialName("type")
    var fileType: Int = 0,

    @SerialName("item_type")
    var itemType: Int = 0,

    @SerialName("dy_type")
    var dyType: Int = 0,

    var pricing: Pricing? = null,

    var rate: Float = 0.0f,

    @SerialName("show_badge")
    var showBadge: Int = 0,

    var progress: Int = 0,
    val priority: Int = 0,
    val source: Source? = null,
    val attachments: Attachment? = null,
    @SerialName("bkm_conf") var bookmarkConfs: List<BookmarkConf>?
) : PageItemData() {

    // pageId, pageType, elementId and itemType are left out of equality and hashing
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rejects null and every other type, so the cast below cannot fail.
        if (javaClass != other?.javaClass) return false

        other as PageItem

        if (id != other.id) return false
        if (title != other.title) return false
        if (desc != other.desc) return false
        if (desc2 != other.desc2) return false
        if (entity != other.entity) return false
        if (pic != other.pic) return false
        if (stream != other.stream) return false
        if (action != other.action) return false
        if (fileType != other.fileType) return false
        if (dyType != other.dyType) return false
        if (pricing != other.pricing) return false
        if (rate != other.rate) return false
        if (showBadge != other.showBadge) return false
        if (progress != other.progress) return false
        if (priority != other.priority) return false
        if (source != other.source) return false
        if (attachments != other.attachments) return false
        // Bookmark lists are compared through listsDiffer instead of List equality, and the result
        // is inverted so the items count as equal when the lists do not differ.
        return !listsDiffer(bookmarkConfs, other.bookmarkConfs)
    }

    /**
     * Each step multiplies the running value by 31 and adds the next field's hash, with null
     * counting as 0 and Int fields added directly; overflow wraps silently. For example, id 1
     * starts at 1, a null title gives 31 and a null desc gives 961.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (desc2?.hashCode() ?: 0)
        result = 31 * result + entity
        result = 31 * result + (pic?.hashCode() ?: 0)
        result = 31 * result + (stream?.hashCode() ?: 0)
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + fileType
        result = 31 * result + dyType
        result = 31 * result + (pricing?.hashCode() ?: 0)
        result = 31 * result + rate.hashCode()
        result = 31 * result + showBadge
        result = 31 * result + progress
        result = 31 * result + priority
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + (attachments?.hashCode() ?: 0)
        result = 31 * result + (bookmarkConfs?.hashCode() ?: 0)
        return result
    }

    @Serializable
    data class BookmarkConf(val title: String?, val cid: Long, val secid: Long , @SerialName("is_bookmarked") var isBookmarked: Int) {
        /**
         * Matches on cid and secid alone, so (cid 5, secid 2, isBookmarked 1) is the same as (cid
         * 5, secid 2, isBookmarked 0) whatever the titles.
         */
        fun isSame(other: BookmarkConf) : Boolean {
            return this.cid == other.cid && this.secid == other.secid
        }
    }
}
