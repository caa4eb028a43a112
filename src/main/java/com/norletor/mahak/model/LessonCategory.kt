/*
 * Decodes one lesson category with kotlinx.serialization, mapping the snake_case created_at and
 * updated_at keys; desc may be null.
 */
package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LessonCategory (
    val id: Long,
    val title: String,
    val desc: String?,
    @SerialName("created_at") val createdAt: Long,
    @SerialName("updated_at") val updatedAt: Long
)
