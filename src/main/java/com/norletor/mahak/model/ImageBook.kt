/*
 * Kotlinx-serialization models of an illustrated book and its pages, with snake_case JSON keys
 * mapped to the properties.
 */
package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The title, music and pages properties have no defaults, so decoding requires those keys to be
 * present in the JSON. The text, audio, show-text and markdown flags are stored as Int.
 */
@Serializable
data class ImageBook(
    var id: Long = 0,
    val title: String?,
    @SerialName("view_type")
    val viewType: Int = ViewType.LANDSCAPE,
    @SerialName("page_count")
    val pageCount: Int? = null,
    @SerialName("last_seen_page")
    var lastSeenPage: Int = 0,
    @SerialName("last_seen_time")
    var lastSeenTime: Long = 0,
    var music: String?,
    @SerialName("has_text")
    var hasText: Int = 0,
    @SerialName("has_audio")
    var hasAudio: Int = 0,
    @SerialName("show_text")
    var showText: Int = 0,
    @SerialName("is_markdown")
    var isMarkdown: Int = 0,
    var narrator: String?=null,
    val color: String?=null,
    val pages: List<Page>
) {
    /**
     * These are the values used for viewType, which defaults to LANDSCAPE (0).
     */
    object ViewType {
        const val LANDSCAPE = 0
        const val PORTRAITE = 1
        const val LEARNING = 2
    }

/**
 * Text is nullable, and availableTextCount only checks for null, so a page whose text is an empty
 * string is still counted.
 */
@Serializable
data class Page(
    val index: Int,
    val pics: List<String>,
    var text: String? = null,
    val voice: String?,
    val color: String? = null
) {
}

    // Number of pages that carry a text
    val availableTextCount: Int
        get() = pages.count { it.text != null }
}
