/*
 * Shows paged items in a three-column vertical grid in which every fourth item fills a whole row.
 * Cell sizes come from a PageState. The PageState starts empty, is recomputed in an effect
 * whenever the config or window width changes, and is read by each cell as it is drawn. The grid's
 * scroll offset is copied into the caller's listCurrentOffset so the caller can follow scrolling.
 */
package app.page.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.page.model.PageConfig
import app.page.model.PageItemData
import app.page.state.PageState
import app.ui.compose.rememberCurrentOffset
import com.norletor.mahak.model.Paymentable

/**
 * The same count sets the columns, divides the width in createPageState, and sets the full-row
 * cadence in spanSize.
 */
private val spanCount = 3

@Composable
fun PageItemsSpannedGridUI(
    config: PageConfig,
    pageItems: LazyPagingItems<PageItemData>,
    contentPadding: PaddingValues,
    listCurrentOffset: MutableState<Int>,
    onClickItem: (PageItemData) -> Unit
) {

    val density = LocalDensity.current.density
    // Window width converted from pixels to dp
    val screenWidth = LocalWindowInfo.current.containerSize.width / density

    val pageState = remember {
        mutableStateOf(PageState.empty())
    }

    // Until this effect first runs, cells render with PageState.empty().
    LaunchedEffect(config, screenWidth) {
        val pageState2 = createPageState(config, screenWidth)
        setPageState(pageState, pageState2)
    }

    val lazyGridState = rememberLazyGridState()
    val currentOffsetHolder = rememberCurrentOffset(lazyGridState)
    // The effect restarts on each new offset, so the caller always sees the latest value.
    LaunchedEffect(currentOffsetHolder.value) {
        listCurrentOffset.value = currentOffsetHolder.value
    }
    LazyVerticalGrid(
        columns = GridCells.Fixed(spanCount),
        modifier = Modifier.fillMaxSize(),
        state = lazyGridState,
        contentPadding = contentPadding,
    ) {
        buildGrid(pageItems, config, onClickItem, pageState)
    }
}

private fun LazyGridScope.buildGrid(
    pageItems: LazyPagingItems<PageItemData>,
    config: PageConfig,
    onClickItem: (PageItemData) -> Unit,
    pageState: MutableState<PageState>,
) {
    // The slot count follows itemCount, so slots exist for placeholders as well.
    items(
        count = pageItems.itemCount,
        span = { index -> spanSize(index) }
    ) { index ->
        itemContent(pageItems, config, onClickItem, pageState, index)
    }
}

// Every (spanCount + 1)-th item takes the whole row
private fun LazyGridItemSpanScope.spanSize(index: Int): GridItemSpan {
    // Indices 3, 7 and 11 give (index + 1) % 4 == 0 and take all three columns; all others take
    // one.
    return if ((index + 1) % (spanCount + 1) == 0) {
        GridItemSpan(spanCount)
    } else {
        GridItemSpan(1)
    }
}

@Composable
private fun LazyGridItemScope.itemContent(
    pageItems: LazyPagingItems<PageItemData>,
    config: PageConfig,
    onClickItem: (PageItemData) -> Unit,
    pageState: MutableState<PageState>,
    index: Int,
) {
    // A not-yet-loaded placeholder renders nothing.
    val item = pageItems[index] ?: return
    renderPageItem(config, readPageState(pageState), item, onClickItem)
}

private fun createPageState(config: PageConfig, screenWidth: Float): PageState {
    // Only the left margin and left padding are subtracted; for example, 400 − (8 + 8) = 384 dp.
    val screenWidth = screenWidth - (config.parseMargin().left + config.parsePadding().left)
    // toInt truncates the division, so 384 / 3 gives 128 dp, and 383 / 3 gives 127 dp.
    val itemWidth = (screenWidth / spanCount).toInt().dp
    val itemH = Dp.Unspecified
    val itemW = Dp.Unspecified
    // The item size has an unspecified width and uses the column width as its height; both
    // dimensions of h1 are unspecified.
    return PageState(
        item = DpSize(
            width = itemH,
            height = itemWidth
        ),
        h1 = DpSize(
            width = itemW,
            height = itemH
        )
    )
}

private fun setPageState(state: MutableState<PageState>, value: PageState) {
    state.value = value
}

private fun readPageState(state: MutableState<PageState>): PageState {
    return state.value
}
