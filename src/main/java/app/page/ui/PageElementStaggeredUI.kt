/*
 * Lays out a page element's items in a horizontally scrolling staggered grid and sizes each item
 * from the window width in dp. A launched effect passes the element config and that width to
 * localItemBoxWidth to get a PageItemSize, and every cell hands that size to renderPageItem. The
 * size sits in saveable state keyed by element id, so a restored screen keeps its last computed
 * size.
 */
package app.page.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.staggeredgrid.LazyHorizontalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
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
import app.page.model.PageElementWithItemData
import app.page.model.PageConfig
import app.page.model.PageItemData
import pagesize.PageItemSize
import app.ui.util.PageItemSizeSaver
import app.ui.util.fixedItemSize
import app.ui.util.toPaddingValues
import kotlin.math.roundToInt

@Composable
fun PageElementHorizontalStaggeredUI(
    pageElement: PageElementWithItemData,
    onClickElement: (PageElementWithItemData) -> Unit,
    onClickItem: (PageItemData) -> Unit
) {
    val padding = remember(pageElement.config.id) { pageElement.config.parsePadding().toPaddingValues() }
    val density = LocalDensity.current.density
    // Window width in dp, the base of every size below.
    val screenWidth = LocalWindowInfo.current.containerSize.width / density
    var itemSize by rememberSaveable(stateSaver = PageItemSizeSaver, key = pageElement.id.toString()) {
        mutableStateOf(PageItemSize.Default)
    }

    LaunchedEffect(pageElement.config, screenWidth) {
        itemSize = localItemBoxWidth(pageElement.config, screenWidth)
    }

    // A positive element ratio sets a minimum height proportional to width, e.g. 0.5 on a 360 dp
    // window gives 180 dp.
    val minHeight = remember(pageElement.config.eRatio, screenWidth) {
        if (pageElement.config.eRatio > 0f) (screenWidth * pageElement.config.eRatio).dp else Dp.Unspecified
    }

    PageElementUI(pageElement, onClickElement) {
        LazyHorizontalStaggeredGrid(
            rows = StaggeredGridCells.Fixed(pageElement.config.eRowCount),
            modifier = Modifier.fillMaxWidth().heightIn(min = minHeight, max = 5000.dp),
            contentPadding = padding,
        ) {
            items(pageElement.items) { item ->
                renderPageItem(pageElement.config, itemSize, item, onClickItem)
            }
        }
    }
}

private fun localItemBoxWidth(config: PageConfig, screenWidth: Float): PageItemSize {
    // Falls back to 3.2 visible items when the config gives no count
    val visibleItems = if (config.eVisibleItemCount > 0f) config.eVisibleItemCount else 3.2f
    // 3.2 visible items gives round(2.7) = 3 whole items, each charged its full horizontal inset,
    // plus one extra left inset.
    val wholeItems = (visibleItems - 0.5f).roundToInt()
    val itemMargin = config.parseItemMargin()
    val itemPadding = config.parseItemPadding()
    val paddingWidth = itemPadding.horizontal * wholeItems + itemPadding.left
    val marginWidth = itemMargin.horizontal * wholeItems + itemMargin.left
    val elementPadding = config.parseMargin().horizontal + config.parsePadding().left
    // Example: width 360, element inset 24, item margin 4×3+2 = 14 and item padding 8×3+4 = 28
    // give (360 − 66) / 3.2 = 91.875; maxWidth below leaves out item padding, giving 322 / 3.2 ≈
    // 100.6.
    var itemWidth = (screenWidth - (elementPadding + marginWidth + paddingWidth)) / visibleItems
    val maxWidth = (screenWidth - elementPadding - marginWidth) / visibleItems
    val itemHeight = when (config.iViewType) {
        1 -> if (config.iRatio > 0f) (config.iRatio * itemWidth).dp else Dp.Unspecified
        // Type 2 scales the width by the ratio and leaves the height unbounded; other types derive
        // the height from the ratio.
        2 -> {
            if (config.iRatio > 0f) {
                itemWidth *= config.iRatio
            }
            Dp.Infinity
        }
        else -> if (config.iRatio > 0f) (config.iRatio * itemWidth).dp else Dp.Unspecified
    }
    val maxSize = DpSize(maxWidth.dp, maxWidth.dp)
    // Items with media use the config's fixed size instead of the computed one, while the maximum
    // is always the square above.
    val itemSize = if (config.isHasItemMedia) config.fixedItemSize() else DpSize(itemWidth.dp, itemHeight)
    return PageItemSize(maxSize, itemSize)
}
