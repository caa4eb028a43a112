package com.norletor.mahak.module.payment.model

import kotlinx.serialization.Serializable

/** A shop category as the payment database keeps it; parent is stored as JSON text. */
@Serializable
data class Category(
    val id: Long,
    val name: String,
    val parent: Category? = null,
)
