package app.page.layout

import androidx.compose.ui.unit.DpSize
import pagesize.PageItemSize

/** An item list's sizes (PageItemsUI, PageItemsStaggeredUI): the item's box and its picture. */
class ItemLayout(boxSize: DpSize, mediaSize: DpSize) : PageItemSize(boxSize, mediaSize) {
    companion object {
        val Empty = ItemLayout(DpSize.Unspecified, DpSize.Unspecified)
    }
}
