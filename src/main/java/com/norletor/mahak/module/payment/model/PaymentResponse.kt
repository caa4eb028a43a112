package com.norletor.mahak.module.payment.model

import kotlinx.serialization.Serializable

/** The answer to paying an order: purchased once nothing is left to pay, else the page to pay on. */
@Serializable
data class PaymentResponse(
    val purchased: Boolean? = null,
    val directUrl: String? = null,
)
