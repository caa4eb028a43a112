/*
 * Asks the pager for the page one past int: 4 requests 5.
 */
package app.exam.chapter

import pager.PagerController

suspend fun delayedSetPage(componentHolder: PagerController, int: Int) {
    componentHolder.setPage(int.plus(1))
}
