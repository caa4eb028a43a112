package com.norletor.mahak.module.payment.model

import kotlinx.serialization.Serializable

/** An address the user saved for deliveries, as the address list shows it. */
@Serializable
data class UserAddress(
    val id: Long,
    val state: String? = null,
    val city: String? = null,
    val address: String? = null,
    val building: String? = null,
    val unit: String? = null,
    val postalCode: Long? = null,
    val name: String? = null,
    val mobile: String? = null,
    val isUserRecipient: Boolean = false,
) {
    /** The editable form of this address. */
    fun toPostableUserAddress() = PostableUserAddress(id, state, city, address, building, unit, postalCode, name, mobile, isUserRecipient)
}
