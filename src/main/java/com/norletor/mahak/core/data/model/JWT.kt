package com.norletor.mahak.core.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The tokens a login returns; [sessions] lists open sessions that must be ended first. */
@Serializable
data class JWT(
    @SerialName("user_id") val userId: Long = 0,
    val token: String,
    @SerialName("refresh_token") val refreshToken: String,
    @SerialName("user_level") val userLevel: Int = 0,
    val expire: Long = 0,
    val sessions: List<Session>? = null,
)
