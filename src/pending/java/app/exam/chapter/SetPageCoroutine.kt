/*
 * Moves the pager to exactly the given index, unlike delayedSetPage.
 */
package app.exam.chapter

import pager.PagerController

suspend fun setPage(
    pageHolder: PagerController,
    int: Int
) {
    pageHolder.setPage(
        page = int
    )
}
