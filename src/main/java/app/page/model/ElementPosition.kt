/*
 * Serializable pairing of an element id with its position, written under snake_case serial names.
 */
package app.page.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ElementPosition(
    @SerialName("element_id")
    val elementId: Long,

    @SerialName("position")
    val position: Int,
)
