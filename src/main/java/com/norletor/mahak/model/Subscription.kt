/*
 * Holds one subscription offer read from JSON, with regular pricing and an optional discount code
 * and discounted pricing.
 */
package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * directPayment, offCode and offPricing have defaults, so JSON without those keys still decodes.
 */
@Serializable
data class Subscription(
    val id: Long,
    val title: String? ,
    val desc: String?,
    val days: Int,
    val pic: String?,
    @SerialName("direct_payment")
    var directPayment: Int = 0,
    val pricing: Pricing,
    @SerialName("created_at")
    val createdAt: Long,
    @SerialName("off_code")
    var offCode: String? = null,
    @SerialName("off_pricing")
    var offPricing: Pricing? = null
){
    /**
     * True only when directPayment is exactly 1.
     */
    val isDirectPayment: Boolean
        get() = directPayment == 1

}
