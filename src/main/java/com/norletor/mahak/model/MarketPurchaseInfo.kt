/*
 * Holds one market purchase as a serializable record and builds it from a PendingPurchase, copying
 * each pending field and scaling the purchase time.
 */
package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be absent from decoded JSON; signature and market use their
 * property names as keys, the rest use the snake_case names.
 */
@Serializable
data class MarketPurchaseInfo(
    @SerialName("purchase_token") val purchaseToken: String,
    @SerialName("package_name") val packageName: String,
    @SerialName("purchase_time") val purchaseTime: Long,
    @SerialName("product_code") val productCode: String,
    @SerialName("original_json") val originalJson: String = "{}",
    val signature: String = "",
    @SerialName("item_type") val itemType: String = "",
    @SerialName("discount_code") val discountCode: String? = null,
    val market: String = "bazar"
) {
    companion object {
        /**
         * Maps productId onto productCode and leaves market at its default, so every converted
         * purchase gets "bazar".
         */
        fun fromPendingPurchase(pending: PendingPurchase): MarketPurchaseInfo {
            // For example, a pending time of 1700000000 becomes 1700000000000.
            return MarketPurchaseInfo(
                purchaseToken = pending.purchaseToken,
                packageName = pending.packageName,
                // Pending purchase time is in seconds; stored here in milliseconds
                purchaseTime = pending.purchaseTime * 1000,
                productCode = pending.productId,
                originalJson = pending.originalJson,
                signature = pending.signature,
                itemType = pending.itemType,
                discountCode = pending.discountCode
            )
        }
    }
}
