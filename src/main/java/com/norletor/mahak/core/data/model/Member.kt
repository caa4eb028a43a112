/*
 * Models a member record decoded with kotlinx.serialization, mapping snake_case JSON keys onto
 * camelCase properties.
 */
package com.norletor.mahak.core.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only expire has a default (0) when its key is absent; any other missing key makes decoding fail.
 */
@Serializable
data class Member(

    @SerialName("user_id")
    val userId: Long,

    val token: String,

   @SerialName("refresh_token")
    val refreshToken: String,

    @SerialName("user_level")
    val level: Int,

    val expire: Long = 0L,

    @SerialName("user_data")
    val userData: UserData,
)
