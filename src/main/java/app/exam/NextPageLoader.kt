/*
 * Animates the pager to the page after the given one.
 */
package app.exam

import androidx.compose.foundation.pager.PagerState

internal suspend fun nextPageLoader(pagerState: PagerState, page: Int) {
    pagerState.animateScrollToPage(page + 1)
}
