@file:JvmName("PageItemSizeSaver")

package app.ui.util

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.Saver
import app.page.ui.state.PageItemSizes
import pagesize.PageItemSize
import pagesize.sizeSaver
import pagesize.sizeStateSaver

// Kotlin form of the decompiled PageItemSizeSaver.java (left out as its twin): keeps a page item
// size through recreation (rememberSaveable).

val PageItemSizeSaver: Saver<PageItemSize, Any> = sizeSaver(::PageItemSize)

/** The rail's saver (PageElementRailUI: rememberSaveable(saver = ...) { mutableStateOf(...) }). */
object SizeConverter {
    fun getPageItemSizeSaver(): Saver<MutableState<PageItemSizes>, Any> = sizeStateSaver(::PageItemSizes)
}
