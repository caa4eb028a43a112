package com.norletor.mahak.module.payment.model

import kotlinx.serialization.Serializable

/** One purchase in the user's transaction history. */
@Serializable
data class Transaction(
    val orderId: Long,
    val title: String,
    val type: String,
    val purchasedAt: Long,
    val price: Order.Price,
    val orderStatus: Int? = null,
)
