package com.norletor.mahak.module.payment.model

import kotlinx.serialization.Serializable

/** A product's price; salePrice is set while a discount applies. */
@Serializable
data class Price(
    val price: Int,
    val salePrice: Int? = null,
    val currencyUnit: String = "toman",
) {
    companion object {
        val SIMPLE = Price(0)
    }
}
