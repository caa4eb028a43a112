// Stands in for IndicatorView of com.github.zhpanvip:viewpagerindicator, which is not served by
// any registry reached here. Written from the calls this project makes.
package com.zhpan.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.max

/**
 * A row of page dots that follows a pager. Indicator style 4 draws pills, the current one
 * checkedWidth wide; other styles draw round dots. Slide mode 4 moves the current dot smoothly
 * with the scroll; other modes move it when a page is selected. Orientation 3 lays the row out
 * right to left.
 */
open class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dot = RectF()

    private var pageSize = 0
    private var current = 0
    private var offset = 0f
    private var normalColor = 0xFFBDBDBD.toInt()
    private var checkedColor = 0xFF616161.toInt()
    private var normalWidth = 8 * density
    private var checkedWidth = 8 * density
    private var sliderHeight = 0f
    private var gap = -1f
    private var slideMode = 0
    private var style = 0
    private var rtl = false

    fun setOrientation(orientation: Int) {
        rtl = orientation == ORIENTATION_RTL
        invalidate()
    }

    fun setSliderColor(normalColor: Int, checkedColor: Int) {
        this.normalColor = normalColor
        this.checkedColor = checkedColor
        invalidate()
    }

    fun setSliderWidth(normalWidth: Float, checkedWidth: Float) {
        this.normalWidth = normalWidth
        this.checkedWidth = checkedWidth
        requestLayout()
    }

    fun setSliderHeight(height: Float) {
        sliderHeight = height
        requestLayout()
    }

    fun setSliderGap(gap: Float) {
        this.gap = gap
        requestLayout()
    }

    /**
     * Only mode 4 is animated; the library's other animated modes, such as worm, are not drawn
     * here, and any other value moves the dot on selection.
     */
    fun setSlideMode(mode: Int) {
        slideMode = mode
    }

    /**
     * Only style 4 is drawn as pills; any other style, including the library's dash style, is
     * drawn here as round dots.
     */
    fun setIndicatorStyle(style: Int) {
        this.style = style
        requestLayout()
    }

    fun setPageSize(size: Int) {
        pageSize = max(0, size)
        if (current >= pageSize) current = max(0, pageSize - 1)
    }

    fun notifyDataChanged() {
        requestLayout()
        invalidate()
    }

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (slideMode != SLIDE_SMOOTH) return
        current = position
        offset = positionOffset
        invalidate()
    }

    fun onPageSelected(position: Int) {
        if (slideMode == SLIDE_SMOOTH && offset != 0f) return
        current = position
        offset = 0f
        invalidate()
    }

    /** The scrolled and selected calls carry all the row needs; the scroll state changes nothing. */
    fun onPageScrollStateChanged(state: Int) {}

    /** Follows [pager]: its pages, its scrolling and its adapter's item count. */
    fun setupWithViewPager(pager: ViewPager2) {
        val adapter = pager.adapter
        setPageSize(adapter?.itemCount ?: 0)
        adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                setPageSize(adapter.itemCount)
                notifyDataChanged()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
        })
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
                this@IndicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels)

            override fun onPageSelected(position: Int) = this@IndicatorView.onPageSelected(position)
            override fun onPageScrollStateChanged(state: Int) = this@IndicatorView.onPageScrollStateChanged(state)
        })
        current = pager.currentItem
        notifyDataChanged()
    }

    private val pills get() = style == STYLE_ROUND_RECT
    private val dotGap get() = if (gap >= 0f) gap else normalWidth
    private val dotHeight get() = if (sliderHeight > 0f) sliderHeight else normalWidth
    private val wideWidth get() = if (pills) max(checkedWidth, normalWidth) else normalWidth

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = if (pageSize == 0) 0f else (pageSize - 1) * (normalWidth + dotGap) + wideWidth
        val h = if (pills) dotHeight else normalWidth
        setMeasuredDimension(
            resolveSize((w + paddingLeft + paddingRight).toInt(), widthMeasureSpec),
            resolveSize((h + paddingTop + paddingBottom).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (pageSize == 0) return
        val h = if (pills) dotHeight else normalWidth
        val top = paddingTop + (height - paddingTop - paddingBottom - h) / 2f
        // How much of the extra width each dot has: the current one shrinks as the next grows.
        val extra = wideWidth - normalWidth
        var x = paddingLeft.toFloat()
        for (i in 0 until pageSize) {
            val share = when (i) {
                current -> 1f - offset
                current + 1 -> offset
                else -> 0f
            }
            val w = normalWidth + extra * share
            paint.color = blend(normalColor, checkedColor, share)
            val left = if (rtl) width - paddingRight - (x - paddingLeft) - w else x
            dot.set(left, top, left + w, top + h)
            canvas.drawRoundRect(dot, h / 2f, h / 2f, paint)
            x += w + dotGap
        }
    }

    private fun blend(from: Int, to: Int, t: Float): Int {
        fun ch(shift: Int) = (((from shr shift) and 0xFF) * (1 - t) + ((to shr shift) and 0xFF) * t).toInt() shl shift
        return ch(24) or ch(16) or ch(8) or ch(0)
    }

    private companion object {
        const val ORIENTATION_RTL = 3
        const val SLIDE_SMOOTH = 4
        const val STYLE_ROUND_RECT = 4
    }
}
