/*
 * Models a slide as a serializable SelectableItem, mapping the JSON keys description, parent_id,
 * act and created_at onto its fields while excluding userId from serialization.
 */
package com.norletor.mahak.model

import com.norletor.mahak.core.data.model.SelectableItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class Slide(
    override var id: Long,
    @Transient var userId: Long = 0,
    override var title: String? = null,
    @SerialName("description")
    override var desc: String? = null,
    var desc2: String? = null,
    override var pic: String? = null,
    @SerialName("parent_id")
    override var elementId: Long? = null,
    var video: String? = null,
    @SerialName("act")
    var action: String?,
    var lang: String? = null,
    @SerialName("created_at")
    val createdAt: Long
) : SelectableItem() {

    /**
     * Every Slide reports the same itemType, taken from Action.SLIDE, whatever its fields hold.
     */
    override val itemType: Int = Action.SLIDE.id.toInt()

    /**
     * Kept out of serialized form, so it always starts false after decoding.
     */
    @Transient
    var isDeleting = false

    companion object {
        /**
         * createdAt is Unix seconds: 1700000000123 ms becomes 1700000000.
         */
        fun createEmpty(userId: Long) = Slide(0, userId, action = null, createdAt = System.currentTimeMillis()/1000)
    }
}
