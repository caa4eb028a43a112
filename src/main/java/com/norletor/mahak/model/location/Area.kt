/*
 * Serializable pairing of an area's numeric id with its title.
 */
package com.norletor.mahak.model.location

import kotlinx.serialization.Serializable

@Serializable
data class Area(
    val id: Long,
    val title: String
)
