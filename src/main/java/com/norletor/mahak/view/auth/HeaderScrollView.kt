package com.norletor.mahak.view.auth

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * A ScrollView laid over a header that is drawn behind it (its content starts with an empty space
 * as tall as the header). A touch that starts on the part of the header still showing above the
 * content is left to the header, so the header's own views (the avatar) stay clickable.
 */
class HeaderScrollView(context: Context) : scroll.ObservableScrollView(context) {

    private var headerHeight = 0
    private var minVisibleHeight = 0
    private var headerTop = 0

    /**
     * [height]: the header's height; touches pass to it only while at least [minVisible] pixels of
     * it still show; [top]: where the header starts, from the top of this view.
     */
    fun setHeader(height: Int, minVisible: Int, top: Int) {
        headerHeight = height
        minVisibleHeight = minVisible
        headerTop = top
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            val visible = headerHeight - scrollY
            if (visible >= minVisibleHeight && ev.y >= headerTop && ev.y < headerTop + visible) return false
        }
        return super.dispatchTouchEvent(ev)
    }
}
