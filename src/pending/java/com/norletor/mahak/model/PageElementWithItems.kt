/*
 * Holds a page element together with its list of page items as a serializable data class, mapping
 * JSON keys onto the properties it overrides from Element. createEmpty builds a blank element for
 * a given page and class in the current app language, and toPageElement drops the items to give a
 * PageElement with the same scalar fields. equals and hashCode are written by hand over one shared
 * set of fields, leaving out publishState, readOnly and lang, and comparing items through
 * ListEquality.
 */
package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import listutil.ListEquality
import locale.AppLanguage

@Serializable
data class PageElementWithItems(

    @SerialName("fid")
    override val id: Long,

    @SerialName("id")
    override var elementId: Long,

    @SerialName("page_id")
    override var pageId: Long = 0,

    @SerialName("page_type")
    override var pageType: Int = 0,

    @SerialName("class_id")
    override var classId: Long = 0,

    override var type: Int = 3,

    override var title: String?,

    @SerialName("entity_type")
    override val entity: Int = 0,

    override val desc: String? = null,

    override var icon: String? = null,

    @SerialName("act")
    override val action: String? = null,

    override val priority: Int = 0,

    @SerialName("total_count")
    override val totalCount: Int = 0,

    @SerialName("config_id")
    override val configId: Long,

    @SerialName("view_type")
    override val viewType: Int = 3,

    @SerialName("e_all_pic")
    override val eAllPic: String?,

    @SerialName("publish_state")
    override val publishState: Int = 0,

    @SerialName("readonly")
    override val readOnly: Int = 0,

    var items: List<PageItem>?,

    override var lang: String = "",

    @SerialName("show_type")
    override val showType: Int = 0

) : Element() {

    companion object {
        /**
         * Arguments are positional in constructor order: items is null, type and viewType are 3,
         * lang comes from AppLanguage.current(), and showType is omitted so it takes its default
         * 0. Adding or reordering constructor parameters means updating this list.
         */
        fun createEmpty(pageId: Long, pageType: Int, classId: Long): PageElementWithItems {
            return PageElementWithItems(
                0,
                0,
                pageId,
                pageType,
                classId,
                3,
                null,
                0,
                null,
                null,
                null,
                0,
                0,
                0,
                3,
                null,
                0,
                0,
                null,
                AppLanguage.current()
            )
        }
    }

    /**
     * Two elements that differ only in publishState, readOnly or lang compare equal here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PageElementWithItems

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
        // The item lists are checked last via ListEquality.listsDiffer, and any difference it
        // reports makes the elements unequal.
        if (ListEquality.listsDiffer(items, other.items)) return false

        return true
    }

    /**
     * Combines the same fields equals checks with the usual 31 multiplier; nullable title, eAllPic
     * and items hash to 0 when null through Kotlin's Any?.hashCode().
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + elementId.hashCode()
        result = 31 * result + pageId.hashCode()
        result = 31 * result + pageType
        result = 31 * result + classId.hashCode()
        result = 31 * result + type
        result = 31 * result + title.hashCode()
        result = 31 * result + entity
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + priority
        result = 31 * result + totalCount
        result = 31 * result + configId.hashCode()
        result = 31 * result + viewType
        result = 31 * result + eAllPic.hashCode()
        result = 31 * result + showType
        result = 31 * result + items.hashCode()
        return result
    }

    /**
     * Prints only id, pageId and title, then one line per item with its id, title and action; a
     * null items list leaves the brackets empty.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("{id:${id}, pageId:${pageId}, title:${title}}, items:[").appendLine()
        items?.forEach { sb.append("{id:${it.id}, item:${it.title}, action:${it.action}},").appendLine() }
        sb.append("]}")
        return sb.toString()
    }

    /**
     * Passes the fields positionally in PageElement's constructor order, and items is not carried
     * over.
     */
    fun toPageElement(): PageElement {
        return PageElement(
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
            showType
        )
    }
}
