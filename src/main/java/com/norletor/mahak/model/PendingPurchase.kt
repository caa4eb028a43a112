/*
 * Stores one purchase record together with the id of the user it belongs to. Optional fields
 * default to an empty JSON object, empty strings or null, and the companion factory fills every
 * field from a MarketPurchaseInfo.
 */
package com.norletor.mahak.model

data class PendingPurchase(
    val productId: String,
    val purchaseToken: String,
    val packageName: String,
    val purchaseTime: Long,
    val originalJson: String = "{}",
    val signature: String = "",
    val itemType: String = "",
    val discountCode: String? = null,
    val userId: Long
) {
    companion object {
        /**
         * Copies each field across unchanged except purchaseTime, which is integer-divided by 1000
         * with the remainder dropped, so 12345 becomes 12.
         */
        fun fromPurchaseInfo(userId: Long, info: MarketPurchaseInfo): PendingPurchase {
            return PendingPurchase(
                productId = info.productCode,
                purchaseToken = info.purchaseToken,
                packageName = info.packageName,
                purchaseTime = info.purchaseTime / 1000L,
                originalJson = info.originalJson,
                signature = info.signature,
                itemType = info.itemType,
                discountCode = info.discountCode,
                userId = userId
            )
        }
    }
}
