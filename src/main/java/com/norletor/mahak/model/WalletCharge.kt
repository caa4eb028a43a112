/*
 * Serializable wallet charge record; the JSON key created_at maps to createdAt, and a missing
 * title or pic decodes as null.
 */
package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletCharge(
    val id: Long,
    val title: String? = null,
    val pic: String? = null,
    val pricing: Pricing,
    @SerialName("created_at")
    val createdAt: Long
)
