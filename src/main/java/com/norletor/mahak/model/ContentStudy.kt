/*
 * Serializable record of study time on a content item; userId and state are left out of
 * serialization, and createdAt defaults to the current Unix time in seconds.
 */
package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ContentStudy(
    val id: Long,

    @SerialName("content_id")
    val contentId: Long,

    @Transient
    var userId: Long = 0,

    val pageCount: Int = 0,

    @SerialName("audio_time")
    val audioTime: Long,

    @SerialName("video_time")
    val videoTime: Long,

    @Transient
    val state: Int = State.IDLE,

    @SerialName("created_at")
    val createdAt: Long = System.currentTimeMillis() / 1000
) {
    /**
     * Int codes for the transient state field, which defaults to IDLE.
     */
    object State {
        const val IDLE = 0
        const val POSTED = 1
    }
}
