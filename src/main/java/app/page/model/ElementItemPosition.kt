/*
 * Serializable record that places one item, tagged by an integer type code, at a position within
 * an element, using snake_case serial names.
 */
package app.page.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ElementItemPosition(
    @SerialName("element_id")
    val elementId: Long,

    @SerialName("item_id")
    val itemId: Long,

    @SerialName("item_type")
    val itemType: Int,

    @SerialName("position")
    val position: Int,
)
