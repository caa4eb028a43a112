/*
 * Animates the pager to exactly the given page.
 */
package app.exam

import androidx.compose.foundation.pager.PagerState

internal suspend fun pageLoader(pagerState: PagerState, page: Int) {
    pagerState.animateScrollToPage(page)
}
