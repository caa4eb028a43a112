/*
 * Shows a page as a paged, scrollable list with an optional background colour or image,
 * pull-to-refresh, a toolbar that receives the scroll offset, and an optional floating button.
 * PageElementsScreen works out the background, button alignment and content padding from the page
 * config. It then passes each loaded paging item to renderPageItem, which picks a layout
 * composable by the element's view type. itemKey and itemContentType use peek, so computing keys
 * and types does not trigger page loads. The refreshing flag is set when the user pulls and
 * cleared when the paging refresh stops loading.
 */
package app.page.ui

import view.PageElementGridUI
import app.page.model.PageElementWithItemData as ElementAdapterElement
import app.page.model.Page
import app.page.model.PageElementWithItemData
import app.page.model.PageItemData
import app.ui.compose.parseHexColor
import app.ui.compose.plus
import app.ui.compose.rememberCurrentOffset
import app.ui.util.toPaddingValues
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import coil3.compose.AsyncImage

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PageElementsScreen(
    page: Page?,
    pageElements: LazyPagingItems<PageElementWithItemData>,
    onClickFab: (String) -> Unit,
    onClickElement: (ElementAdapterElement) -> Unit,
    onClickItem: (PageItemData, PageElementWithItemData) -> Unit,
    toolbar: @Composable BoxScope.(State<Int>) -> Unit,
    listHeader: LazyListScope.() -> Unit = {},
    onRefresh: () -> Unit = {},
    padding: PaddingValues = PaddingValues(0.dp),
) {
    val layoutDirection = LocalLayoutDirection.current
    // Parsing runs again only when the colour string changes; a null page or colour gives null
    // here, and the Box below then falls back to the theme background.
    val parsedBg: Color? = remember(page?.pageConfig?.bgColor) {
        page?.pageConfig?.bgColor?.parseHexColor()
    }
    // Falls back to BottomEnd when there is no fab or toAlignment yields null.
    val fabAlignment: Alignment = remember(page?.fab?.count) {
        page?.fab?.toAlignment() ?: Alignment.BottomEnd
    }
    // Page insets are added on top of the caller's padding, with layoutDirection resolving start
    // and end sides; with no insets the caller's padding is used alone.
    val contentPadding: PaddingValues = remember(padding, page?.pageConfig?.padding) {
        page?.pageConfig?.paddingInsets?.toPaddingValues()?.plus(padding, layoutDirection) ?: padding
    }
    // Local flag that drives the pull indicator, separate from the paging load state.
    var refreshing by remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    // Passed to the toolbar so it can react to how far the list has scrolled.
    val currentOffset = rememberCurrentOffset(listState)

    // Hide the refresh indicator once paging has finished reloading.
    LaunchedEffect(pageElements.loadState) {
        // Any refresh state other than Loading clears the flag, including Error, so a failed
        // reload still hides the indicator.
        if (pageElements.loadState.refresh !is LoadState.Loading) {
            refreshing = false
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(parsedBg ?: MaterialTheme.colorScheme.background)
    ) {
        // Box stacks its children in order, so the image covers the background colour and lies
        // beneath the list.
        page?.pageConfig?.bgPic?.let { bgPic ->
            AsyncImage(
                model = bgPic,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // The flag is set before the refresh calls so the indicator shows at once; the caller's
        // onRefresh runs before the paging data reloads.
        PullToRefreshBox(
            isRefreshing = refreshing,
            onRefresh = {
                refreshing = true
                onRefresh()
                pageElements.refresh()
            },
            modifier = Modifier.fillMaxSize(),
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = contentPadding,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Header items are emitted first, so they scroll with the list above all paged
                // elements.
                listHeader()
                items(
                    count = pageElements.itemCount,
                    key = { index -> itemKey(pageElements, index) },
                    contentType = { index -> itemContentType(pageElements, index) },
                ) { index ->
                    val element = pageElements[index]
                    // A null entry is a placeholder for data not yet loaded; reading it by index
                    // asks paging to load it, and nothing is drawn until it arrives.
                    if (element != null) {
                        renderPageItem(element, onClickItem, onClickElement)
                    }
                }
            }
        }
        // Drawn after the list, so the toolbar and the button sit on top of the scrolling content.
        toolbar(currentOffset)
        page?.fab?.let { fab ->
            PageFabUI(Modifier.align(fabAlignment), fab, onClickFab)
        }
    }
}

@Composable
private fun renderPageItem(
    element: PageElementWithItemData,
    onClickItem: (PageItemData, PageElementWithItemData) -> Unit,
    onClickElement: (ElementAdapterElement) -> Unit,
) {
    // Only view types 1, 2, 3, 7 and 8 have a layout; any other type emits nothing, so that
    // element takes no space.
    when (element.getViewType()) {
        1 -> {
            PageElementRailUI(
                pageElement = element,
                onClickElement = onClickElement,
                onClickItem = { itemData -> onClickItem(itemData, element) }
            )
        }

        2 -> {
            PageElementSlideUI(
                pageElement = element,
                onClickElement = onClickElement,
                onClickItem = { itemData -> onClickItem(itemData, element) }
            )
        }

        3 -> {
            PageElementRailMiltilineUI(
                pageElement = element,
                onClickElement = onClickElement,
                onClickItem = { itemData -> onClickItem(itemData, element) }
            )
        }

        7 -> {
            PageElementHorizontalStaggeredUI(
                pageElement = element,
                onClickElement = onClickElement,
                onClickItem = { itemData -> onClickItem(itemData, element) }
            )
        }

        8 -> {
            PageElementGridUI(
                element = element,
                onClickElement = onClickElement,
                onClickItem = { itemData -> onClickItem(itemData, element) }
            )
        }

        else -> {
        }
    }
}

/**
 * Uses the element's fid when loaded, otherwise the index as a Long; an unloaded item at index 4
 * gets key 4L.
 */
private fun itemKey(pageElements: LazyPagingItems<PageElementWithItemData>, index: Int): Any {
    val elementWithItem = pageElements.peek(index)
    return elementWithItem?.getFid() ?: index.toLong()
}

private fun itemContentType(pageElements: LazyPagingItems<PageElementWithItemData>, index: Int): Any {
    val elementWithItem = pageElements.peek(index)
    // Unloaded items report type 3, so they share a content type with the multiline rail layout.
    return elementWithItem?.getViewType() ?: 3
}
