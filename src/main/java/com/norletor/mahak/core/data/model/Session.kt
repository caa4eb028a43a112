package com.norletor.mahak.core.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** An open login session of the account on another device, as the server lists it. */
@Serializable
data class Session(
    val id: Long,
    val device: String = "",
    val ip: String? = null,
    @SerialName("created_at_format") val createdAtFormat: String = "",
)
