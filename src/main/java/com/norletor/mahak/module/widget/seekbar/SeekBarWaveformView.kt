/*
 * Custom view that hands size, drawing, touch and data to a WaveformRenderer, which holds all the
 * waveform state. Each color property pushes all three colors to the renderer whenever one
 * changes. setProgress and setWaveform invalidate the view so the next onDraw paints the new
 * state. Touches reach the renderer only while the view is enabled.
 */
package com.norletor.mahak.module.widget.seekbar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import waveform.WaveformDelegate
import waveform.WaveformRenderer

class SeekBarWaveformView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * The start colors match the property defaults, so the renderer and the properties agree
     * before any setter runs.
     */
    private val renderer = WaveformRenderer(context).apply {
        setColors(-0x1000000, -0x1000000, -0x1000000)
    }

    var innerColor= -0x1000000
        set(value) {
            field=value
            applyColors()
        }
    var outerColor= -0x1000000
        set(value) {
            field=value
            applyColors()
        }
    var selectedColor= -0x1000000
        set(value) {
            field=value
            applyColors()
        }
    /**
     * All three colors are sent on every call, so changing one color sends the other two again
     * unchanged.
     */
    private fun applyColors() {
        renderer.setColors(innerColor, outerColor, selectedColor)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        renderer.draw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Only the size is passed; for example, left 16 and right 336 give a width of 320, and the
        // renderer draws in view-local coordinates.
        renderer.setSize(right - left, bottom - top)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return super.onTouchEvent(event)
        }
        val handled = renderer.onTouch(event.action, event.x, event.y)
        if (handled) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Once the renderer takes a down event, the parent is asked not to intercept, so a
                // scrolling container cannot steal the drag.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            invalidate()
        }
        // Events the renderer ignores fall back to View's default handling.
        return handled || super.onTouchEvent(event)
    }

    fun setDelegate(delegate: WaveformDelegate?) {
        renderer.setDelegate(delegate)
    }

    fun setProgress(progress: Float) {
        renderer.setProgress(progress)
        invalidate()
    }

    fun setWaveform(waveform: ByteArray?) {
        renderer.setWaveform(waveform)
        invalidate()
    }
}
