/*
 * Holds one page element together with its configuration and item list, filling Element's
 * properties and adding publish-state helpers. isSame and isSameFast give narrower checks than
 * equals. Both match only id, elementId, title, desc and icon, and only isSame also looks at
 * items. equals and hashCode are written by hand in place of the data-class versions, so config
 * and items count toward equality. createEmpty builds a blank element tied to a given page, page
 * type, class and element type.
 */
package com.norletor.mahak.model

import extensions.differsFrom
import extensions.isSameAs
import localization.defaultLang

data class PageElementWithItemData(
    override val id: Long,
    override val elementId: Long,
    override var pageId: Long,
    override var pageType: Int,
    override var classId: Long,
    override val type: Int = 1,
    override val title: String?,
    override val entity: Int,
    override val desc: String?,
    override val icon: String?,
    override val action: String?,
    override var priority: Int,
    override val totalCount: Int,
    override val configId: Long,
    override var viewType: Int,
    override val eAllPic: String?,
    override var publishState: Int = 0,
    override val readOnly: Int = 0,
    override var lang: String = "",
    override val showType: Int = 0,
    val config: PageConfig,
    val items: List<PageItemData>
) : Element() {

    /**
     * Only a state of exactly 1 counts as published, so any other value, such as 2, reads as
     * unpublished.
     */
    fun isPublished(): Boolean = publishState == 1

    /**
     * Returns the opposite state without changing publishState, so the caller must apply it, for
     * example through copy. 0 yields 1, and every other value, even 2, yields 0.
     */
    fun toggleState(): Int {
        return if (publishState == 0) {
            1
        } else {
            0
        }
    }

    /**
     * Checks identity and displayed text, then hands both item lists to isSameAs with == as the
     * pair comparator. config, priority, publishState and the remaining fields are ignored.
     */
    fun isSame(other: PageElementWithItemData): Boolean {
        if (id != other.id || elementId != other.elementId || title != other.title || desc != other.desc
            || icon != other.icon || !items.isSameAs(other.items) { first, second -> first == second }
        ) {
            return false
        }
        return true
    }

    /**
     * Uses the same checks as isSame but leaves out items, so two elements whose item lists differ
     * still match.
     */
    fun isSameFast(other: PageElementWithItemData): Boolean {
        if (id != other.id || elementId != other.elementId || title != other.title || desc != other.desc
            || icon != other.icon
        ) {
            return false
        }
        return true
    }

    companion object {
        fun createEmpty(pageId: Long, pageType: Int, classId: Long, elementType: Int):
                PageElementWithItemData {
            // Gives id and elementId 0, viewType 1, publishState and readOnly 0, lang from
            // defaultLang(), the DEFAULT_SLIDE config and an empty items list. type is named in
            // its own position, so the remaining arguments can stay positional.
            return PageElementWithItemData(
                0,
                0,
                pageId,
                pageType,
                classId,
                type = elementType,
                null,
                0,
                null,
                null,
                null,
                0,
                0,
                0,
                1,
                null,
                0,
                0,
                defaultLang(),
                0,
                PageConfig.DEFAULT_SLIDE,
                arrayListOf()
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PageElementWithItemData

        // pageType and readOnly are not compared here.
        if (id != other.id) return false
        if (elementId != other.elementId) return false
        if (pageId != other.pageId) return false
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
        if (publishState != other.publishState) return false
        if (showType != other.showType) return false
        if (lang != other.lang) return false
        if (config != other.config) return false
        // The items check runs last, only after every scalar field and config have matched.
        if (items.differsFrom(other.items)) return false

        return true
    }

    // pageType and readOnly do not take part in the hash
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + elementId.hashCode()
        result = 31 * result + pageId.hashCode()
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
        result = 31 * result + publishState
        result = 31 * result + showType
        result = 31 * result + lang.hashCode()
        result = 31 * result + config.hashCode()
        // Hashes the list with its own hashCode, which for a List combines the element hashes in
        // order.
        result = 31 * result + items.hashCode()
        return result
    }

}
