package helper

import android.view.View

/**
 * Told of a tap on a list item: the tapped view, the item and its position (the
 * related-contents strip).
 */
interface ItemEventListener<T> {
    fun onItemClick(view: View, item: T, position: Int)
}
