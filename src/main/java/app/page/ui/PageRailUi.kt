/*
 * Renders a horizontal rail of page items whose rail height and item sizes come from the element's
 * config and the current window width. PageElementRailUI holds one saveable MutableState of
 * PageItemSizes, which starts as PageItemSizes.EMPTY. A LaunchedEffect fills that state through
 * calculatePageSizes. The rail height and every lazy item read the same state, so all of them
 * recompose when new sizes are written. Until the effect first runs, and when no saved value
 * exists, they see the empty sizes.
 */
package app.page.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.page.model.Padding as Insets
import app.page.model.Margin
import app.page.model.PageConfig
import app.page.model.PageElementWithItemData
import app.page.model.PageItemData
import app.page.ui.state.PageItemSizes
import app.ui.util.toPaddingValues
import app.ui.util.SizeConverter
import kotlin.math.roundToInt

@Composable
fun PageElementRailUI(
    pageElement: PageElementWithItemData,
    onClickElement: (PageElementWithItemData) -> Unit,
    onClickItem: (PageItemData) -> Unit,
) {
    val padding = remember(pageElement.config.ePadding) {
        (
            pageElement.config.parsePadding()
        ).toPaddingValues()
    }

    val density = LocalDensity.current.density
    // Converts the container width from pixels to dp, for example 1080 px at density 2.75 gives
    // about 392.7.
    val screenWidth = LocalWindowInfo.current.containerSize.width / density

    // The saver lets the sizes survive recreation, and keying on the creation time gives a
    // different element its own fresh state.
    val sizeState = rememberSaveable(
        saver = SizeConverter.getPageItemSizeSaver(),
        key = pageElement.getCreatedAt().toString()
    ) {
        createSizeState()
    }

    val sizes: PageItemSizes = readSizeState(sizeState)

    // This is recomputed only when the sizes object changes; a NaN or infinite page height falls
    // back to 1.dp so the row always gets a finite height.
    val pageElementRailHeight: Dp = remember(sizes) {
        val itemMargin: Margin = pageElement.config.parseItemMargin()
        val contentHeight = sizes.pageSize.height
            .value

        val isInvalid = contentHeight.isNaN() || contentHeight.isInfinite()

        if (isInvalid) 1.dp else (contentHeight + itemMargin.vertical).dp
    }

    // Re-measures whenever the config or the window width changes, overwriting the shared size
    // state.
    LaunchedEffect(pageElement.config, screenWidth) {
        writeSizeState(
            sizeState,
            calculatePageSizes(pageElement.config, screenWidth)
        )
    }

    PageElementUI(
        pageElement,
        onClickElement,
    ) {
        pageElementContent(pageElementRailHeight, padding, pageElement, sizeState, onClickItem)
    }
}

@Composable
private fun pageElementContent(
    pageElementRailHeight: Dp,
    padding: PaddingValues,
    pageElement: PageElementWithItemData,
    sizeState: MutableState<PageItemSizes>,
    onClickItem: (PageItemData) -> Unit,
) {
    LazyRow(
        modifier = Modifier.fillMaxWidth()
            .height(pageElementRailHeight),
        contentPadding = padding,
    ) {
        addPageItems(
            pageElement = pageElement,
            onClickItem = onClickItem,
            sizeState = sizeState,
        )
    }
}

private fun LazyListScope.addPageItems(
    pageElement: PageElementWithItemData,
    onClickItem: (PageItemData) -> Unit,
    sizeState: MutableState<PageItemSizes>,
) {
    pageElement.items.apply {
        items(
            size,
        ) { index ->
            val item = get(index)

            // The state is read inside each item's content, so items pick up sizes written after
            // they were first shown.
            renderPageItem(
                pageConfig = pageElement.config,
                itemSizes = readSizeState(sizeState),
                item = item,
                onClickItem = onClickItem,
            )
        }
    }
}

private fun createSizeState(): MutableState<PageItemSizes> =
    mutableStateOf(
        value = PageItemSizes.EMPTY,
    )

private fun getSizeValue(state: MutableState<PageItemSizes>): PageItemSizes = state.value
private fun setSizeValue(state: MutableState<PageItemSizes>, v: PageItemSizes) {
    state.value = v
}

fun readSizeState(state: MutableState<PageItemSizes>): PageItemSizes = getSizeValue(state)
fun writeSizeState(state: MutableState<PageItemSizes>, v: PageItemSizes) =
    setSizeValue(state, v)

fun calculatePageSizes(config: PageConfig, screenWidth: Float): PageItemSizes =
    measurePageSizes(config, screenWidth)

private fun measurePageSizes(config: PageConfig, availableWidth: Float): PageItemSizes {
    // A zero or negative configured count defaults to 3.5. visibleTimes rounds count minus 0.5, so
    // 3.5 gives 3, 4 gives 4 (3.5 rounds up), and 2.7 gives 2.
    val pageItemVisibleCount = (config.eVisibleItemCount.takeIf { it > 0 } ?: 3.5f)
    var visibleTimes = (pageItemVisibleCount - 0.5f).roundToInt()

    val itemMargin: Margin = config.parseItemMargin()
    val itemPadding: Insets = config.parseItemPadding()
    var itemMarginTotal = itemMargin.horizontal * visibleTimes
    var itemPaddingTotal = itemPadding.horizontal * visibleTimes

    // A fractional count such as 3.5 adds one more right margin and right padding for the partly
    // visible item, while a whole count adds none.
    if (visibleTimes.toFloat() != pageItemVisibleCount) {
        itemMarginTotal += itemMargin.right
        itemPaddingTotal += itemPadding.right
    }

    // Only the element's right padding is counted here, together with its full horizontal margin.
    val marginTotal = config.parseMargin().horizontal + config.parsePadding().right

    // With width 360, marginTotal 16, count 3.5 and 8 dp item margins with a right margin of 4,
    // itemMarginTotal is 28 and pageWidth is 316 / 3.5, about 90.3.
    val pageWidth =
        (availableWidth - marginTotal - itemMarginTotal) / pageItemVisibleCount

    val itemRatio = if (config.iRatio > 0.0f) config.iRatio else 1.0f

    // item width, item height, and page height including the item padding
    val (pageItemWidth, pageItemHeight, pageHeight) = when (config.iViewType) {
        // An explicit media width or height wins over the derived one. Height otherwise follows
        // the ratio, and the page height adds a fixed 72 below the media.
        1 -> {
            val w = config.iMediaWidth.takeIf { it > 0 }?.toFloat()
                ?: (pageWidth - itemPaddingTotal)
            val h = config.iMediaHeight.takeIf { it > 0 }?.toFloat()
                ?: (itemRatio * w)
            Triple(w, h, itemPadding.vertical + h + 72.0f)
        }

        // The default width here is a third of pageWidth, and nothing is added beyond the vertical
        // padding.
        2 -> {
            val w = config.iMediaWidth.takeIf { it > 0 }?.toFloat()
                ?: (pageWidth / 3.0f)
            val h = config.iMediaHeight.takeIf { it > 0 }?.toFloat()
                ?: (itemRatio * w)
            Triple(w, h, itemPadding.vertical + h)
        }

        else -> {
            // Other view types ignore the configured media size and always derive the size from
            // pageWidth and the ratio.
            val adjustedWidth = pageWidth - itemPaddingTotal
            val h = itemRatio * adjustedWidth
            Triple(adjustedWidth, h, itemPadding.vertical + h)
        }
    }

    return PageItemSizes(
        pageSize = DpSize(width = pageWidth.dp, height = pageHeight.dp),
        pageItemSize = DpSize(width = pageItemWidth.dp, height = pageItemHeight.dp),
    )
}
