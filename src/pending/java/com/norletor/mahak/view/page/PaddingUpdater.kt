/*
 * Page-change observer that applies the new page config's paddings to the list and adds extra top
 * space when the header shows its jump control. A null page or config leaves the padding
 * unchanged. When the top padding really changes, the list scrolls back to currentPostion.
 */
package com.norletor.mahak.view.page

import android.content.Context
import com.norletor.mahak.model.Page
import dimens.dp
import widgets.ScrollRecyclerView

class PaddingUpdater(private val context:Context,private val list:ScrollRecyclerView): (Page?, Page?) -> Unit {
    override fun invoke(old: Page?, new: Page?) {
        new?.pageConfig?.let { config ->
            val paddings = config.getPagePaddings(context)
            var topPadding = paddings.top
            // With a config top of 120 px and showJump true, the top padding becomes 120 plus
            // 50dp; false, or a missing header, adds 0.
            topPadding += new.header?.showJump?.let {
                if (it) {
                    list.context.dp(50)
                } else null
            } ?: 0
            // Compared before the new padding is set, so the check sees the old value.
            val paddingUpdated = topPadding != list.paddingTop
            list.setPaddingRelative(paddings.left, topPadding, paddings.right, paddings.bottom)
            // Keeps the list at its current item after the top padding changed
            if (paddingUpdated) {
                list.scrollToPosition(list.currentPostion)
            }
        }
    }
}
