package select

// Written for the school part from its caller ActivitySelectPageContents (the first commit has none).

/** What the page-contents picker's toolbar and bottom bar ask of it. */
interface SelectPageCallback {
    fun onSave()
    fun close()
    /** A type tab ([actionId], an Action id) was chosen. */
    fun onActionSelected(actionId: Int)
}
