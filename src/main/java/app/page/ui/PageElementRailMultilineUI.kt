/*
 * Lays out a page element as a horizontal lazy grid with a fixed number of rows, sizing each cell
 * so that a configured count of items spans the window width. The composable converts the window
 * width to dp. A LaunchedEffect recomputes the cell and item sizes through calculateItemSize
 * whenever the config or that width changes, and keeps the result in saveable state keyed by the
 * element id. The grid height and every rendered item read that stored size.
 */
package app.page.ui

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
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

import grid.GridItemSize

import app.page.model.PageConfig as ElementStyle
import app.page.model.PageElementWithItemData as PageElement
import app.page.model.PageItemData as PageItem

import util.gridItemSizeSaver
import app.ui.util.toPaddingValues

import kotlin.math.roundToInt

@Composable
fun PageElementRailMiltilineUI(
    pageElement: PageElement,
    onClickElement: (PageElement) -> Unit,
    onClickItem: (PageItem) -> Unit
) {

    val contentPadding = remember(pageElement.config.id) { pageElement.config.parsePadding().toPaddingValues() }

    val density = LocalDensity.current.density
    // containerSize is in pixels, so dividing by density gives the width in dp, the unit
    // calculateItemSize works in.
    val screenWidth = LocalWindowInfo.current.containerSize.width / density

    var gridItemSize by rememberSaveable(saver = gridItemSizeSaver(), key = pageElement.id.toString()) {
        mutableStateOf(GridItemSize.empty())
    }

    // Grid height: item height plus vertical spacing, repeated for every row
    val gridHeight = remember(gridItemSize) {
        val spacing = pageElement.config.parseItemMargin()
        val itemHeight = gridItemSize.itemSize.height.value
        // Until a finite item height is stored, the grid falls back to 1.dp tall instead of taking
        // a non-finite height.
        if (itemHeight.isFinite()) ((itemHeight + spacing.vertical) * pageElement.config.eRowCount).dp else 1.dp
    }

    // Keyed on both config and width, so a window resize or config change recomputes the sizes.
    LaunchedEffect(pageElement.config, screenWidth) {
        gridItemSize = calculateItemSize(pageElement.config, screenWidth)
    }

    PageElementUI(pageElement, onClickElement) {
        LazyHorizontalGrid(
            rows = GridCells.Fixed(pageElement.config.eRowCount),
            modifier = Modifier.height(gridHeight),
            contentPadding = contentPadding
        ) {
            items(pageElement.items) { item ->
                renderPageItem(pageElement.config, gridItemSize, item, onClickItem)
            }
        }
    }
}

private fun calculateItemSize(style: ElementStyle, screenWidth: Float): GridItemSize {

    // A zero or negative count falls back to 3.5 visible items.
    val visibleCount = style.eVisibleItemCount.takeIf { it > 0f } ?: 3.5f
    // Fully visible items; a fractional count leaves one item partly shown
    val wholeCount = (visibleCount - 0.5f).roundToInt()

    val spacing = style.parseItemMargin()
    val itemPadding = style.parseItemPadding()
    var spacingWidth = spacing.horizontal * wholeCount
    var paddingWidth = itemPadding.horizontal * wholeCount
    // With 3.5 visible items, wholeCount is 3, so 3 spacings are counted plus one left spacing for
    // the partly shown item. With 4, (4 - 0.5) rounds to 4 and nothing extra is added.
    if (wholeCount.toFloat() != visibleCount) {
        spacingWidth += spacing.left
        paddingWidth += itemPadding.left
    }

    // Dividing by the fractional visibleCount makes the last item appear only partly inside the
    // width.
    val cellWidth = (screenWidth - (style.parseMargin().horizontal + style.parsePadding().left) - spacingWidth) / visibleCount

    val ratio: Float = when {
        style.iRatio > 0f -> style.iRatio
        else -> 1f
    }

    val itemWidth: Float
    val itemHeight: Dp
    val rowHeight: Dp
    // View types 1 and 2 let positive media width and height override the derived values. Type 1
    // also adds a fixed 64.dp to the row height.
    when (style.iViewType) {
        1 -> {
            itemWidth = style.iMediaWidth.toFloat()
                .takeIf { it > 0f } ?: (cellWidth - paddingWidth)
            itemHeight = style.iMediaHeight.toFloat()
                .takeIf { it > 0f }?.dp ?: (ratio * itemWidth).dp
            rowHeight = itemPadding.vertical.dp + itemHeight + 64.dp
        }

        2 -> {
            itemWidth = style.iMediaWidth.toFloat()
                .takeIf { it > 0f } ?: (cellWidth / 3f)
            itemHeight = style.iMediaHeight.toFloat()
                .takeIf { it > 0f }?.dp ?: (ratio * itemWidth).dp
            rowHeight = itemPadding.vertical.dp + itemHeight
        }

        else -> {
            itemWidth = cellWidth - paddingWidth
            itemHeight = (ratio * itemWidth).dp
            rowHeight = itemPadding.vertical.dp + itemHeight
        }
    }

    // The first size is the grid cell (cell width, row height) and the second is the item's media
    // size.
    return GridItemSize(
        DpSize(cellWidth.dp, rowHeight),
        DpSize(itemWidth.dp, itemHeight)
    )
}
