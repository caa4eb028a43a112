/*
 * Builds a RecyclerView laid out by SpannedGridLayoutManager with auto fill and a WIDE span
 * strategy. The list is padded by the element config, spaced by a per-item margin decoration, and
 * fed by getItemAdapter().
 */
package com.norletor.mahak.view.page

import android.content.Context
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.model.PageConfig
import com.norletor.mahak.module.widget.recyclerview.SpannedGridLayoutManager
import decoration.MarginDecoration
import app.log.AppLogger
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import pageui.PageElementCallback
import pageui.SpanType

class PageElementSpannedGridUI(
    context: Context?,
    config: PageConfig?,
    callback: PageElementCallback
) : PageElementUI(context!!, config!!, callback) {

    override fun buildHeader(parent: _LinearLayout) {
        parent.apply {
            // This message is logged at error level on every header build.
            AppLogger.e("on setup Staggered2 recyclerView")
            val staggeredRecyclerView = ankoView({ RecyclerView(it) }, theme = 0) {
                val staggeredGridLayoutManager = SpannedGridLayoutManager()
                staggeredGridLayoutManager.isAutoFill = true
                staggeredGridLayoutManager.spanStrategy =
                    SpannedGridLayoutManager.SpanSizeStrategy(SpanType.WIDE)
                // applyLayout runs after auto fill and the span strategy are set, so both are in
                // place before the manager is attached to the list.
                staggeredGridLayoutManager.applyLayout()
                layoutManager = staggeredGridLayoutManager
                itemAnimator = DefaultItemAnimator()
                preserveFocusAfterLayout = false
                isNestedScrollingEnabled = false
                // Element padding sits on the RecyclerView itself, while the item margins come
                // from the decoration below and are applied to each child.
                config.setElementLayoutPadding(this)
                val margin = config.getItemMargins(context)
                this.addItemDecoration(
                    MarginDecoration(
                        left = margin.left,
                        top = margin.top,
                        right = margin.right,
                        bottom = margin.bottom
                    )
                )
                adapter = getItemAdapter()
            }
            staggeredRecyclerView.lparams(matchParent, wrapContent) {}
        }
    }

}
