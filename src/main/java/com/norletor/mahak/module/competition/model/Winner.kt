/*
 * Serializable models for a competition winner and the user attached to it. The nested User is
 * also Parcelable and maps snake_case JSON keys such as user_id onto its properties.
 */
package com.norletor.mahak.module.competition.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Winner(
    val id: Long,
    val description: String? = null,
    val user: User,
    val work: String? = null
)  {
    @Serializable
    @Parcelize
    data class User(
        @SerialName("user_id")
        val userId: Long,
        @SerialName("first_name")
        var firstName: String? = null,
        @SerialName("last_name")
        var lastName: String? = null,
        @SerialName("gender")
        var gender: Int = 0,
        @SerialName("avatar")
        var avatar: String? = null,
    ) : Parcelable
}
