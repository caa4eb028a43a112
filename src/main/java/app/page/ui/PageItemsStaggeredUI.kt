/*
 * Lays out paged items in a vertical staggered grid whose column count comes from the config, and
 * sizes every cell from one shared ItemLayout. The window width is converted to dp and the
 * horizontal content padding is subtracted from it. The layout is then recomputed in an effect
 * whenever the config or the width changes, and cells use ItemLayout.Empty until that first result
 * arrives. The grid's scroll offset is copied into the caller's listCurrentOffset so the caller
 * can react to scrolling.
 */
package app.page.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.LayoutDirection
import app.page.layout.ItemLayout
import app.page.media.getLongDimension
import app.page.model.PageConfig
import app.page.model.PageItemData
import app.ui.compose.rememberCurrentOffset
import androidx.paging.compose.LazyPagingItems

@Composable
internal fun PageItemsStaggeredUI(config: PageConfig, pageItems: LazyPagingItems<PageItemData>, contentPadding: PaddingValues,
                                  listCurrentOffset: MutableState<Int>, onClickItem: (PageItemData) -> Unit) {
    val density = LocalDensity.current.density
    // containerSize is in pixels, so dividing by density gives dp; for example, 1080 px at density
    // 2.75 is about 392.7 dp.
    val screenWidth = LocalWindowInfo.current.containerSize.width / density
    val itemSize = remember { mutableStateOf(ItemLayout.Empty) }

    // Left plus right under Ltr adds start and end padding, so the sum does not depend on the real
    // layout direction.
    val contentPaddingHorizontal = remember(contentPadding) {
        contentPadding.calculateLeftPadding(LayoutDirection.Ltr).plus(contentPadding.calculateRightPadding(LayoutDirection.Ltr)).value
    }

    LaunchedEffect(config, screenWidth) {
        itemSize.value = calculateItemSize(config, screenWidth, contentPaddingHorizontal)
    }

    val listState = rememberLazyStaggeredGridState()
    val listCurrentOffsetState by rememberCurrentOffset(listState)
    // Runs on each new offset value, so the caller's state always holds the latest scroll
    // position.
    LaunchedEffect(listCurrentOffsetState) {
        listCurrentOffset.value = listCurrentOffsetState
    }

    LazyVerticalStaggeredGrid(columns = StaggeredGridCells.Fixed(config.eColumnCount), state = listState,
        modifier = Modifier.fillMaxSize(), contentPadding = contentPadding) {
        staggeredItems(pageItems, config, onClickItem, itemSize, this)
    }
}

private fun staggeredItems(
    pageItems: LazyPagingItems<PageItemData>,
    config: PageConfig,
    onClickItem: (PageItemData) -> Unit,
    itemSize: MutableState<ItemLayout>,
    scope: LazyStaggeredGridScope
) {
    // Registers one cell per current item count, and each cell reads its own index lazily when it
    // is composed.
    scope.items(pageItems.itemCount) { i: Int ->
        this.getItem(
            i,
            pageItems,
            config,
            onClickItem,
            itemSize
        )
    }
}

@Composable
private fun LazyStaggeredGridItemScope.getItem(
    i: Int,
    pageItems: LazyPagingItems<PageItemData>,
    config: PageConfig,
    onClickItem: (PageItemData) -> Unit,
    itemSize: MutableState<ItemLayout>
) {
    // Reading through get lets the Paging library track access and load further pages. A null
    // result, which is a placeholder not yet loaded, renders nothing.
    pageItems.get(i)?.run {
        renderPageItem(config, itemSize.value, this, onClickItem)
    }
}

private fun calculateItemSize(
    config: PageConfig,
    screenWidth: Float,
    contentPaddingHorizontal: Float
): ItemLayout {
    val defaultSize = DpSize(Dp.Infinity, Dp.Unspecified)
    // Items with media skip the width calculation. The outer size is always infinite width with
    // unspecified height, and only the inner size varies.
    if (config.isHasItemMedia) return ItemLayout(defaultSize, getLongDimension(config))

    // A non-positive visible count falls back to 3, and fractions are truncated, so 2.5 gives 2.
    // The width is split by this count, not by the grid's column count.
    val visibleItemCount = if (config.eVisibleItemCount > 0f) config.eVisibleItemCount.toInt() else 3
    val itemMargin = config.parseItemMargin()
    val itemPadding = config.parseItemPadding().horizontal * visibleItemCount
    // Width of one item once paddings and margins of all visible items are taken off the screen width
    val width = ((screenWidth - contentPaddingHorizontal - itemMargin.horizontal * visibleItemCount - itemPadding) / visibleItemCount)

    return when (config.iViewType) {
        1 -> {
            // With ratio 1.5 and width 116, the height is 174 dp. A non-positive ratio leaves the
            // height unspecified so the content decides it.
            val height = if (config.iRatio > 0f) Dp(width * config.iRatio) else Dp.Unspecified
            ItemLayout(defaultSize, DpSize(width = Dp.Infinity, height = height))
        }
        2 -> {
            // Type 2 scales the width by the ratio instead of the height, so ratio 0.5 on 116
            // gives 58 dp wide cells.
            val itemWidth = if (config.iRatio > 0f) width * config.iRatio else width
            ItemLayout(defaultSize, DpSize(width = Dp(itemWidth), height = Dp.Unspecified))
        }
        else -> {
            val height = if (config.iRatio > 0f) Dp(width * config.iRatio) else Dp.Unspecified
            ItemLayout(defaultSize, DpSize(width = Dp.Infinity, height = height))
        }
    }
}
