package grid

import androidx.compose.ui.unit.DpSize
import pagesize.PageItemSize

/** A multi-line rail's sizes (PageElementRailMiltilineUI): [itemSize], one cell, and the picture size. */
class GridItemSize(val itemSize: DpSize, mediaSize: DpSize) : PageItemSize(itemSize, mediaSize) {
    companion object {
        fun empty() = GridItemSize(DpSize.Unspecified, DpSize.Unspecified)
    }
}
