/*
 * Defines Lesson, a kotlinx.serialization model that the app also fills in locally and shows as a
 * SelectableItem. Decoding reads the snake_case keys named by @SerialName into camelCase
 * properties. userId is never read from the payload, so it must be set after decoding. equals,
 * hashCode and toString are written by hand so that the body flag isDeleting stays out of all
 * three.
 */
package com.norletor.mahak.model

import com.norletor.mahak.core.data.model.SelectableItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * classId, groupId, createdAt and expireDate have no defaults, so a payload missing any of them
 * fails to decode. A decoded userId is always 0.
 */
@Serializable
data class Lesson(
    override var id: Long,
    @Transient
    var userId: Long = 0,
    var catId: Long = 0,
    override var title: String? = null,
    override var desc: String? = null,
    val markdown: String? = null,
    override var pic: String? = null,
    @SerialName("parent_id")
    override var elementId: Long? = null,
    val video: String? = null,
    var banners: List<Banner>? = null,
    @SerialName("extra_pic")
    val extraPic: List<String>? = null,
    val sources: List<Content>? = null,
    @SerialName("class_id")
    val classId: Long,
    @SerialName("group_id")
    val groupId: Long,
    @SerialName("created_at")
    val createdAt: Long,
    @SerialName("expire_date")
    var expireDate: Long
) : SelectableItem() {
    companion object {
        /**
         * createdAt is stored in seconds. For example, 12_345_678 ms becomes 12_345.
         */
        fun createEmpty(userId: Long) = Lesson(
            id = 0,
            userId = userId,
            catId = 0,
            classId = 0,
            groupId = 0,
            createdAt = System.currentTimeMillis() / 1000,
            expireDate = 0
        )
    }
    /**
     * Declared in the body, so it is outside the constructor and the same for every Lesson.
     */
    override val itemType: Int = Action.LESSON.id.toInt()
    /**
     * Skipped by serialization, equals, hashCode and toString.
     */
    @Transient
    var isDeleting: Boolean = false
    /**
     * Written by hand so that isDeleting is left out, which means flipping it never changes
     * equality. userId is still compared, so a decoded copy (userId 0) differs from a local one
     * with userId set. Keep this field list matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        // Identity check first, so comparing an object with itself skips every field.
        if (this === other) return true
        // Lesson is a final data class, so this rejects null and any other type.
        if (javaClass != other?.javaClass) return false
        other as Lesson
        // Fields are compared in constructor order. The list fields use List equality, element by
        // element, so they also depend on how Banner and Content define equals.
        if (id != other.id) return false
        if (userId != other.userId) return false
        if (catId != other.catId) return false
        if (title != other.title) return false
        if (desc != other.desc) return false
        if (markdown != other.markdown) return false
        if (pic != other.pic) return false
        if (elementId != other.elementId) return false
        if (video != other.video) return false
        if (banners != other.banners) return false
        if (extraPic != other.extraPic) return false
        if (sources != other.sources) return false
        if (classId != other.classId) return false
        if (groupId != other.groupId) return false
        if (createdAt != other.createdAt) return false
        if (expireDate != other.expireDate) return false
        return true
    }
    /**
     * Must hash exactly the fields equals compares. A field added to one but not the other breaks
     * hash-based lookups.
     */
    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field. A null field adds 0, so two lessons
        // that differ only in which nullable fields are null can still collide.
        var result = id.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + catId.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (markdown?.hashCode() ?: 0)
        result = 31 * result + (pic?.hashCode() ?: 0)
        result = 31 * result + (elementId?.hashCode() ?: 0)
        result = 31 * result + (video?.hashCode() ?: 0)
        result = 31 * result + (banners?.hashCode() ?: 0)
        result = 31 * result + (extraPic?.hashCode() ?: 0)
        result = 31 * result + (sources?.hashCode() ?: 0)
        result = 31 * result + classId.hashCode()
        result = 31 * result + groupId.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + expireDate.hashCode()
        return result
    }

    override fun toString(): String {
        // Like equals and hashCode, this leaves out isDeleting.
        return "Lesson(id=$id, userId=$userId, catId=$catId, title=$title, desc=$desc, markdown=$markdown, pic=$pic, elementId=$elementId, video=$video, banners=$banners, extraPic=$extraPic, sources=$sources, classId=$classId, groupId=$groupId, createdAt=$createdAt, expireDate=$expireDate)"
    }
}
