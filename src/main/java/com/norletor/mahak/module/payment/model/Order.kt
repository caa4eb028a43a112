package com.norletor.mahak.module.payment.model

import kotlinx.serialization.Serializable

/**
 * A shop order (the cart while status is 0). Used by the order, address and end pages, the order
 * view models, the order table's DAO and its converters.
 */
@Serializable
data class Order(
    val id: Long,
    val status: Int = 0,
    val address: Address? = null,
    val discountCode: String? = null,
    val price: Price,
    val createdAt: Long = 0,
    val items: List<Item>? = null,
) {

    /** The delivery address the order carries. */
    @Serializable
    data class Address(
        val id: Long,
        val address: String? = null,
        val state: String? = null,
        val city: String? = null,
        val postalCode: Long? = null,
        val name: String? = null,
        val mobile: String? = null,
    ) {
        companion object {
            val SIMPLE = Address(0)
        }
    }

    /** Totals of a whole order; totalPayment is what is left to pay. */
    @Serializable
    data class Price(
        val totalPrice: Int,
        val totalSalePrice: Int? = null,
        val totalPayment: Int,
        val postalPrice: Int? = null,
        val currencyUnit: String,
    ) {
        /** The totals an item change sent back replace these; the unit stays. */
        fun updateFromOrderUpdate(update: Price): Price =
            copy(totalPrice = update.totalPrice, totalSalePrice = update.totalSalePrice,
                totalPayment = update.totalPayment, postalPrice = update.postalPrice)
    }

    /** One line of an order; order carries the order's new totals after a change. */
    @Serializable
    data class Item(
        val id: Long,
        val productId: Long = 0,
        val title: String,
        val pic: String? = null,
        val number: Int,
        val price: Price,
        val order: Order? = null,
    ) {
        @Serializable
        data class Price(
            val price: Int,
            val salePrice: Int? = null,
            val currencyUnit: String,
        )
    }
}
