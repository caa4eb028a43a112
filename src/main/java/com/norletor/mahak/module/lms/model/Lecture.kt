package com.norletor.mahak.module.lms.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

// One lecture of a lesson, its playable media (with its timed parts and HLS key) and its
// downloadable attachments.
@Serializable
data class Lecture(
    val id: Long,
    val title: String,
    val description: String? = null,
    val picture: String? = null,
    @SerialName("is_free")
    val isFree: Boolean = false,
    @SerialName("is_studied")
    val isStudied: Boolean = false,
    val priority: Int? = null,
    val media: Media? = null,
    val attachments: List<Attachment>? = null,
) {
    /** 1-based place in its lesson, set when the lectures are loaded. */
    @Transient
    var index: Int = 0

    val thumbnail: String? get() = picture
    val isCompleted: Boolean get() = isStudied
    val isLocked: Boolean get() = !isFree

    @Serializable
    data class Media(
        val url: String,
        val type: String? = null,
        @SerialName("filename")
        val fileName: String? = null,
        val duration: Long? = null,
        val items: List<Item>? = null,
        @SerialName("hls_key")
        var hlsKey: HlsKey? = null,
    ) {
        val isAudio: Boolean get() = type == "mp3" || type == "audio"

        /** A timed part of the media: [start, end) in milliseconds. */
        @Serializable
        data class Item(val title: String, val start: Long, val end: Long) {
            val startPosition: Long get() = start
        }

        @Serializable
        data class HlsKey(val iv: String, val key: String)

        /** The two texts of a lecture's stored HLS key. */
        data class LectureMediaPair(val first: String, val second: String)
    }

    @Serializable
    data class Attachment(
        val url: String,
        val name: String? = null,
        val type: String? = null,
        @SerialName("filename")
        val fileName: String? = null,
    ) {
        fun fileName(): String = fileName ?: url.substringAfterLast('/')
        fun extension(): String = fileName().substringAfterLast('.', "")
    }
}
