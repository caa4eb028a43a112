package app.page.state

import androidx.compose.ui.unit.DpSize
import pagesize.PageItemSize

/** The spanned grid's item sizes (PageItemsSpannedGridUI): [item], the box, and [h1], the picture. */
class PageState(item: DpSize, h1: DpSize) : PageItemSize(item, h1) {
    companion object {
        fun empty() = PageState(DpSize.Unspecified, DpSize.Unspecified)
    }
}
