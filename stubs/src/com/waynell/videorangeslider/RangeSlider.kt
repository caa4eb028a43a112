// Stands in for the range slider of the video-range-slider library (not served): a bar of ticks
// with a left and a right pin the user drags, with only what the video trimmer calls.
package com.waynell.videorangeslider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View

class RangeSlider(context: Context) : View(context) {

    fun interface OnRangeChangeListener {
        fun onRangeChange(view: RangeSlider, leftPinIndex: Int, rightPinIndex: Int)
    }

    private var tickCount = 1
    var leftIndex = 0
        private set
    var rightIndex = 0
        private set
    private var listener: OnRangeChangeListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFFFFF.toInt() }
    private val pinWidth = 12 * resources.displayMetrics.density

    fun setTickCount(count: Int) { tickCount = maxOf(1, count); invalidate() }

    fun setRangeIndex(left: Int, right: Int) {
        leftIndex = left.coerceIn(0, tickCount)
        rightIndex = right.coerceIn(leftIndex, tickCount)
        invalidate()
    }

    fun setRangeChangeListener(listener: OnRangeChangeListener?) { this.listener = listener }

    private fun xOf(index: Int) = pinWidth / 2 + (width - pinWidth) * index / tickCount.toFloat()

    override fun onDraw(canvas: Canvas) {
        paint.alpha = 80
        canvas.drawRect(xOf(leftIndex), 0f, xOf(rightIndex), height.toFloat(), paint)
        paint.alpha = 255
        canvas.drawRect(xOf(leftIndex) - pinWidth / 2, 0f, xOf(leftIndex) + pinWidth / 2, height.toFloat(), paint)
        canvas.drawRect(xOf(rightIndex) - pinWidth / 2, 0f, xOf(rightIndex) + pinWidth / 2, height.toFloat(), paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (width <= pinWidth) return false
        // Any touch on the bar moves a pin; in the library a pin moves only when the drag starts
        // on its thumb.
        val index = ((event.x - pinWidth / 2) / (width - pinWidth) * tickCount).toInt().coerceIn(0, tickCount)
        // The pin nearer to the touch follows it.
        if (kotlin.math.abs(index - leftIndex) <= kotlin.math.abs(index - rightIndex)) leftIndex = minOf(index, rightIndex)
        else rightIndex = maxOf(index, leftIndex)
        invalidate()
        if (event.action == MotionEvent.ACTION_UP) listener?.onRangeChange(this, leftIndex, rightIndex)
        return true
    }
}
