/*
 * Serializable record that gives the element keyed element_id its position.
 */
package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ElementPosition(
    @SerialName("element_id")
    val elementId : Long,
    val position : Int
)
