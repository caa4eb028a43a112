/*
 * PageItem maps one page entry from JSON, using snake_case keys through SerialName, and takes id,
 * title, desc and pic as overrides from PageItemData. Its hand-written equals and hashCode read
 * the same fields in the same order, so items that differ only in pageId, pageType, elementId,
 * lang, itemType or selected compare as equal. hasAction checks whether the action string leads
 * anywhere. The companion hands out one shared sample item.
 */
package app.page.model

import com.norletor.mahak.component.player.model.Stream
import com.norletor.mahak.core.data.model.Attachment
import com.norletor.mahak.model.Pricing
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import util.differsFrom

/**
 * id has no default, so JSON must carry it, while every other key may be missing and takes its
 * default; visibleStatus defaults to 1 where the other numbers default to 0.
 */
@Serializable
data class PageItem(
    override val id: Long,
    @SerialName("page_id")
    var pageId: Long = 0,
    @SerialName("page_type")
    var pageType: Int = 0,
    @SerialName("element_id")
    var elementId: Long = 0,
    var lang: String = "",
    override var title: String? = null,
    override var desc: String? = null,
    var desc2: String? = null,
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
    var rate:Float = 0f,
    @SerialName("show_badge")
    var showBadge:Int = 0,
    var progress:Int = 0,
    val priority: Int = 0,
    val source: Source?= null,
    val attachments: Attachment? = null,
    @SerialName("bkm_conf")
    var bookmarkConfs:List<BookmarkConf>? = null,
    @SerialName("rel_id")
    var relId: Long = 0,
    @SerialName("visible_status")
    var visibleStatus: Int = 1,
    @SerialName("click_audio")
    val clickAudio: String? = null,
) : PageItemData() {

    /**
     * Transient keeps this out of serialization, so it needs a default, and equals and hashCode
     * skip it as well.
     */
    @Transient
    var selected: Boolean = false

    /**
     * An action of id 0 ("0", "0:5") is no action, just as "nullaction" is.
     */
    fun hasAction(): Boolean = !action.isNullOrEmpty() && "nullaction" != action && !action!!.startsWith("0")

    // pageId, pageType, elementId, lang and itemType take no part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A strict class check rather than an is-test keeps equals symmetric.
        if (javaClass != other?.javaClass) return false

        other as PageItem

        if (id != other.id) return false
        if (title != other.title) return false
        if (desc != other.desc) return false
        if (desc2 != other.desc2) return false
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
        // Bookmark lists are compared through differsFrom from util rather than with !=.
        if (bookmarkConfs.differsFrom(other.bookmarkConfs)) return false
        if (relId != other.relId) return false
        if (visibleStatus != other.visibleStatus) return false
        if (clickAudio != other.clickAudio) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash, with 0 for a null field; for
        // id 8 and a null title, the result after two steps is 31 * 8 + 0 = 248.
        var result = id.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (desc2?.hashCode() ?: 0)
        result = 31 * result + (pic?.hashCode() ?: 0)
        result = 31 * result + (stream?.hashCode() ?: 0)
        result = 31 * result + (action?.hashCode() ?: 0)
        // Int fields are added as their own value.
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
        result = 31 * result + relId.hashCode()
        result = 31 * result + visibleStatus
        result = 31 * result + (clickAudio?.hashCode() ?: 0)
        return result
    }

    /**
     * The generated equals of this data class is what decides whether two bookmark lists match,
     * and isBookmarked stays mutable after parsing.
     */
    @Serializable
    data class BookmarkConf(
        val title: String?,
        val cid: Long,
        val secid: Long,
        @SerialName("is_bookmarked")
        var isBookmarked: Int
    )

    companion object {
        /**
         * This is built once, with only id, title, desc and pic set, so every other field keeps
         * its constructor default.
         */
        private val DEFAULT = PageItem(
            id = 8,
            title = "Item title",
            desc = "Item Description",
            pic = "https://picsum.photos/200/400"
        )

        /**
         * Each read returns the same instance, and its var fields are mutable, so a change made
         * through one caller is seen by all the others.
         */
        val defaultItem: PageItem
            get() {
                return DEFAULT
            }
    }
}
