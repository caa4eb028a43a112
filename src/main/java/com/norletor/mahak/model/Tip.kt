package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One app tip (a question and its answer), fetched from the server and kept in the `tips` table.
 * type and lang are set when the tips are stored (TipsViewModel), not read from the server.
 */
@Serializable
data class Tip(
    val id: Long,
    var type: Int = 0,
    val icon: String? = null,
    val pic: String? = null,
    val question: String? = null,
    val answer: String? = null,
    @SerialName("created_at")
    val createdAt: Long = 0,
    var lang: String = ""
)
