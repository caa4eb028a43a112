/*
 * An abstract sheet view that closes by setting its BottomSheetBehavior to the hidden state and
 * tracks whether the sheet has reached the top of its parent. getBehavior takes its behavior from
 * four overridable lookups. The inner SheetCallback passes slide and state events on to the open
 * hooks and keeps atTop up to date.
 */
package com.norletor.mahak.core.ui.dialog

import android.content.Context
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

import base.MembersView
import util.Navigator

abstract class BottomSheetUI(context: Context) : MembersView(context) {
    /**
     * Tries the four hooks in the order written and returns the first non-null result. If a
     * subclass overrides none of them, the result is null and hideSheet does nothing.
     */
    open fun getBehavior(): BottomSheetBehavior<*>? = getBottomSheetBehavior() ?: getSheetBehavior() ?: bottomSheetBehavior() ?: sheetBehavior()
    open fun getBottomSheetBehavior(): BottomSheetBehavior<*>? = null
    open fun getSheetBehavior(): BottomSheetBehavior<*>? = null
    open fun bottomSheetBehavior(): BottomSheetBehavior<*>? = null
    open fun sheetBehavior(): BottomSheetBehavior<*>? = null
    var atTop = false
    fun hideSheet() {
        val behavior = getBehavior()
        behavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    open fun dismiss() = hideSheet()
    open fun close() = hideSheet()
    open fun dismissSheet() = hideSheet()

    /** Makes the sheet the content of the Activity it was built in, and returns it. */
    fun attach(): BottomSheetUI {
        (Navigator.activityOf(context) ?: throw IllegalStateException("$context is no Activity")).setContentView(view)
        return this
    }
    fun setup(): BottomSheetUI = attach()

    open fun onSlide(view: View, f: Float) {

    }

    open fun onStateChanged(view: View, i: Int) {

    }

    open fun onTopChanged(atTop: Boolean) {

    }
    open fun onHidden() {

    }
    inner class SheetCallback : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(view: View, f: Float) {
            this@BottomSheetUI.onSlide(view, f)
            // A slide offset of exactly 0 leaves atTop unchanged. Otherwise atTop flips only when
            // view.y crosses zero, so onTopChanged fires once per change and not on every slide
            // event.
            if(f != 0f)
            if(view.y == 0f) {
                if(!atTop) {
                    atTop = true
                    onTopChanged(atTop)
                }
            }else {
                if(atTop) {
                    atTop = false
                    onTopChanged(atTop)
                }
            }
        }

        override fun onStateChanged(view: View, i: Int) {
            this@BottomSheetUI.onStateChanged(view, i)
            // Hiding resets atTop, so the next slide to the top reports a change again.
            if(i == BottomSheetBehavior.STATE_HIDDEN) {
                atTop = false
                onHidden()
            }
        }
    }
}
