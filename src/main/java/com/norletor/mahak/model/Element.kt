/*
 * Declares the common shape of a page element: concrete subclasses supply the abstract fields, and
 * the nested objects hold fixed integer codes to compare those fields against. The placement
 * fields classId, pageId, lang and pageType are var and can be reassigned, while the rest are
 * read-only.
 */
package com.norletor.mahak.model

import com.norletor.mahak.core.data.model.Action

abstract class Element {

    abstract var classId: Long
    abstract var pageId: Long
    abstract var lang: String
    abstract var pageType: Int
    abstract val id: Long
    abstract val elementId: Long
    abstract val configId: Long
    abstract val title: String
    abstract val desc: String
    abstract val icon: String
    abstract val type: Int
    abstract val viewType: Int
    abstract val publishState: Int
    abstract val action: String
    abstract val entity: Int
    abstract val priority: Int
    abstract val totalCount:Int
    abstract val showType:Int
    abstract val readOnly:Int
    abstract val eAllPic:String

    /**
     * Only the value 1 counts as read-only, so 0, negatives or any other number give false.
     */
    val isReadOnly get() = readOnly==1
    object PublishState {
        const val IDLE = 0
        const val PUBLISHED = 1
    }

    object ItemType {


        /**
         * Holds the ids of three Action entries rather than local constants, so its contents
         * follow whatever ids Action defines.
         */
        val list = arrayOf(
            Action.LESSON.id,
            Action.CAMPAIGN.id,
            Action.CONTENT.id
        )
    }

    object ShowType {
        const val GENERAL = 0
        const val GALLERY = 1

    }

    object CreateType {
        const val SHELF = 0
        const val SLIDE = 1
        const val LESSON = 2
        const val CAMPAIGN = 3
        const val CONTENT = 4

        /**
         * Lists the five create codes in ascending order, from 0 through 4.
         */
        val list = arrayOf(SHELF, SLIDE, LESSON, CAMPAIGN, CONTENT)
    }

    object Type {
        const val BANNER = 1
        const val CATEGORY = 2
        const val SHELF = 3
        const val DIVIDER = 4
    }


}
