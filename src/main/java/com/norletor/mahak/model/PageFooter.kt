/*
 * A serializable footer with an optional title and description, equal to another only when both
 * fields match, nulls included.
 */
package com.norletor.mahak.model

import kotlinx.serialization.Serializable

@Serializable
class PageFooter(
    var title: String? = null,
    var description: String? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PageFooter

        if (title != other.title) return false
        if (description != other.description) return false

        return true
    }

    /**
     * Both fields are var, so changing one after the footer is stored as a hash key alters its
     * hash.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (description?.hashCode() ?: 0)
        return result
    }

}
