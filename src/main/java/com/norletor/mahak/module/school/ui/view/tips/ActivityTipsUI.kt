/*
 * Builds the tips screen in code as a full-screen frame. It holds a list starting 56dp down, a
 * centred spinner hidden at first, a simple toolbar pushed below the status bar, and an empty
 * full-size placeholder frame. The list reports scrolling back to this class, which shows the
 * toolbar only once the list has left its top. Callers fill recyclerView and toggle the spinner
 * with setProgressVisible. ProgressBarFactory is a function object that builds the spinner with
 * its indeterminate drawable.
 */
package com.norletor.mahak.module.school.ui.view.tips

import util.Navigator
import helpers.ViewHelper
import base.BaseItemView
import scroll.ObservableRecyclerView
import scroll.ScrollCallbacks
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import org.jetbrains.anko.internals.AnkoInternals
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import core.R as CoreR

class ActivityTipsUI(context: Context): BaseItemView(context), ScrollCallbacks {

    private val rootView: View
    /**
     * Public, and this class sets no adapter on it.
     */
    lateinit var recyclerView: RecyclerView
    private lateinit var toolbar: ToolbarSimpleUI
    private lateinit var progressBar: MaterialProgressBar
    /**
     * Holds the last value given to setProgressVisible.
     */
    private var pbVisible = false

    init {
        val frame = FrameLayout(context)
        frame.backgroundColorResource = CoreR.color.background

        val list = ObservableRecyclerView(frame.context)
        list.setLayoutManager(LinearLayoutManager(context))
        list.setItemAnimator(DefaultItemAnimator())
        // After a layout pass, the list will not try to restore focus to the previously focused
        // item.
        list.setPreserveFocusAfterLayout(false)
        list.setScrollViewCallbacks(this@ActivityTipsUI)
        frame.addView(list)
        val listParams = FrameLayout.LayoutParams(matchParent, matchParent)
        listParams.topMargin = frame.context.dip(56)
        list.layoutParams = listParams
        recyclerView = list

        // The factory is called at once with the frame's context; the spinner is created hidden.
        val bar = ProgressBarFactory(
            strokeWidth = 2f,
            animate = true,
            speed = 0f,
            reverse = false
        )(frame.context)
        bar.visibility = View.GONE
        frame.addView(bar)
        val barParams = FrameLayout.LayoutParams(wrapContent, wrapContent)
        barParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        // With vertical centring in a FrameLayout, the bottom margin lifts the spinner 32dp above
        // the true centre.
        barParams.bottomMargin = frame.context.dip(32)
        bar.layoutParams = barParams
        progressBar = bar

        toolbar = ViewHelper.includeUI(frame, ToolbarSimpleUI(context, context.getString(R.string.messages))) {
            // The top margin equals the status bar height, keeping the toolbar out from under it.
            topMargin = Navigator.statusBarHeight(context)
        } as ToolbarSimpleUI

        // Added last, so it is drawn above the list, spinner and toolbar, and it can be found by
        // its id.
        val actionBarSpace = FrameLayout(frame.context)
        actionBarSpace.id = R.id.action_bar_space
        frame.addView(actionBarSpace)
        actionBarSpace.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)

        AnkoInternals.addView(context, frame)
        frame.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        rootView = frame
    }

    override fun getView(): View = rootView

    override fun onScrollChanged(scrollY: Int) {
        // A scrollY of 0 hides the toolbar, and any positive value such as 1 shows it.
        toolbar.shown = scrollY > 0
    }

    /**
     * Left empty; touch-down events need no handling here.
     */
    override fun onDownMotionEvent() {
    }

    fun setProgressVisible(visible: Boolean) {
        pbVisible = visible
        progressBar.visibility = if (pbVisible) View.VISIBLE else View.GONE
    }

    class ProgressBarFactory(
        private val strokeWidth: Float,
        private val animate: Boolean,
        private val speed: Float,
        private val reverse: Boolean
    ) : (Context) -> MaterialProgressBar {

        /**
         * Each call creates a new bar, passing the stored values to IndeterminateProgressDrawable
         * in constructor order.
         */
        override fun invoke(context: Context): MaterialProgressBar {
            return MaterialProgressBar(context).apply {
                setIndeterminateDrawable(IndeterminateProgressDrawable(
                    context, strokeWidth, animate, speed, reverse
                ))

                setUseIntrinsicPadding(false)
            }
        }

    }

}
