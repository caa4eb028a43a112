/*
 * Lays out paged items in a single LazyColumn and sizes every row from one shared ItemLayout. That
 * layout is computed from the window width in dp minus the horizontal content padding, and the
 * effect runs again when the config or the width changes. Rows use ItemLayout.Empty until that
 * result arrives. The list's scroll offset is mirrored into the caller's listCurrentOffset. Unlike
 * the grid variant, the default view type also derives a finite container height from the item
 * height.
 */
package app.page.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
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
internal fun PageItemsUI(config: PageConfig, pageItems: LazyPagingItems<PageItemData>, contentPadding: PaddingValues,
                         listCurrentOffset: MutableState<Int>, onClickItem: (PageItemData) -> Unit) {
    val density = LocalDensity.current.density
    val screenWidth = LocalWindowInfo.current.containerSize.width / density
    val itemSize = remember { mutableStateOf(ItemLayout.Empty) }
    val contentPaddingHorizontal = remember(contentPadding) {
        contentPadding.calculateLeftPadding(LayoutDirection.Ltr).plus(contentPadding.calculateRightPadding(LayoutDirection.Ltr)).value
    }

    LaunchedEffect(config, screenWidth) {
        itemSize.value = calculateItemSize(config, screenWidth, contentPaddingHorizontal)
    }

    val listState = rememberLazyListState()
    val listCurrentOffsetState by rememberCurrentOffset(listState)
    LaunchedEffect(listCurrentOffsetState) {
        listCurrentOffset.value = listCurrentOffsetState
    }

    LazyColumn(modifier = Modifier.fillMaxSize(), state = listState, contentPadding = contentPadding) {
        // Resolves to the private extension below, which takes the paging items, not the library
        // overload.
        items(pageItems, config, onClickItem, itemSize)
    }
}

private fun LazyListScope.items(
    pageItems: LazyPagingItems<PageItemData>,
    config: PageConfig,
    onClickItem: (PageItemData) -> Unit,
    itemSize: MutableState<ItemLayout>
) {
    items(pageItems.itemCount) { i: Int ->
        getItem(
            i,
            pageItems,
            config,
            onClickItem,
            itemSize
        )
    }
}

@Composable
private fun LazyItemScope.getItem(
    i: Int,
    pageItems: LazyPagingItems<PageItemData>,
    config: PageConfig,
    onClickItem: (PageItemData) -> Unit,
    itemSize: MutableState<ItemLayout>
) {
    // A null from get is a placeholder that has not loaded yet, and it is skipped without drawing
    // anything.
    pageItems.get(i)?.run {
        renderPageItem(config, itemSize.value, this, onClickItem)
    }
}

private fun calculateItemSize(
    config: PageConfig,
    screenWidth: Float,
    contentPaddingHorizontal: Float
): ItemLayout {
    // The per-item width is split across eColumnCount, even though the list shows one item per
    // row.
    val visibleItemCount = config.eColumnCount
    val itemPadding = config.parseItemPadding().horizontal * visibleItemCount
    val itemMargin = config.parseItemMargin().horizontal * visibleItemCount
    // Width of one item once paddings and margins of all columns are taken off the screen width
    val width = ((screenWidth - (contentPaddingHorizontal + itemMargin + itemPadding)) / visibleItemCount)

    return when (config.iViewType) {
        // The ratio is applied here without a positive check, so ratio 0 yields a height of 0 dp
        // instead of an unspecified one.
        1 -> ItemLayout(DpSize(Dp.Infinity, Dp.Unspecified),
            if (config.isHasItemMedia) getLongDimension(config)
            else DpSize(width = Dp(width), height = Dp(width * config.iRatio)))

        2 -> ItemLayout(DpSize(Dp.Infinity, Dp.Unspecified),
            if (config.isHasItemMedia) getLongDimension(config)
            else DpSize(width = Dp(width * config.iRatio), height = Dp.Infinity))

        else -> {
            val height = if (config.iRatio > 0f) Dp(config.iRatio * width) else Dp.Unspecified
            val itemDpSize = if (config.isHasItemMedia) getLongDimension(config) else DpSize(width = Dp(width), height = height)
            val verticalPadding = config.parseItemPadding().vertical
            // Dp.Unspecified has a NaN value and Infinity is not finite, so both leave the
            // container height unspecified. For example, width 160 with ratio 0.5 gives 80, and
            // vertical padding 8 gives 88.
            val itemHeight = itemDpSize.height.value
            // The container height follows the item height plus its vertical padding when that height is known
            ItemLayout(DpSize(Dp.Infinity,
                if (itemHeight.isFinite()) Dp(itemHeight + verticalPadding) else Dp.Unspecified), itemDpSize)
        }
    }
}
