/*
 * Pairs an EpubView with an integer position, and two pairs are equal only when both the view and
 * the position are equal.
 */
package com.norletor.mahak.model

import epub.EpubView

data class EpubViewWithPosition(
    val epubView: EpubView,
    val position: Int
) {

    override fun hashCode(): Int {
        // Relies on EpubView's own hashCode agreeing with its equals.
        var result = epubView.hashCode()
        result = 31 * result + position
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EpubViewWithPosition) return false

        if (epubView != other.epubView) return false
        if (position != other.position) return false

        return true
    }
}
