package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Where the server places the device by its IP address (my-location). */
@Serializable
data class IpLocation(
    val ip: String? = null,
    val country: String? = null,
    @SerialName("country_code")
    val countryCode: String? = null,
    val city: String? = null
)
