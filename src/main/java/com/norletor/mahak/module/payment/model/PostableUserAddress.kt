package com.norletor.mahak.module.payment.model

import kotlinx.serialization.Serializable

/** The address form's values; id 0 means an address not saved yet. */
@Serializable
data class PostableUserAddress(
    val id: Long = 0,
    val state: String? = null,
    val city: String? = null,
    val address: String? = null,
    val building: String? = null,
    val unit: String? = null,
    val postalCode: Long? = null,
    val name: String? = null,
    val mobile: String? = null,
    val isUserRecipient: Boolean = false,
)
