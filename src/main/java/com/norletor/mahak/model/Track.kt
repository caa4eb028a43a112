package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One item of a PlayList: its media URL, texts, art, and optional start/end times (Unix seconds). */
@Serializable
data class Track(
    val media: String,
    val title: String? = null,
    val subtitle: String? = null,
    val description: String? = null,
    val pic: String? = null,
    @SerialName("start_at")
    val startAt: Long = 0,
    @SerialName("end_at")
    val endAt: Long = 0
) {
    companion object {
        /** Sample track for PlayList.SIMPLE. */
        val SIMPE = Track(media = "", title = "title")
    }
}
