package com.norletor.mahak.module.payment.model

import kotlinx.serialization.Serializable

/** A course offered for sale, with the order opened for it; payment.type "direct" pays by link, else through the market. */
@Serializable
data class Product(
    val code: String,
    val orderId: Long,
    val title: String,
    val pic: String? = null,
    val description: String? = null,
    val price: Price? = null,
    val payment: Payment = Payment(),
) {
    @Serializable
    data class Payment(val type: String? = null)
}
