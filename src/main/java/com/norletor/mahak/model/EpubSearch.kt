/*
 * Holds one search hit, made of the page number, the query, the matched text and a position. It is
 * compared and hashed on all four fields.
 */
package com.norletor.mahak.model

data class EpubSearch(
    val page: Int,
    val query: String,
    val text: CharSequence,
    val position: Int

) {
    override fun hashCode(): Int {
        var result = page
        result = 31 * result + query.hashCode()
        // text is a CharSequence, so hashing relies on the runtime type's own hashCode.
        result = 31 * result + text.hashCode()
        result = 31 * result + position
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EpubSearch) return false

        if (page != other.page) return false
        if (query != other.query) return false
        if (text != other.text) return false
        if (position != other.position) return false

        return true
    }
}
