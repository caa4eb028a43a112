/*
 * Renders a page element as a horizontal carousel of its items. The config's slide type picks
 * either a single-page slider or a multi-item slider, and the config can also turn on auto-scroll
 * and a dot indicator. PageElementSlideUI creates one PagerState sized to the item list and shares
 * it with AutoScroll, the chosen slider and the indicator, so all of them follow the same current
 * page. Each slider reads the window width in dp, computes a SliderSize from the config in a
 * LaunchedEffect and keeps it in saveable state. Until that effect runs, items render with
 * SliderSize.Zero.
 */
package app.page.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.log.AppLogger
import app.page.model.PageConfig
import app.page.model.PageElementWithItemData
import app.page.model.PageItemData
import app.page.slider.SliderSize
import pager.HorizontalPagerIndicator
import app.ui.util.AutoScroll
import app.ui.util.toPaddingValues
import app.ui.util.PageItemSizeSaver
import kotlin.math.abs

/**
 * Linear interpolation: fraction 0 gives start, 1 gives stop and 0.5 the midpoint. Fraction is not
 * clamped here, so the caller clamps it.
 */
private fun lerpFloat(start: Float, stop: Float, fraction: Float): Float {
    return start * (1 - fraction) + stop * fraction
}

@Composable
private fun MultipleSliderUI(
    pageElement: PageElementWithItemData,
    onClickItem: (PageItemData) -> Unit,
    pagerState: PagerState,
) {
    val density = LocalDensity.current.density
    // containerSize is in pixels, so dividing by density gives the width in dp as a Float; for
    // example, 1080 px at density 3 gives 360.
    val screenWidth = LocalWindowInfo.current.containerSize.width / density
    // Half the item's horizontal margin, recomputed only when iMargin changes; the slide animation
    // uses it to offset shrunken neighbour pages.
    val itemMarginHalf = remember(pageElement.config.iMargin) {
        pageElement.config.parseItemMargin().horizontal / 2f
    }
    // The saved size is restored under a key built from the element's createdAt.
    var sliderSize by rememberSaveable(stateSaver = PageItemSizeSaver, key = pageElement.createdAt.toString()) {
        mutableStateOf(SliderSize.Zero)
    }
    // Re-runs when the config or the width changes; the first frames use SliderSize.Zero until
    // this assigns the real size.
    LaunchedEffect(pageElement.config, screenWidth) {
        sliderSize = sliderLayoutSpec(pageElement.config, screenWidth)
    }
    // 左右留白，让当前页居中并露出相邻页
    val contentPadding = remember(pageElement.config, screenWidth) {
        val elementPaddings = pageElement.config.parsePadding()
        // eVisibleItemCount is read as a fraction of screen width in (0, 1]; zero, negative or
        // larger values fall back to defaultRatio.
        val visibleRatio = pageElement.config.eVisibleItemCount.takeIf { it > 0f && it <= 1f } ?: defaultRatio
        // Example: width 360, ratio 0.75, element padding plus margin 20 gives a page of 270 - 20
        // = 250, so each side gets (360 - 250) / 2 = 55 dp and the neighbouring pages show in it.
        val sidePadding = (screenWidth - (visibleRatio * screenWidth - (elementPaddings.horizontal + pageElement.config.parseMargin().horizontal))) / 2f
        // Only the horizontal padding is replaced by the centring value; top and bottom keep the
        // element's own padding.
        PaddingValues(sidePadding.dp, elementPaddings.top.dp, sidePadding.dp, elementPaddings.bottom.dp)
    }

    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxWidth(),
        contentPadding = contentPadding,
    ) { page ->
        val animModifier = if (pageElement.config.eSlideAnimType == 2) {
            // 撞击动画：离开中间的页面缩小并向中间靠拢
            val pageOffset = (pagerState.currentPage - page) + pagerState.currentPageOffsetFraction
            // pageOffset is this page's signed distance from the current page in pages, including
            // drag progress: 0 when centred, positive for pages before the current one.
            val startScale = 1f
            val itemWidthRatio = 0.80f
            // |pageOffset| is clamped to [0, 1], so scale runs from 1 down to 0.8; an offset of
            // 0.5 gives 0.9, and pages one or more away stay at 0.8.
            val scale = lerpFloat(startScale, itemWidthRatio, minOf(maxOf(abs(pageOffset), 0f), 1f))
            Modifier.graphicsLayer {
                scaleX = scale
                scaleY = scale
                // A page scaled around its centre leaves a gap of width * (1 - scale) / 2 on each
                // side; shifting against the offset sign by that gap, less half the item margin,
                // pulls side pages toward the centre.
                translationX = -pageOffset * (size.width * (1 - scale) / 2f - itemMarginHalf)
            }
        } else {
            Modifier
        }
        Box(
            modifier = Modifier
                .then(animModifier)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // Indexing by page stays in range because the pager's page count comes from
            // items.size.
            renderPageItem(
                pageElement.config,
                sliderSize,
                pageElement.items[page],
                onClickItem,
            )
        }
    }
}

// sliderType: 0 (默认)，1 单图（普通滑块），2 多图。
// slideAnimType 动画效果：无=1(默认)，撞击=2。
// slideShowIndicator 显示控制器([小圆点])：关闭=0(默认)，显示=1。
// slideAutoScroll 自动轮播：关闭=0(默认)，开启=1。
/**
 * 计算多图滑块的尺寸
 */
private fun sliderLayoutSpec(pageConfig: PageConfig, maxWidth: Float): SliderSize {
    val itemPaddings = pageConfig.parseItemPadding()
    val itemMargins = pageConfig.parseItemMargin()
    val paddingXSum = pageConfig.parsePadding().horizontal + pageConfig.parseMargin().horizontal
    // Example: 0.75 * 360 - 20 (element padding and margin) - 16 (item margins) = 234 dp of item
    // width.
    val itemWidth = (pageConfig.eVisibleItemCount.takeIf { it > 0f && it <= 1f } ?: defaultRatio) * maxWidth - paddingXSum - itemMargins.horizontal
    AppLogger.logger.log("Zoomable elementPaddings:${pageConfig.parsePadding()}, elementMargins:${pageConfig.parseMargin()}, itemPaddings:$itemPaddings, itemMargins:$itemMargins, itemRatio:${pageConfig.iRatio}, visibleItemCount:${pageConfig.eVisibleItemCount}, iMediaWidth:${pageConfig.iMediaWidth}, iMediaHeight:${pageConfig.iMediaHeight}")
    // iRatio is used as height per width; a non-positive value falls back to 1, giving square
    // sizes.
    val itemRatio = pageConfig.iRatio.takeIf { it > 0f } ?: 1f
    return when (pageConfig.iViewType) {
        // View type 1 leaves the item size unconstrained and uses the configured media size, or an
        // unbounded width and an unspecified height when it is not set.
        1 -> {
            val mediaWidth = pageConfig.iMediaWidth.toFloat().takeIf { it > 0f }?.dp ?: Dp.Infinity
            val mediaHeight = pageConfig.iMediaHeight.toFloat().takeIf { it > 0f }?.dp ?: Dp.Unspecified
            SliderSize(
                itemDpSize = DpSize(Dp.Infinity, Dp.Unspecified),
                thumbnailSize = DpSize(mediaWidth, mediaHeight),
            )
        }
        2 -> {
            // With item width 234: the media width defaults to 78, the height to 78 * ratio, and
            // the item height is that plus the vertical item paddings, e.g. 78 + 16 = 94.
            val mediaWidth = (pageConfig.iMediaWidth.toFloat().takeIf { it > 0f } ?: (itemWidth / 3f)).dp
            val mediaHeight = (pageConfig.iMediaHeight.toFloat().takeIf { it > 0f } ?: (mediaWidth.value * itemRatio)).dp
            val itemHeight = (itemPaddings.vertical + mediaHeight.value).dp
            SliderSize(
                itemDpSize = DpSize(Dp.Infinity, itemHeight),
                thumbnailSize = DpSize(mediaWidth, mediaHeight),
            )
        }
        else -> {
            // Example: item width 234 and ratio 0.5 give an item height of 117; with 16 of
            // paddings each way, the thumbnail is 218 by 101.
            val itemHeight = (itemRatio * itemWidth).dp
            val mediaWidth = (itemWidth - itemPaddings.horizontal).dp
            val mediaHeight = (itemHeight.value - itemPaddings.vertical).dp
            SliderSize(
                itemDpSize = DpSize(Dp.Infinity, itemHeight),
                thumbnailSize = DpSize(mediaWidth, mediaHeight),
            )
        }
    }
}

/**
 * 计算普通滑块的尺寸
 */
private fun pagerLayoutSpec(pageConfig: PageConfig, maxWidth: Float): SliderSize {
    val itemPaddings = pageConfig.parseItemPadding()
    val itemMargins = pageConfig.parseItemMargin()
    val paddingXSum = pageConfig.parsePadding().horizontal + pageConfig.parseMargin().horizontal
    // Uses the full width without the visible fraction, so eVisibleItemCount only appears in the
    // log here.
    val itemWidth = maxWidth - paddingXSum - itemMargins.horizontal
    AppLogger.logger.log("elementPaddings:${pageConfig.parsePadding()}, elementMargins:${pageConfig.parseMargin()}, itemPaddings:$itemPaddings, itemMargins:$itemMargins, itemRatio:${pageConfig.iRatio}, visibleItemCount:${pageConfig.eVisibleItemCount}, iMediaWidth:${pageConfig.iMediaWidth}, iMediaHeight:${pageConfig.iMediaHeight}")
    val itemRatio = pageConfig.iRatio.takeIf { it > 0f } ?: 1f
    return when (pageConfig.iViewType) {
        1 -> {
            // Unlike sliderLayoutSpec, view type 1 here gets concrete defaults: the item width
            // minus the paddings, with the height at ratio times that width.
            val mediaWidth = pageConfig.iMediaWidth.toFloat().takeIf { it > 0f } ?: (itemWidth - itemPaddings.horizontal)
            val mediaHeight = pageConfig.iMediaHeight.toFloat().takeIf { it > 0f }?.dp ?: (itemRatio * mediaWidth).dp
            SliderSize(
                itemDpSize = DpSize(Dp.Infinity, Dp.Unspecified),
                thumbnailSize = DpSize(mediaWidth.dp, mediaHeight),
            )
        }
        2 -> {
            // Same defaults as the multi-item view type 2: a third of the item width, and height
            // from the ratio.
            val mediaWidth = pageConfig.iMediaWidth.toFloat().takeIf { it > 0f } ?: (itemWidth / 3f)
            val mediaHeight = (pageConfig.iMediaHeight.toFloat().takeIf { it > 0f } ?: (mediaWidth * itemRatio)).dp
            SliderSize(
                itemDpSize = DpSize(Dp.Infinity, (itemPaddings.vertical + mediaHeight.value).dp),
                thumbnailSize = DpSize(mediaWidth.dp, mediaHeight),
            )
        }
        else -> {
            val itemHeight = (itemRatio * itemWidth).dp
            val mediaWidth = itemWidth - itemPaddings.horizontal
            val mediaHeight = (itemHeight.value - itemPaddings.vertical).dp
            SliderSize(
                itemDpSize = DpSize(Dp.Infinity, itemHeight),
                thumbnailSize = DpSize(mediaWidth.dp, mediaHeight),
            )
        }
    }
}


@Composable
private fun SliderUI(
    pageElement: PageElementWithItemData,
    onClickItem: (PageItemData) -> Unit,
    pagerState: PagerState,
) {
    // Content padding comes only from the element padding and is recomputed when ePadding changes,
    // so each page fills the remaining width.
    val paddingValue = remember(pageElement.config.ePadding) {
        pageElement.config.parsePadding().toPaddingValues()
    }
    val density = LocalDensity.current.density
    val sliderWidth = LocalWindowInfo.current.containerSize.width / density
    var sliderSize by rememberSaveable(stateSaver = PageItemSizeSaver, key = pageElement.createdAt.toString()) {
        mutableStateOf(SliderSize.Zero)
    }
    LaunchedEffect(pageElement.config, sliderWidth) {
        sliderSize = pagerLayoutSpec(pageElement.config, sliderWidth)
    }
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxWidth(),
        contentPadding = paddingValue,
    ) { page ->
        renderPageItem(
            pageElement.config,
            sliderSize,
            pageElement.items[page],
            onClickItem,
        )
    }
}

@Composable
fun PageElementSlideUI(
    pageElement: PageElementWithItemData,
    onClickElement: (PageElementWithItemData) -> Unit,
    onClickItem: (PageItemData) -> Unit,
) {
    // The page count is a lambda over items.size, so the pager follows changes to the item list.
    val pagerState = rememberPagerState(pageCount = { pageElement.items.size })
    // Auto-scroll runs only when eSlideIsAutoScroll is exactly 1.
    AutoScroll(pagerState, pageElement.config.eSlideIsAutoScroll == 1)
    PageElementUI(pageElement, onClickElement) {
        // Only type 2 uses the multi-item slider; 1 and every other value use SliderUI.
        when (pageElement.config.eSlideType) {
            1 -> {
                SliderUI(pageElement, onClickItem, pagerState)
            }
            2 -> {
                MultipleSliderUI(pageElement, onClickItem, pagerState)
            }
            else -> {
                SliderUI(pageElement, onClickItem, pagerState)
            }
        }
        // The indicator shows only when eSlideShowIndicator is 1 and there are at least two pages,
        // with a 12 dp gap above it.
        if (pageElement.config.eSlideShowIndicator == 1 && pagerState.pageCount > 1) {
            Spacer(Modifier.height(12.dp))
            HorizontalPagerIndicator(Modifier.fillMaxWidth(), pagerState)
        }
    }
}

/**
 * The visible fraction used when eVisibleItemCount is outside (0, 1]. Both the centring padding
 * and sliderLayoutSpec use it, so page width and item width agree.
 */
private const val defaultRatio = 0.75f
