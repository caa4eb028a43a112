/*
 * Holds serializable settings: required url and appid, optional site_url, and debug defaulting to
 * false.
 */
package com.norletor.mahak.core.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("BaseConfig")
data class BaseConfig(
    val url: String,
    @SerialName("site_url")
    val siteUrl: String? = null,
    val appid: String,
    val debug: Boolean = false
)
