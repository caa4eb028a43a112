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
import cl.A0_2
import cl.l0_2
import cl.p0_2
import cl.q0_2
import cl.s0_2
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import el.a_2
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import core.R as CoreR

/**
 * Frame holding the tips list, a centered progress bar and a toolbar below the status bar. The
 * toolbar's elevation follows the list's scroll.
 */
class ActivityTipsUI(context: Context): BaseItemView(context), ScrollCallbacks {

    private val rootView: View
    lateinit var recyclerView: RecyclerView
    private lateinit var toolbar: ToolbarSimpleUI
    private lateinit var progressBar: MaterialProgressBar
    private var pbVisible = false

    init {
        val frame = l0_2.a.G()(a_2.a.e(context, 0)) as A0_2
        q0_2.a(frame, CoreR.color.background)

        val list = ObservableRecyclerView(a_2.a.e(a_2.a.d(frame), 0))
        list.setLayoutManager(LinearLayoutManager(context))
        list.setItemAnimator(DefaultItemAnimator())
        // Stops RecyclerView from trying to restore focus to a child after each layout pass.
        list.setPreserveFocusAfterLayout(false)
        list.setScrollViewCallbacks(this@ActivityTipsUI)
        a_2.a.c(frame, list)
        val listParams = FrameLayout.LayoutParams(p0_2.a(), p0_2.a())
        // Leaves room for the toolbar, which is added later so it draws above the list in the
        // frame.
        listParams.topMargin = s0_2.c(frame.context, 56)
        list.layoutParams = listParams
        recyclerView = list

        val bar = ProgressBarFactory(
            strokeWidth = 2f,
            animate = true,
            speed = 0f,
            reverse = false
        )(a_2.a.e(a_2.a.d(frame), 0))
        // Hidden until setProgressVisible(true) is called.
        bar.visibility = View.GONE
        a_2.a.c(frame, bar)
        val barParams = FrameLayout.LayoutParams(p0_2.b(), p0_2.b())
        barParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        // With vertical centering, a 32-unit bottom margin shrinks the available height, raising
        // the bar's center by 16.
        barParams.bottomMargin = s0_2.c(frame.context, 32)
        bar.layoutParams = barParams
        progressBar = bar

        // The top margin keeps the toolbar below the status bar.
        toolbar = ViewHelper.includeUI(frame, ToolbarSimpleUI(context, context.getString(R.string.messages))) { params: FrameLayout.LayoutParams ->
            params.topMargin = Navigator.statusBarHeight(context)
        } as ToolbarSimpleUI

        val actionBarSpace = l0_2.a.G()(a_2.a.e(a_2.a.d(frame), 0)) as A0_2
        actionBarSpace.id = R.id.action_bar_space
        a_2.a.c(frame, actionBarSpace)
        frame.a(actionBarSpace, p0_2.a(), p0_2.a())

        a_2.a.b(context, frame)
        frame.layoutParams = ViewGroup.MarginLayoutParams(p0_2.a(), p0_2.a())
        rootView = frame
    }

    override fun getView(): View = rootView

    override fun onScrollChanged(scrollY: Int) {
        // The toolbar is elevated only once the list is scrolled past its top; scrollY 0 leaves it
        // flat.
        toolbar.setElevated(scrollY > 0)
    }

    override fun onDownMotionEvent() {
    }

    fun setProgressVisible(visible: Boolean) {
        pbVisible = visible
        progressBar.visibility = if (pbVisible) View.VISIBLE else View.GONE
    }

    /**
     * Builds the bar from the frame's context; each call returns a new MaterialProgressBar.
     */
    class ProgressBarFactory(
        private val strokeWidth: Float,
        private val animate: Boolean,
        private val speed: Float,
        private val reverse: Boolean
    ) : (Context) -> MaterialProgressBar {

        override fun invoke(context: Context): MaterialProgressBar {
            return MaterialProgressBar(context).apply {
                indeterminateDrawable = IndeterminateProgressDrawable(
                    context, strokeWidth, animate, speed, reverse
                )

                useIntrinsicPadding = false
            }
        }

    }

}
