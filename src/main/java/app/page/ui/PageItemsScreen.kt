/*
 * Shows a page's paged items inside a pull-to-refresh container, drawn over a background color and
 * optional background image. The layout composable is picked from the config's view type, and the
 * toolbar and FAB are then drawn over it. A pull sets a local refreshing flag, calls the caller's
 * refresh hook and reloads the paging data. An effect clears the flag once the refresh load stops
 * running. One rowCount state object is handed both to the chosen layout and to the toolbar.
 */
package app.page.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.log.AppLogger
import app.page.model.Fab
import app.page.model.Page
import app.page.model.PageConfig
import app.ui.compose.parseHexColor
import app.ui.compose.plus
import app.ui.util.toPaddingValues
import coil3.compose.AsyncImage

/**
 * Background color, background image, padding and FAB are read from page and its own pageConfig,
 * while the layout choice comes from the separate pageConfig parameter; nothing here checks that
 * the two configs match.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable fun PageItemsScreen(
    page: Page?, pageConfig: PageConfig?,
    pageItems: LazyPagingItems<app.page.model.PageItemData>,
    onClickFab: (String) -> Unit,
    onClickItem: (app.page.model.PageItemData) -> Unit,
    toolbar : @Composable BoxScope.(MutableState<Int>) -> Unit,
    onRefresh: () -> Unit = {}, // 下拉刷新回调
    contentPadding: PaddingValues = PaddingValues(0.dp), // 内容区 padding
) {
    val layoutDirection = LocalLayoutDirection.current
    // 解析页面背景色（从 pageConfig），若无则使用 MaterialTheme 默认 background
    val bgColorText = page?.pageConfig?.bgColor
    // Parsing reruns only when the color text changes. Null text gives null, so the Box falls back
    // to the theme background.
    val bgColor = remember(bgColorText) { bgColorText?.let { parseHexColor(it) } }

    // Convert the fab config to a Compose Alignment
    val fabGravity = page?.fab?.position
    // With no FAB config this falls back to BottomEnd, which is only used if a FAB exists.
    val alignment = remember(fabGravity) { page?.fab?.toAlignment() ?: Alignment.BottomEnd }
    // 合并 contentPadding 和 pageConfig.padding
    val paddingText = page?.pageConfig?.padding
    // Page insets are merged with the caller's padding using the current layout direction, so
    // start and end sides resolve correctly. With no page insets the caller's padding is used
    // unchanged.
    val pageTotalContentPadding = remember(contentPadding, paddingText) {
        val contentPaddingFromPage = page?.pageConfig?.paddingInsets?.toPaddingValues() // 可能为 null 表示无额外 padding
        contentPaddingFromPage?.plus(contentPadding, layoutDirection) ?: contentPadding
    }
    // This log runs on every recomposition, not only when the padding changes.
    AppLogger.d("contentPadding:$contentPadding, pagePadding:${page?.pageConfig?.padding}, pageTotalContentPadding:$pageTotalContentPadding")
    // ---------- 下拉刷新状态、数据列表 ----------

    // 声明一个 Boolean 类型的 remember 状态变量
    //    remember 是 Compose 的记忆函数，保证在重组时保持状态不变
    //    mutableStateOf(false) 表示创建一个可观察的状态，初始值为 false
    var isRefresh by remember { mutableStateOf(false) }

    // This is kept as a MutableState object rather than a delegated var so the same instance can
    // be passed to the layout and the toolbar.
    val rowCount = remember { mutableStateOf(0) }

    // The refresh indicator is hidden once the refresh load is no longer running
    LaunchedEffect(pageItems.loadState) {
        // The effect restarts on every load-state change. Once refresh is NotLoading or Error the
        // indicator is cleared. Nothing else resets isRefresh, so without this the spinner would
        // stay up after a pull.
        if (pageItems.loadState.refresh !is LoadState.Loading) {
            isRefresh = false
        }
    }

    // ---------- 布局：背景色 + FAB + 下拉刷新 ----------
    Box(modifier = Modifier.fillMaxSize().background(bgColor ?: MaterialTheme.colorScheme.background)) {
        // 添加页面背景图片支持
        page?.pageConfig?.bgPic?.let { pic ->
            AsyncImage(
                model = pic,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillBounds
            )
        }
        // 下拉刷新按钮
        PullToRefreshBox(
            isRefreshing = isRefresh,
            onRefresh = {
                // 用户触发下拉刷新时的回调
                //    - 首先把状态设置为 refreshing = true，这样 UI 会显示刷新指示器
                isRefresh = true
                // 调用上层传入的刷新逻辑
                onRefresh()
                pageItems.refresh()
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            // View type 7 picks the staggered layout, 10 the spanned grid and 2 the vertical grid;
            // any other value, including null, picks the plain list. Every branch draws nothing
            // when pageConfig is null, and changing the type animates between layouts.
            AnimatedContent(pageConfig?.eViewType) { viewType ->
                AppLogger.d("viewType:$viewType")
                when (viewType) {
                    7 -> {
                        if (pageConfig != null) {
                            PageItemsStaggeredUI(pageConfig, pageItems, pageTotalContentPadding, rowCount, onClickItem)
                        }
                    }
                    10 -> {
                        if (pageConfig != null) {
                            PageItemsSpannedGridUI(pageConfig, pageItems, pageTotalContentPadding, rowCount, onClickItem)
                        }
                    }
                    2 -> {
                        if (pageConfig != null) {
                            PageItemsVerticalGridUI(pageConfig, pageItems, pageTotalContentPadding, rowCount, onClickItem)
                        }
                    }
                    else -> {
                        if (pageConfig != null) {
                            PageItemsUI(pageConfig, pageItems, pageTotalContentPadding, rowCount, onClickItem)
                        }
                    }
                }
            }
        }

        // The toolbar is drawn after the refresh box, so it sits above the list in the Box's
        // stacking order.
        toolbar(rowCount)

        // ---------- FAB 悬浮按钮 ----------
        // Only place the FAB if config is non-null.
        page?.fab?.let { fab ->
            PageFabUI(Modifier.align(alignment), fab, onClickFab)
        }

    } // Box
}
