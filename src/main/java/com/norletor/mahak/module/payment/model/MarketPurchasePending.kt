package com.norletor.mahak.module.payment.model

import com.norletor.mahak.model.MarketPurchaseInfo

/**
 * A store purchase whose check with the server has not gone through yet; kept in the payment
 * database until it can be sent again.
 */
data class MarketPurchasePending(
    val productCode: String,
    val orderId: Long,
    val userId: Long,
    val purchaseToken: String,
    val packageName: String,
    val purchaseTime: Long,
    val originalJson: String?,
    val signature: String?,
    val itemType: String?,
    val discountCode: String?,
    val market: String,
) {
    /** The purchase as it is sent to the server again. */
    fun toMarketPurchaseInfo() = MarketPurchaseInfo(purchaseToken, packageName, purchaseTime, productCode,
        originalJson ?: "{}", signature ?: "", itemType ?: "", discountCode, market)

    companion object {
        fun fromPurchaseInfo(userId: Long, info: MarketPurchaseInfo) = MarketPurchasePending(info.productCode, 0, userId,
            info.purchaseToken, info.packageName, info.purchaseTime, info.originalJson, info.signature, info.itemType,
            info.discountCode, info.market)
    }
}
