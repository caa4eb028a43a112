package com.norletor.mahak.module.payment.model

import kotlinx.serialization.Serializable

/** The answer to a discount code on a course order: the price after the discount, or a message. */
@Serializable
data class DiscountResponse(
    val price: Price,
    val message: String? = null,
) {
    @Serializable
    data class Price(val salePrice: Int)
}
