/*
 * Serializable record that places one item, identified by item_id and item_type, at a position
 * inside the element given by element_id.
 */
package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ElementItemPosition(
    @SerialName("element_id")
    val elementId : Long,
    @SerialName("item_id")
    val itemId : Long,
    @SerialName("item_type")
    val itemType : Int,
    val position : Int
)
