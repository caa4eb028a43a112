package com.norletor.mahak.module.payment.model

import kotlinx.serialization.Serializable

/** The server's check before a market purchase: whether the order is already paid, and the token of a discount to pass on. */
@Serializable
data class MarketPurchasePreCheck(
    val purchased: Boolean? = null,
    val dynamicDiscountToken: String? = null,
)
