/*
 * Builds the notation list screen in code: a full-size frame holding a scrolling list, a hidden
 * centered progress bar, a hidden empty-list message and a simple toolbar. The list reports its
 * scroll position to this object, which sets the toolbar's shown flag from it, so the toolbar
 * follows whether the list has left its top. The list and toolbar are exposed so the owning
 * activity can fill and use them. Everything is wired in the constructor, so both lateinit fields
 * are set once construction returns.
 */
package com.norletor.mahak.view.cafe

import dimens.DpConverter
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import bj.NotationItemDecoration
import scroll.ObservableRecyclerView
import bj.ObservableScrollCallbacks
import com.norletor.mahak.R
import com.norletor.mahak.view.general.ToolbarSimpleUI
import dj.ScreenDimensions
import e6.ProgressSpec
import e6.ScrollRecyclerView
import base.MembersView
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import layouts.ContainerView
import layouts.ContentView
import layouts.LinearLayoutFactories
import no.TextFactories
import layouts.ViewFactories
import hierarchy.ViewHierarchy
import w1.ViewStyles

class ActivityNotationUI(context: Context) : MembersView(context), ObservableScrollCallbacks {

    /**
     * Set to the finished frame at the end of init, after every child has been added.
     */
    override val root: FrameLayout

    /**
     * Assigned in init; the owner attaches its adapter after construction.
     */
    lateinit var recyclerView: ObservableRecyclerView
    lateinit var toolbar: ToolbarSimpleUI

    init {
        val padding = DpConverter.dp(context, 8)
        val centerPadding = DpConverter.dp(context, 16)
        // Example: heightPixels 2000 and a 60px status bar give 1400 + 60 = 1460px, which becomes
        // the empty message's top margin.
        val statusBarHeight = ScreenDimensions.statusBarHeight(context)
        // the empty message sits at 70% of the screen height
        val centerOfScreen = (context.resources.displayMetrics.heightPixels * 0.7f).toInt() + statusBarHeight

        val frame = ViewFactories.FRAME_LAYOUT.invoke(ViewHierarchy.wrapContext(context, 0)) as ContainerView
        ViewStyles.setBackgroundResource(frame, R.color.background)

        val recycler = ScrollRecyclerView(ViewHierarchy.wrapContext(ViewHierarchy.getContext(frame), 0))
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.itemAnimator = DefaultItemAnimator()
        // Registers this object, so scrolling the list calls onScrollChanged below.
        recycler.setScrollViewCallbacks(this)
        // Items are drawn into the list's padding area rather than clipped at its edge.
        recycler.clipToPadding = false
        o_2.e0(recycler, padding)

        val decoration = NotationItemDecoration(context)
        decoration.dividerHeight = DpConverter.dp(recycler.context, 1)
        decoration.divider = ColorDrawable(0x40909095)
        decoration.setPadding(centerPadding, centerPadding, centerPadding, centerPadding)
        recycler.addItemDecoration(decoration)
        ViewHierarchy.addView(frame, recycler)
        // -1 is MATCH_PARENT, so the list fills the frame below a 56dp top margin; the toolbar,
        // added last, sits in that top strip and is drawn above the list.
        recycler.layoutParams = FrameLayout.LayoutParams(-1, -1).apply {
            topMargin = DpConverter.dp(frame.context, 56)
        }
        recyclerView = recycler

        val progressBar = ProgressSpec(0.0f, true, 0.0f, false)
            .invoke(ViewHierarchy.wrapContext(ViewHierarchy.getContext(frame), 0)) as MaterialProgressBar
        progressBar.visibility = View.GONE
        ViewHierarchy.addView(frame, progressBar)
        // -2 is WRAP_CONTENT; centered, and the 64dp bottom margin shifts it above the exact
        // middle.
        progressBar.layoutParams = FrameLayout.LayoutParams(-2, -2).apply {
            gravity = Gravity.CENTER
            bottomMargin = DpConverter.dp(frame.context, 64)
        }

        val emptyLayout = LinearLayoutFactories.VERTICAL_LAYOUT
            .invoke(ViewHierarchy.wrapContext(ViewHierarchy.getContext(frame), 0)) as ContentView
        emptyLayout.gravity = Gravity.CENTER_HORIZONTAL
        // Starts hidden, like the progress bar.
        emptyLayout.visibility = View.GONE
        val emptyText = TextFactories.TEXT_VIEW
            .invoke(ViewHierarchy.wrapContext(ViewHierarchy.getContext(emptyLayout), 0)) as TextView
        ViewStyles.setTextResource(emptyText, R.string.cafe_book_empty_list)
        ViewHierarchy.addView(emptyLayout, emptyText)
        emptyText.layoutParams = LinearLayout.LayoutParams(-2, -2)
        ViewHierarchy.addView(frame, emptyLayout)
        emptyLayout.layoutParams = FrameLayout.LayoutParams(-2, -2).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            topMargin = centerOfScreen
        }

        // Added after the other children so the FrameLayout draws it on top of them.
        toolbar = ToolbarSimpleUI(context, context.getString(R.string.cafe_book_list_title))
        frame.addView(toolbar.root, ViewGroup.LayoutParams(-1, -2))

        ViewHierarchy.addToContext(context, frame)
        frame.layoutParams = ViewGroup.LayoutParams(-1, -1)
        root = frame
    }

    /**
     * A scrollY of 0 (list at its top) sets shown to false; any positive scroll sets it to true.
     */
    override fun onScrollChanged(scrollY: Int) {
        toolbar.shown = scrollY > 0
    }

    /**
     * Touch-down events need no handling here.
     */
    override fun onDownMotionEvent() { }
}
