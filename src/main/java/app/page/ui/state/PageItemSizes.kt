package app.page.ui.state

import androidx.compose.ui.unit.DpSize
import pagesize.PageItemSize

/** A rail's sizes (PageElementRailUI): [pageSize], one item's box, and [pageItemSize], its picture. */
class PageItemSizes(val pageSize: DpSize, val pageItemSize: DpSize) : PageItemSize(pageSize, pageItemSize) {
    companion object {
        val EMPTY = PageItemSizes(DpSize.Unspecified, DpSize.Unspecified)
    }
}
