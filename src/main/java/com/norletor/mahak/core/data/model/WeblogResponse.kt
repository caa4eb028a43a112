/*
 * Serializable response model that carries a single url string.
 */
package com.norletor.mahak.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class WeblogResponse(
    val url: String
)
