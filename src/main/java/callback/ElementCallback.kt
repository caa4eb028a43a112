package callback

import app.page.model.ElementItem

// Used by ItemElementItemUI and ItemElementServerItemUI.

/** What an element item row (ActivitySetElement's list) asks of its screen. */
interface ElementCallback {
    /** The drag handle is pressed (true) or released (false). */
    fun onPressChanged(pressed: Boolean)
    fun onHotStateChanged(item: ElementItem, position: Int)
    fun onPublishChanged(item: ElementItem, position: Int)
    fun onItemClicked(item: ElementItem)
}
