/*
 * Lays out a page element's items in a fixed-column, non-scrolling lazy grid inside PageElementUI,
 * with every item sharing one cell size. That size starts as PageItemSize.Default in saveable
 * state. calculateItemCellSize replaces it when the effect runs, and again whenever the config or
 * window width changes.
 */
package view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.page.model.PageConfig
import app.page.model.PageElementWithItemData
import pagesize.PageItemSize
import app.ui.util.PageItemSizeSaver
import app.ui.util.*
import app.page.ui.*

@Composable
fun PageElementGridUI(
    element: PageElementWithItemData,
    onClickElement: (PageElementWithItemData) -> Unit,
    onClickItem: (app.page.model.PageItemData) -> Unit,
) {
    val paddingValue = remember(element.config.ePadding) {
        element.config.parsePadding().toPaddingValues()
    }

    // containerSize is in pixels, so it is divided by density; a width change restarts the effect
    // below.
    val ldc = LocalDensity.current.density
    // Window width in dp, as a plain float
    val availableWidthDp = LocalWindowInfo.current.containerSize.width / ldc

    // Saved with PageItemSizeSaver under the element's creation time, so the size survives
    // recreation.
    var itemCellSize by rememberSaveable(
        stateSaver = PageItemSizeSaver,
        key = element.createdAt.toString()
    ) {
        mutableStateOf(PageItemSize.Default)
    }

    LaunchedEffect(element.config, availableWidthDp) {
        itemCellSize = calculateItemCellSize(element.config, availableWidthDp)
    }

    PageElementUI(element, onClickElement) {
        // Height is capped because a lazy grid cannot be measured with unbounded height, such as
        // inside a vertical scroll.
        LazyVerticalGrid(
            columns = GridCells.Fixed(element.config.eColumnCount),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 8000.dp),
            contentPadding = paddingValue,
            userScrollEnabled = false,
        ) {
            items(element.items) { item ->
                renderPageItem(element.config, itemCellSize, item, onClickItem)
            }
        }
    }
}

private fun calculateItemCellSize(config: PageConfig, availableWidth: Float): PageItemSize {
    val columns = config.eColumnCount
    // Item margin and padding count once per column: with width 360, 3 columns, outer margin 16,
    // outer padding 8, item padding 4 and item margin 8, the cell width is (360 - (16 + 8 + 12 +
    // 24)) / 3 = 100.
    val totalItemMargin = config.parseItemMargin().horizontal * columns
    val totalItemPadding = config.parseItemPadding().horizontal * columns
    // Width left for one cell after the outer spacing and the per-column spacing are taken off
    val cellWidth =
        (availableWidth - (config.parseMargin().horizontal + config.parsePadding().horizontal + totalItemPadding + totalItemMargin)) / columns
    val maxSize: DpSize
    val itemSize: DpSize
    when (config.iViewType) {
        // View type 1 keeps the cell width and derives height from the ratio: iRatio 1.5 on width
        // 100 gives 100 x 150; items with media use fixedItemSize instead.
        1 -> {
            maxSize = DpSize(Dp.Infinity, Dp.Unspecified)
            itemSize = if (config.isHasItemMedia) config.fixedItemSize()
            else DpSize(cellWidth.dp, (cellWidth * config.iRatio).dp)
        }
        // View type 2 scales the width by the ratio and leaves the height infinite.
        2 -> {
            maxSize = DpSize(Dp.Infinity, Dp.Unspecified)
            itemSize = if (config.isHasItemMedia) config.fixedItemSize()
            else DpSize((cellWidth * config.iRatio).dp, Dp.Infinity)
        }
        else -> {
            // A ratio of zero or less leaves the height Unspecified, whose NaN value fails
            // isFinite below, so the max height is Unspecified too; otherwise the max height is
            // the item height plus the vertical item margin.
            val itemHeight = if (config.iRatio > 0f) (config.iRatio * cellWidth).dp else Dp.Unspecified
            itemSize = if (config.isHasItemMedia) config.fixedItemSize()
            else DpSize(cellWidth.dp, itemHeight)
            val verticalMargin = config.parseItemMargin().vertical
            val itemHeightValue = itemSize.height.value
            maxSize = DpSize(
                Dp.Infinity,
                if (itemHeightValue.isFinite()) (itemHeightValue + verticalMargin).dp else Dp.Unspecified
            )
        }
    }
    return PageItemSize(maxSize, itemSize)
}
