/*
 * Builds a RecyclerView stacked by SkidRightLayoutManager, which is given config.iRatio. Its
 * height is fixed to one item plus the element's vertical padding.
 */
package com.norletor.mahak.view.page

import android.content.Context
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.model.PageConfig
import com.norletor.mahak.module.widget.recyclerview.stack.SkidRightLayoutManager
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import pageui.PageElementCallback
import sizing.PageItemSizer

class PageElementStackUI(context: Context?, config: PageConfig?, callback: PageElementCallback) :
    PageElementUI(context!!, config!!, callback) {

    override fun buildHeader(parent: _LinearLayout) {
        parent.apply {
            val childContext = this@PageElementStackUI.context
            val pageItemSizer = PageItemSizer.computeItemSize(childContext, config, false)
            val elPadding = config.getElementPaddings(childContext)
            // The height is fixed rather than wrapped: an item 300 px tall with 16 px of top and
            // bottom padding gives a list 332 px tall.
            val stackH = pageItemSizer.itemSize.height + elPadding.vertical()

            ankoView({ RecyclerView(it) }, theme = 0) {
                val stackLayoutManager = SkidRightLayoutManager(config.iRatio)
                layoutManager = stackLayoutManager
                preserveFocusAfterLayout = false
                setNestedScrollingEnabled(false)
                // With clipping off, stacked cards can draw into the padding area.
                clipToPadding = false
                elPadding.setViwePadding(this)
                adapter = getItemAdapter()
                // The layout params are set directly on the view rather than through lparams.
                layoutParams = LinearLayout.LayoutParams(matchParent, stackH)
            }
        }
    }

}
