/*
 * Describes one serializable slide that a list can select, whose item type is always the SLIDE
 * action's id, with a factory that builds an empty slide for a given user.
 */
package app.page.model

import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.SelectableItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.norletor.mahak.module.page.model.Slide")
data class Slide(
    override var id: Long,
    // Local-only, not part of the serialized form
    @Transient
    var userId: Long = 0L,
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
    val createdAt: Long,
) : SelectableItem() {

    /**
     * Set in the class body rather than the constructor, so every Slide reports the same type,
     * converted to Int from the id.
     */
    override val itemType: Int = Action.SLIDE.id.toInt()

    /**
     * Selection is local UI state: it stays out of the encoded form and, being a body property,
     * out of the data class's equals, hashCode and copy.
     */
    @Transient
    var selected: Boolean = false

    companion object {
        /**
         * Gives id 0 and null for every optional field, and stamps createdAt in whole seconds, for
         * example 12345678 ms divided by 1000 becomes 12345.
         */
        fun create(userId: Long): Slide {
            return Slide(
                id = 0L,
                userId = userId,
                title = null,
                desc = null,
                desc2 = null,
                pic = null,
                elementId = null,
                video = null,
                action = null,
                lang = null,
                createdAt = System.currentTimeMillis() / 1000L,
            )
        }
    }

}
