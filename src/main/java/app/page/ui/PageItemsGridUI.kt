/*
 * Shows paged items in a vertical grid with a configured column count, sizing cells from the
 * window width less the content padding. A launched effect recomputes the PageItemSize whenever
 * the config, width or padding changes, and every loaded item is drawn with renderPageItem using
 * it. A second effect copies the grid's current scroll offset into the caller's listCurrentOffset
 * each time it changes.
 */
package app.page.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.page.model.PageConfig
import app.page.model.PageItemData
import app.ui.compose.rememberCurrentOffset
import pagesize.PageItemSize
import app.ui.util.fixedItemSize

@Composable
fun PageItemsVerticalGridUI(
    config: PageConfig,
    pageItems: LazyPagingItems<PageItemData>,
    contentPadding: PaddingValues,
    listCurrentOffset: MutableState<Int>,
    onClickItem: (PageItemData) -> Unit
) {
    val density = LocalDensity.current.density
    val screenWidth = LocalWindowInfo.current.containerSize.width / density
    var itemSize by remember { mutableStateOf(PageItemSize.Default) }
    // Left plus right padding in dp, resolved as left-to-right.
    val horizontalPadding = remember(contentPadding) {
        (contentPadding.calculateLeftPadding(LayoutDirection.Ltr) +
         contentPadding.calculateRightPadding(LayoutDirection.Ltr)).value
    }

    LaunchedEffect(config, screenWidth, horizontalPadding) {
        itemSize = config.localItemBoxWidth(screenWidth, horizontalPadding)
    }

    val listState = rememberLazyGridState()
    val scrollOffset = rememberCurrentOffset(listState)

    LaunchedEffect(scrollOffset.value) {
        listCurrentOffset.value = scrollOffset.value
    }

    LazyVerticalGrid(
        columns = GridCells.Fixed(config.eColumnCount),
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = contentPadding
    ) {
        // Placeholders, where get returns null, render nothing; reading an index through get also
        // lets Paging load pages near it.
        items(pageItems.itemCount) { index ->
            pageItems[index]?.let { item ->
                renderPageItem(config, itemSize, item, onClickItem)
            }
        }
    }
}

private fun PageConfig.localItemBoxWidth(screenWidth: Float, horizontalPadding: Float): PageItemSize {
    val columns = eColumnCount
    val paddingWidth = parseItemPadding().horizontal * columns
    // Example: 360 dp wide, 16 dp content padding, 2 columns, item margin and padding 8 each: (360
    // − (16 + 16 + 16)) / 2 = 156 dp.
    val itemWidth = (screenWidth - (horizontalPadding + parseItemMargin().horizontal * columns + paddingWidth)) / columns
    val maxSize: DpSize
    val itemSize: DpSize
    when (iViewType) {
        1 -> {
            maxSize = DpSize(Dp.Infinity, Dp.Unspecified)
            // Type 1 takes the height straight from the ratio with no positivity check, so a zero
            // ratio gives zero height.
            itemSize = if (isHasItemMedia) fixedItemSize() else DpSize(itemWidth.dp, (itemWidth * iRatio).dp)
        }
        2 -> {
            maxSize = DpSize(Dp.Infinity, Dp.Unspecified)
            // Type 2 scales the width by the ratio and leaves the height unbounded; neither this
            // nor type 1 caps the row height.
            itemSize = if (isHasItemMedia) fixedItemSize() else DpSize((itemWidth * iRatio).dp, Dp.Infinity)
        }
        else -> {
            val itemHeight = if (iRatio > 0f) (iRatio * itemWidth).dp else Dp.Unspecified
            itemSize = if (isHasItemMedia) fixedItemSize() else DpSize(itemWidth.dp, itemHeight)
            val extraHeight = parseItemPadding().vertical
            // Unspecified is NaN and unbounded is infinite, so only a real height passes isFinite;
            // the check also applies to the fixed size of media items.
            val height = itemSize.height.value
            // The row may grow to the item height plus its vertical padding when that height is known
            maxSize = DpSize(Dp.Infinity, if (height.isFinite()) (height + extraHeight).dp else Dp.Unspecified)
        }
    }
    return PageItemSize(maxSize, itemSize)
}
