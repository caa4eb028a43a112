/*
 * Groups the winners of one campaign together with its pictures and title, deserialized from JSON
 * where "parent_id" fills campaignId. It overrides equals and hashCode, which compare and hash all
 * five properties.
 */
package com.norletor.mahak.module.campaign.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WinnersData(
    @SerialName("id")
    var id: Long = 0,
    @SerialName("parent_id")
    var campaignId: Long = 0,
    @SerialName("pics")
    var pics: List<String>? = null,
    @SerialName("winner_title")
    var winnerTitle: String? = null,
    @SerialName("winners")
    var winners: List<Winner>? = null,
) {
    // Equal only to instances of exactly this runtime class
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WinnersData

        if (id != other.id) return false
        if (campaignId != other.campaignId) return false
        // Lists are compared element by element in order, using each Winner's data-class equality.
        if (pics != other.pics) return false
        if (winnerTitle != other.winnerTitle) return false
        if (winners != other.winners) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + campaignId.hashCode()
        // Null fields contribute 0. For example, id 1, campaignId 2 and all others null give 1,
        // then 33, 1023, 31713 and 983103.
        result = 31 * result + (pics?.hashCode() ?: 0)
        result = 31 * result + (winnerTitle?.hashCode() ?: 0)
        result = 31 * result + (winners?.hashCode() ?: 0)
        return result
    }
}
