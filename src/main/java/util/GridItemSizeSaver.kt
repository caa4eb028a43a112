package util

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.Saver
import grid.GridItemSize
import pagesize.sizeStateSaver

/** The multi-line rail's saver, used by PageElementRailMultilineUI. */
fun gridItemSizeSaver(): Saver<MutableState<GridItemSize>, Any> = sizeStateSaver(::GridItemSize)
