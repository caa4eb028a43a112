@file:JvmName("PageItemSizeSaver")

package app.ui.util

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.Saver
import app.page.ui.state.PageItemSizes
import pagesize.PageItemSize
import pagesize.sizeSaver
import pagesize.sizeStateSaver

// Keeps a page item
// size through recreation (rememberSaveable).

val PageItemSizeSaver: Saver<PageItemSize, Any> = sizeSaver(::PageItemSize)

/** The rail's saver (PageElementRailUI: rememberSaveable(saver = ...) { mutableStateOf(...) }). */
object SizeConverter {
    fun getPageItemSizeSaver(): Saver<MutableState<PageItemSizes>, Any> = sizeStateSaver(::PageItemSizes)
}
