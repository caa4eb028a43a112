/*
 * Pairs an id with an optional Metadata list and an optional single Metadata. Instances differing
 * only in id are equal and hash alike; Size2 maps two sizes to Int codes.
 */
package app.content.model2

import app.content.model2.Metadata

data class PaintingData(val id: Long, val paintings: List<Metadata>? = null, val painting: Metadata? = null) {

    // Equality deliberately ignores the id
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PaintingData

        if (paintings != other.paintings) return false
        if (painting != other.painting) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields contribute 0.
        var result = paintings?.hashCode() ?: 0
        result = 31 * result + (painting?.hashCode() ?: 0)
        return result
    }

    enum class Size2(val value: Int) { SMALL(0), BIG(1) }
}
