package com.norletor.mahak.module.widget.viewpager3

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A horizontal pager of full-size pages built on RecyclerView (with the members the
 * competition question pager calls). Its adapter is a plain RecyclerView adapter whose rows fill the
 * pager; [isLocked] stops the user from swiping, so only setCurrentItem moves it.
 */
class ViewPager3(context: Context) : RecyclerView(context) {

    /** Told of scrolls, page selections and scroll-state changes, as ViewPager listeners are. */
    interface PageChangeListener {
        fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
        fun onPageSelected(position: Int)
        fun onPageScrollStateChanged(state: Int)
    }

    private val pagerLayout = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    private val listeners = ArrayList<PageChangeListener>()
    private var selected = NO_POSITION

    /** While true, touches don't move the pager. */
    var isLocked = false

    /** The page shown (the first one while nothing is laid out). */
    val currentItem: Int
        get() {
            val child = PagerSnapHelper().findSnapView(pagerLayout) ?: return if (selected == NO_POSITION) 0 else selected
            return getChildAdapterPosition(child)
        }

    init {
        layoutManager = pagerLayout
        PagerSnapHelper().attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                listeners.forEach { it.onPageScrollStateChanged(newState) }
                if (newState == SCROLL_STATE_IDLE) select(currentItem)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val first = pagerLayout.findFirstVisibleItemPosition()
                val view = pagerLayout.findViewByPosition(first) ?: return
                val offsetPx = if (layoutDirection == LAYOUT_DIRECTION_RTL) view.right - width else -view.left
                val offset = if (width > 0) offsetPx.toFloat() / width else 0F
                listeners.forEach { it.onPageScrolled(first, offset, offsetPx) }
            }
        })
    }

    /** The view of the page shown (null while nothing is laid out). */
    val currentView: View?
        get() = pagerLayout.findViewByPosition(currentItem)

    /** The view of page [position], null when it isn't laid out. */
    fun getPageView(position: Int): View? = pagerLayout.findViewByPosition(position)

    fun addPageChangeListener(listener: PageChangeListener) {
        listeners.add(listener)
    }

    fun removePageChangeListener(listener: PageChangeListener) {
        listeners.remove(listener)
    }

    /** Keeps [limit] pages on each side of the current one built while off screen. */
    fun setOffscreenPageLimit(limit: Int) {
        setItemViewCacheSize(limit * 2)
    }

    /** Moves to [item], with a smooth scroll when [smoothScroll] is true. */
    fun setCurrentItem(item: Int, smoothScroll: Boolean = true) {
        val count = adapter?.itemCount ?: 0
        if (item < 0 || item >= count) return
        if (smoothScroll) smoothScrollToPosition(item) else {
            scrollToPosition(item)
            select(item)
        }
    }

    private fun select(position: Int) {
        if (position == NO_POSITION || position == selected) return
        selected = position
        listeners.forEach { it.onPageSelected(position) }
    }

    /** As a pager does, the first page laid out counts as selected. */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (selected == NO_POSITION && childCount > 0) select(currentItem)
    }

    /** Every page fills the pager. */
    override fun onChildAttachedToWindow(child: View) {
        child.layoutParams = child.layoutParams.apply { width = LayoutParams.MATCH_PARENT; height = LayoutParams.MATCH_PARENT }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean = if (isLocked) false else super.onTouchEvent(e)

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean = if (isLocked) false else super.onInterceptTouchEvent(e)
}
