package select

// Used by ActivitySelectPageContents.

/** What the page-contents picker's toolbar and bottom bar ask of it. */
interface SelectPageCallback {
    fun onSave()
    fun close()
    /** A type tab ([actionId], an Action id) was chosen. */
    fun onActionSelected(actionId: Int)
}
