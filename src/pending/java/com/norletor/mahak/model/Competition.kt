/*
 * Models a competition for kotlinx.serialization, mapping snake_case JSON keys to properties, with
 * nested answer types.
 */
package com.norletor.mahak.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without defaults, such as id and the three date fields, must appear in the input or
 * decoding fails; the rest fall back to null or zero.
 */
@Serializable
data class Competition(
    val id: Long,
    var userId: Long = 0,
    val title: String? = null,
    val description: String? = null,
    val markdown: String? = null,
    val pic: String? = null,
    val video: String? = null,
    @SerialName("extra_pic")
    val extraPic: List<String>? = null,
    @SerialName("winner_pic")
    var winnerPic: String? = null,
    val sources: List<Content>? = null,
    @SerialName("commenting_state")
    val commentingState: Int,
    @SerialName("comment_count")
    val commentCount: Int = 0,
    @SerialName("created_at")
    val createdAt: Long,
    @SerialName("expire_date")
    val expireDate: Long,
    @SerialName("result_date")
    val resultDate: Long
) {
    @Serializable
    data class Answers(
        val id: Long,
        val answers: List<Answer>
    )
    /**
     * Also Parcelable, so an answer can travel in Android bundles or intents.
     */
    @Parcelize
    @Serializable
    data class Answer(
        val id: Long,
        val value: String
    ): Parcelable
}
