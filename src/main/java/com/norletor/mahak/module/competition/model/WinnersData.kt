/*
 * Serializable record of a competition's winners, read from keys such as parent_id; every field
 * has a default, so absent keys decode to zero or null.
 */
package com.norletor.mahak.module.competition.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WinnersData(
    @SerialName("id") val id: Long = 0L,
    @SerialName("parent_id") var competitionId: Long = 0L,
    @SerialName("pics") val pics: List<String>? = null,
    @SerialName("winner_title") val winnerTitle: String? = null,
    @SerialName("winners") val winners: List<Winner>? = null,
)
