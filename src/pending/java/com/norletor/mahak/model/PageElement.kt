/*
 * PageElement is one serializable element of a page, decoded from JSON whose snake_case keys are
 * mapped onto the properties it overrides from Element. A companion factory builds a blank element
 * for a given page and class, and publishState drives the published check and the toggle helper.
 * The two converters copy every field by position into PageElementWithItems or
 * PageElementWithItemData, so their parameter order must match those types' constructors.
 */
package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import language.currentLanguage

@Serializable
data class PageElement(
    override var id: Long = 0L,
    @SerialName("element_id")
    override var elementId: Long = 0L,
    @SerialName("page_id")
    override var pageId: Long = 0L,
    @SerialName("page_type")
    override var pageType: Int = 0,
    @SerialName("class_id")
    override var classId: Long = 0L,
    override val type: Int = 1,
    override val title: String? = null,
    override val entity: Int = 0,
    override val desc: String? = null,
    override val icon: String? = null,
    override val action: String? = null,
    override var priority: Int = 0,
    @SerialName("total_count")
    override val totalCount: Int = 0,
    @SerialName("config_id")
    override val configId: Long = 0L,
    @SerialName("view_type")
    override var viewType: Int = 1,
    @SerialName("e_all_pic")
    override val eAllPic: String? = null,
    @SerialName("publish_state")
    override var publishState: Int = 0,
    @SerialName("read_only")
    override var readOnly: Int = 0,
    override var lang: String = "",
    @SerialName("show_type")
    override val showType: Int = 0
) : Element() {

    companion object {
        /**
         * Only the page identity, the element type and lang come from the arguments or
         * currentLanguage(); every other field keeps its default, so the element starts
         * unpublished (publishState 0) with viewType 1 and id 0.
         */
        fun createEmpty(pageId: Long, pageType: Int, classId: Long, elementType: Int): PageElement {
            return PageElement(
                pageId = pageId,
                pageType = pageType,
                classId = classId,
                type = elementType,
                lang = currentLanguage()
            )
        }

    }


    /**
     * Because of the javaClass check, only exact PageElement instances can be equal. readOnly and
     * lang are not compared, so two elements that differ only in those fields count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as PageElement

        if (id != other.id) return false
        if (elementId != other.elementId) return false
        if (pageId != other.pageId) return false
        if (pageType != other.pageType) return false
        if (classId != other.classId) return false
        if (type != other.type) return false
        if (title != other.title) return false
        if (entity != other.entity) return false
        if (desc != other.desc) return false
        if (icon != other.icon) return false
        if (action != other.action) return false
        if (priority != other.priority) return false
        if (totalCount != other.totalCount) return false
        if (configId != other.configId) return false
        if (viewType != other.viewType) return false
        if (eAllPic != other.eAllPic) return false
        if (showType != other.showType) return false
        if (publishState != other.publishState) return false

        return true
    }

    /**
     * Mixes the same fields that equals compares, again leaving out readOnly and lang, so equal
     * elements always share a hash. Many of these fields are vars, so changing one such as
     * priority after the element is stored in a hash-based set or map changes its hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + elementId.hashCode()
        result = 31 * result + pageId.hashCode()
        result = 31 * result + pageType
        result = 31 * result + classId.hashCode()
        result = 31 * result + type
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + entity
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + priority
        result = 31 * result + totalCount
        result = 31 * result + configId.hashCode()
        result = 31 * result + viewType
        result = 31 * result + (eAllPic?.hashCode() ?: 0)
        result = 31 * result + showType
        result = 31 * result + publishState
        return result
    }

    fun isPublished() : Boolean {
        // Only the value 1 counts as published; 0, 2 or any other value does not.
        return publishState == 1
    }

    fun toggleState() : Int{
        // Returns the flipped state without storing it, so the caller must assign the result. 0
        // gives 1, and any nonzero value, including 2, gives 0.
        return if (publishState == 0) 1 else 0
    }

    fun toPageElementWithItems(items: List<PageItem>? = null) : PageElementWithItems {
        // Arguments are positional: readOnly comes before items, then lang and showType, matching
        // the target's constructor order. items stays null unless the caller passes a list.
        return PageElementWithItems(
            id,
            elementId,
            pageId,
            pageType,
            classId,
            type,
            title,
            entity,
            desc,
            icon,
            action,
            priority,
            totalCount,
            configId,
            viewType,
            eAllPic,
            publishState,
            readOnly,
            items,
            lang,
            showType
        )
    }

    fun toPageElementWithItemsData(config: PageConfig, items: List<PageItemData>) : PageElementWithItemData {
        // config and items are appended after showType here, unlike PageElementWithItems, where
        // items sits before lang.
        return PageElementWithItemData(
            id,
            elementId,
            pageId,
            pageType,
            classId,
            type,
            title,
            entity,
            desc,
            icon,
            action,
            priority,
            totalCount,
            configId,
            viewType,
            eAllPic,
            publishState,
            readOnly,
            lang,
            showType,
            config,
            items
        )
    }


    override fun toString(): String {
        // Prints only id, pageId and title, for example {id:5, pageId:2, title:Home}, items:[
        // followed by a newline and ]}.
        return "{id:$id, pageId:$pageId, title:$title}, items:[" +
                "\n]}"

    }

}
