/*
 * Holds one chapter entry with a nesting level, a page number, an optional title and a link with
 * an optional fragment id. Equality and hashing cover all six constructor fields.
 */
package com.norletor.mahak.model

data class EpubChapter(
    val id: Long,
    val level: Int,
    val page: Int,
    val title: String?,
    val link: String,
    val linkId: String?
) {
     /**
      * Drops one leading slash and appends the fragment, so link "/text/ch1.html" with linkId "s2"
      * gives "text/ch1.html#s2".
      */
     val fullLink  get() = link.removePrefix("/") + "#$linkId"

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + level
        result = 31 * result + page
        // A null title or linkId adds 0, which keeps the hash consistent with equals treating two
        // nulls as equal.
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + link.hashCode()
        result = 31 * result + (linkId?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EpubChapter) return false

        if (id != other.id) return false
        if (level != other.level) return false
        if (page != other.page) return false
        if (title != other.title) return false
        if (link != other.link) return false
        if (linkId != other.linkId) return false

        return true
    }
}
