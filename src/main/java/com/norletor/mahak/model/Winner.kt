/*
 * Serializable winner record with a required UserData user and optional description and work
 * strings, which decode as null when absent.
 */
package com.norletor.mahak.model

import com.norletor.mahak.core.data.model.UserData
import kotlinx.serialization.Serializable

@Serializable
data class Winner(
    val id: Long,
    val description: String? = null,
    val user: UserData,
    val work: String? = null
)
