/*
 * Makes a bottom sheet that ignores nested scrolling from its content: the nested-scroll
 * acceptance, pre-scroll and stop callbacks do nothing, so scrolling a list inside the sheet never
 * moves, expands or settles it, while direct touch handling and pre-fling still defer to
 * BottomSheetBehavior.
 */
package com.norletor.mahak.core.ui.core

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class LockableBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {
        constructor() : super()
        /**
         * The null-assertion throws NullPointerException when this is inflated with a null
         * context.
         */
        constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    /**
     * Leaving consumed untouched hands the whole dy back to the scrolling child.
     */
    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {}
    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, type: Int) {}
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(parent, child, event)
    }
    override fun onNestedScrollAccepted(coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View, axes: Int, type: Int) {}
    override fun onNestedPreFling(coordinatorLayout: CoordinatorLayout, child: V, target: View, velocityX: Float, velocityY: Float): Boolean {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
    }
    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return super.onTouchEvent(parent, child, event)
    }
}
