/*
 * Page is a serializable page model holding an id, type, owner id, language and optional config,
 * header, footer and floating button, with snake_case keys mapped by SerialName. Type lists the
 * page type codes, and Config turns its padding text into a Padding. Equality, hashing and text
 * output cover all eight constructor properties.
 */
package com.norletor.mahak.model

import android.content.Context
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
class Page (val id:Long,
            var type:Int = 0,
            @SerialName("user_id")var userId:Long,
            var lang:String = "",
            @SerialName("page_config") val pageConfig: Config?,
            var header: PageHeader?,
            val footer: PageFooter?,
            val fab: Fab?) {

    /**
     * GENERAL is a fixed 0 that matches the type default, while every other code is the matching
     * Action id turned into an Int when Type is first used.
     */
    object Type {
        const val GENERAL = 0
        val LEARNING_CATCOURSE = Action.LEARNING_CATCOURSE.id.toInt()
        val LEARNING_COURSE = Action.LEARNING_COURSE.id.toInt()
        val LEARNING_SEASON = Action.LEARNING_SEASON.id.toInt()
        val LEARNING_SEASON_CHAPTERS = Action.LEARNING_SEASON_CHAPTERS.id.toInt()
        val LEARNING_CHAPTERS = Action.LEARNING_CHAPTERS.id.toInt()
        val LEARNING_CHAPTER = Action.LEARNING_CHAPTER.id.toInt()
        val LEARNING_REVIEW = Action.LEARNING_REVIEW.id.toInt()
        val LEARNING_REVIEW2 = Action.LEARNING_REVIEW2.id.toInt()
        val LEARNING_EXAM = Action.LEARNING_EXAM.id.toInt()
        val LEARNING_SELF_EXAM = Action.LEARNING_SELF_EXAM.id.toInt()
        val LEARNING_QUESTIONS = Action.LEARNING_QUESTIONS.id.toInt()
        val LEARNING_TEXTBOOKS = Action.LEARNING_TEXTBOOKS.id.toInt()
        val MAHD_LESSONS = Action.MAHD_LESSONS.id.toInt()
        val MAHD_CAMPAIGNS = Action.MAHD_CAMPAIGNS.id.toInt()
        val MAHD_STUDENTS = Action.MAHD_STUDENTS.id.toInt()

    }
    @Serializable
    data class Config(@SerialName("bg_color") val bgColor:String?, @SerialName("bg_pic") val bgPic:String?, val padding:String?) {
        /**
         * Passes this config's padding text together with "0,0,0,0" as the fallback, so the result
         * depends on how Padding.toPadding treats a null or unreadable value.
         */
        fun getPagePaddings(context:Context): Padding? = Padding.toPadding(context,this.padding,"0,0,0,0")

    }

    /**
     * Two pages are equal only when all eight properties match, nested objects included. Because
     * type, userId, lang and header are var, changing them alters equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Page

        if (id != other.id) return false
        if (type != other.type) return false
        if (userId != other.userId) return false
        if (lang != other.lang) return false
        if (pageConfig != other.pageConfig) return false
        if (header != other.header) return false
        if (footer != other.footer) return false
        if (fab != other.fab) return false

        return true
    }

    /**
     * Each field is folded in with the usual multiply-by-31 step, and null nested objects add 0.
     * Keep the mutable fields unchanged while a page is a key in a hash-based collection.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type
        result = 31 * result + userId.hashCode()
        result = 31 * result + lang.hashCode()
        result = 31 * result + (pageConfig?.hashCode() ?: 0)
        result = 31 * result + (header?.hashCode() ?: 0)
        result = 31 * result + (footer?.hashCode() ?: 0)
        result = 31 * result + (fab?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Page(id=$id, type=$type, userId=$userId, lang='$lang', pageConfig=$pageConfig, header=$header, footer=$footer, fab=$fab)"
    }


}
