package app.page.slider

import androidx.compose.ui.unit.DpSize
import pagesize.PageItemSize

/** A slider's sizes (PageElementSlideUI): one page's box and its picture ([thumbnailSize]). */
class SliderSize(itemDpSize: DpSize, thumbnailSize: DpSize) : PageItemSize(itemDpSize, thumbnailSize) {
    companion object {
        val Zero = SliderSize(DpSize.Zero, DpSize.Zero)
    }
}
