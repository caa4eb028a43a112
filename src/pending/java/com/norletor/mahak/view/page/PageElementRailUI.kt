/*
 * Builds one horizontally scrolling RecyclerView as the element's header, with items from
 * getItemAdapter(). When config.eSlideAnimType is 4, the side paddings are worked out here and
 * widened when the visible item count has a fractional part, and a SnapHelperAttacher is bound to
 * the list. For every other type, the config applies its own element layout padding.
 */
package com.norletor.mahak.view.page

import android.content.Context
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.model.Padding
import com.norletor.mahak.model.PageConfig
import kotlin.math.roundToInt
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import pageui.PageElementCallback
import sizing.PageItemSizer
import slider.SnapHelperAttacher

class PageElementRailUI(context: Context?, config: PageConfig, callback: PageElementCallback) :
    PageElementUI(context!!, config, callback) {

    override fun buildHeader(parent: _LinearLayout) {
        parent.apply {
            val recyclerView = ankoView({ RecyclerView(it) }, theme = 0) {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                itemAnimator = DefaultItemAnimator()
                preserveFocusAfterLayout = false
                // With clipping off, items scrolled into the widened side paddings are still
                // drawn, so a partial item can show at each edge.
                this.clipToPadding = false
                if (config.eSlideAnimType == 4) {
                    val countDecimal = 0.5f
                    // Taking 0.5 away before rounding gives the whole part of a positive count.
                    // 2.5 becomes 2.0 and rounds to 2, and 2.7 becomes 2.2 and also rounds to 2.
                    // An exact 3.0 becomes 2.5 and rounds up to 3, which leaves no fractional
                    // part.
                    val itemCount = (config.eVisibleItemCount - countDecimal).roundToInt()
                    val itemDecimalCount = (config.eVisibleItemCount - itemCount)

                    var padding: Padding = config.getElementPaddings(context)
                    if (itemDecimalCount > 0) {
                        // widen the side paddings so the fractional part of an item shows at both edges
                        val sizing = PageItemSizer.computeItemSize(context, config, false)
                        // Each side gets half the width of the fractional item. With 2.5 visible
                        // items and a width of 400 px, 0.5 × 400 × 0.5 = 100 px is added to both
                        // the left and the right padding.
                        val padVertical = (itemDecimalCount * sizing.itemSize.width * countDecimal).toInt()
                        padding = Padding(
                            padding.top,
                            padding.right + padVertical,
                            padding.bottom,
                            padding.left + padVertical
                        )
                    }
                    padding.setViwePadding(this)
                    val pagerSnapHelper = SnapHelperAttacher()
                    pagerSnapHelper.attachToRecyclerView(this)
                } else {
                    config.setElementLayoutPadding(this)
                }
                adapter = getItemAdapter()
            }
            recyclerView.lparams(matchParent, wrapContent) {}
        }
    }

}
