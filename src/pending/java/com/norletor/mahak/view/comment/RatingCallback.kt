package com.norletor.mahak.view.comment

/**
 * Forwards the rating chosen in [com.norletor.mahak.view.content.RateAdaultUI] to the comment callback.
 */
class RatingCallback(private val callback: CommentUI.CommentCallback) : (Int) -> Unit {
    /**
     * The star count is passed on unchanged; no range check is made here.
     */
    override fun invoke(stars: Int) {
        callback.onRate(stars)
    }
}
