package contacts

/** What a row of the contact-us thread (ContactsAdapter) can ask its screen to do. */
interface ContactActions {
    /** Replaces the text of the message [commentId], shown at [position], with [comment]. */
    fun updateCommentAt(comment: String, commentId: Long, position: Int)
}
