/*
 * Describes a serializable play list; the JSON keys start_at, end_at and items map onto startAt,
 * endAt and tracks, and type holds one of the Type codes.
 */
package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlayList(
    val id: Long,
    var userId: Long = 0,
    val title: String?,
    val desc: String?,
    val type: Int,
    val pic: String?,
    @SerialName("start_at")
    val startAt: Long = 0,
    @SerialName("end_at")
    val endAt: Long = 0,
    @SerialName("items")
    val tracks: List<Track>?
) {
    companion object {
        /**
         * Fixed sample instance whose tracks list holds the same Track.SIMPE value twice.
         */
        val SIMPLE = PlayList(
            id = 1,
            userId = 5,
            title = "title",
            desc = "description",
            type = 0,
            pic = "",
            endAt = 1768521360,
            startAt = 1752659822,
            tracks = List(2) { Track.SIMPE }
        )
    }

    object Type {
        const val RADIO = 0
        const val AUDIO = 1
        const val VIDEO = 2
    }
}
