/*
 * Models one bill decoded from snake_case keys, carrying price, payment date and status, order
 * type and products.
 */
package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields without defaults, nullable ones included, are required under default decoding; a missing
 * expire_time becomes 0.
 */
@Serializable
data class Bill(
    val id: Long,
    val title: String?,
    @SerialName("purchase_id")
    val purchaseId: String,
    val desc: String?,
    val price: Int,
    @SerialName("pay_date")
    val payDate: Long,
    @SerialName("pay_stt")
    val payStatus: Int,
    @SerialName("order_type")
    val orderType: Int,
    @SerialName("expire_time")
    val expireTime: Long = 0,
    @SerialName("delivery_state")
    val deliveryState: Int?,
    @SerialName("product")
    val products: List<Product>,
)
