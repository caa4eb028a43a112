/*
 * Holds one page: its position, optional title, source link, text content, and the start and end
 * offsets that bound it. Equality and hashing use all seven fields, and toString prints a short
 * summary.
 */
package com.norletor.mahak.model

data class EpubPage(
    val id: Long,
    val position: Int,
    val title: String?,
    val link: String,
    val content: CharSequence,
    val startOffset: Int,
    val endOffset: Int
) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means only exact EpubPage instances match, and a null other fails
        // here because its javaClass is null.
        if (javaClass != other?.javaClass) return false

        other as EpubPage

        if (id != other.id) return false
        if (position != other.position) return false
        if (title != other.title) return false
        if (link != other.link) return false
        // content is a CharSequence, so this check relies on the runtime type's own equals.
        if (content != other.content) return false
        if (startOffset != other.startOffset) return false
        if (endOffset != other.endOffset) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + position
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + link.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + startOffset
        result = 31 * result + endOffset
        return result
    }

    /**
     * Leaves out content and the offsets, so the string stays short however large the page text
     * is.
     */
    override fun toString() = "{id:$id, title:$title, position:$position, link:$link}"
}
