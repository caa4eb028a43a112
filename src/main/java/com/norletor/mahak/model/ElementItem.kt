/*
 * Holds one serializable element record. The JSON keys parent_id, class_id and publish_state map
 * to renamed properties. Publish status is derived from publishState, and equality and hashing
 * compare the same fields.
 */
package com.norletor.mahak.model

import com.norletor.mahak.core.data.model.SelectableItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ElementItem(
    override var id: Long,
    override var title: String?,
    override var desc: String?,
    override var pic: String?,
    @SerialName("parent_id")
    override var elementId: Long? = null,
    var act: String,
    @SerialName("class_id")
    var classId: Long,
    @SerialName("publish_state")
    var publishState: Int,
    var priority: Int
) : SelectableItem() {

    override var itemType: Int = 0
    /**
     * True only when publishState is exactly 1; the values 0, 2 and any negative number all read
     * as unpublished.
     */
    val isPublished: Boolean
        get() = publishState == 1

    companion object {
        /**
         * Builds a placeholder with id 0, no title, description, picture or parent, and zero
         * class, state and priority.
         */
        fun empty(): ElementItem {
            return ElementItem(0, null, null, null, null, "", 0, 0, 0)
        }
    }

    /**
     * Returns the opposite state without changing publishState, so the caller must store the
     * result; 0 gives 1, and any other value gives 0.
     */
    fun toggleState(): Int {
        return if (publishState == 0) 1 else 0
    }

    // elementId and itemType are left out of equality and hashing
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ElementItem

        if (id != other.id) return false
        if (title != other.title) return false
        if (desc != other.desc) return false
        if (pic != other.pic) return false
        if (act != other.act) return false
        if (classId != other.classId) return false
        if (publishState != other.publishState) return false
        return priority == other.priority
    }

    override fun hashCode(): Int {
        // Fields are folded with multiplier 31 in the same order as in equals, and null strings
        // add 0, so equal items hash alike.
        var result = id.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (pic?.hashCode() ?: 0)
        result = 31 * result + act.hashCode()
        result = 31 * result + classId.hashCode()
        result = 31 * result + publishState
        result = 31 * result + priority
        return result
    }

}
