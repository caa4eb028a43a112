/*
 * Models an image book for kotlinx serialization: book-level flags and last-seen page and time,
 * plus an ordered list of pages, each with picture strings and optional text, voice, video and
 * color. SerialName maps properties to snake_case JSON keys.
 */
package app.content.model2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Title and pages have no default, so their keys must be present when decoding; title may still be
 * null.
 */
@Serializable
data class ImageBook (
    var id: Long = 0,
    val title: String?,
    @SerialName("view_type")
    val viewType: Int = 0,
    @SerialName("page_count")
    val pageCount: Int? = null,
    @SerialName("last_seen_page")
    var lastSeenPage: Int = 0,
    @SerialName("last_seen_time")
    var lastSeenTime: Long = 0,
    var music: String? = null,
    @SerialName("has_text")
    var hasText: Int = 0,
    @SerialName("has_audio")
    var hasAudio: Int = 0,
    @SerialName("has_video")
    var hasVideo: Int = 0,
    @SerialName("show_text")
    var showText: Int = 1,
    @SerialName("is_markdown")
    var isMarkdown: Int = 0,
    var narrator: String? = null,
    val color: String? = null,
    val pages: List<Page>
) {
    /**
     * Counts pages whose text is non-null, so blank text still counts; no pages gives 0.
     */
    fun countTextPages() = pages.count { it.text != null }

    @Serializable
    data class Page (
        val index: Int,
        val pics: List<String>,
        var text: String? = null,
        val voice: String? = null,
        val video: String? = null,
        val color: String? = null,
    )
}
