/*
 * Places RecyclerView children at absolute coordinates taken from a list of GameMapItem, one item
 * per adapter position. onLayoutChildren scraps the attached views and then rebuilds every
 * position. For each one it applies the item's width and height to the view's layout params,
 * measures the view and lays it out at the item's x and y. Auto-measure is on, so
 * setMeasuredDimension sizes the view from the measure specs and the children's bounds plus
 * padding.
 */
package com.norletor.mahak.module.widget.recyclerview.gamemap

import app.log.AppLogger
import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import layout.LayoutParamsHelper as LayoutSizes
import gamemap.GameMapItem

class GameMapLayoutManager : RecyclerView.LayoutManager() {
    private var items: List<GameMapItem>? = null
    private var measuredHeight  = 0
    override fun canScrollVertically(): Boolean = true
    override fun isAutoMeasureEnabled(): Boolean = true

    override fun setMeasuredDimension(childrenBounds: Rect?, wSpec: Int, hSpec: Int) {
        // chooseSize keeps the spec size for EXACTLY, takes the smaller of spec and desired for
        // AT_MOST, and takes the larger of desired and minimum for UNSPECIFIED; for example,
        // bounds 300 wide with padding 10 and 10 want 320, so AT_MOST 280 gives 280.
        val width = RecyclerView.LayoutManager.chooseSize(wSpec, (childrenBounds?.width() ?: 0) + paddingLeft + paddingRight, minimumWidth)
        measuredHeight = RecyclerView.LayoutManager.chooseSize(hSpec, (childrenBounds?.height() ?: 0) + paddingTop + paddingBottom, minimumHeight)
        setMeasuredDimension(width, measuredHeight)
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        AppLogger.debug("generateDefaultLayoutParams")
        return RecyclerView.LayoutParams(LayoutSizes.defaultSize(), LayoutSizes.defaultSize())
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Layout is skipped when either argument is null or when state.isPreLayout is true.
        state?:return
        recycler?:return
        if(state.isPreLayout)return
        val cn = itemCount
        AppLogger.debug("item count:$cn")
        if(cn<=0){
            removeAndRecycleAllViews(recycler)
            return
        }
        // Every pass starts from scrap, so positions removed from the adapter leave no stale views
        // behind.
        detachAndScrapAttachedViews(recycler)
        // Every child is placed at the absolute position stored in its item
        for(i in 0..< cn){
            val child=recycler.getViewForPosition(i)
            if(child.parent==null){
                val item = items!![i]
                // The item's size replaces the params only when both width and height are
                // non-null; otherwise the adapter's params stay in effect.
                item.width?.toInt()?.let { w->
                    item.height?.toInt()?.let { h->
                        AppLogger.debug("GameMap item w:$w, h:$h")
                        val params = child.layoutParams
                        params.width = w
                        params.height = h
                    }
                }
                addView(child)
                measureChildWithMargins(child, 0, 0)

                // x and y are offsets from the RecyclerView's top-left corner; for example, x=40,
                // y=100 with an 80x60 measured child gives the rect (40, 100, 120, 160), with
                // decor insets and margins applied inside it.
                var left = item.x.toInt()
                var top = item.y.toInt()
                var right = left + child.measuredWidth
                var bottom = top + child.measuredHeight
                AppLogger.debug("GameMap left:$left, top:$top, right:$right, bottom:$bottom")
                layoutDecoratedWithMargins(child,left,top,right,bottom)
            }
        }
    }
}
