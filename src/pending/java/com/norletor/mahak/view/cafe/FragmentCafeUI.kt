/*
 * Builds the cafe tab's list layout in code for a main-page fragment: a full-size frame holding a
 * scrolling list, a hidden progress bar, a hidden empty-list message and a toolbar. It follows the
 * same construction as ActivityNotationUI, with two differences. It also pushes the list down by
 * the status bar height. It ties the list's bottom spacing to the inherited bottomInset value and
 * re-applies that spacing whenever the value changes. Scroll changes from the list set the
 * toolbar's shown flag. Both lateinit fields are assigned in the constructor, so recyclerView and
 * toolbar are ready once it returns.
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
import com.norletor.mahak.view.page.FragmentMainBasicUI
import dj.ScreenDimensions
import clicks.ViewAdder
import e6.ProgressSpec
import e6.ScrollRecyclerView
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import layouts.ContainerView
import layouts.ContentView
import layouts.LinearLayoutFactories
import no.TextFactories
import layouts.ViewFactories
import hierarchy.ViewHierarchy
import w1.ViewStyles

class FragmentCafeUI(context: Context) : FragmentMainBasicUI(context), ObservableScrollCallbacks {

    override val root: FrameLayout

    lateinit var recyclerView: ObservableRecyclerView
    lateinit var toolbar: ToolbarSimpleUI

    init {
        // This 8dp padding is also added to every bottomInset value below.
        val padding = DpConverter.dp(context, 8)
        val centerPadding = DpConverter.dp(context, 16)
        // Example: heightPixels 1600 and a 50px status bar give an empty-message top margin of
        // 1120 + 50 = 1170px.
        val statusBarHeight = ScreenDimensions.statusBarHeight(context)
        // the empty message sits at 70% of the screen height
        val centerOfScreen = (context.resources.displayMetrics.heightPixels * 0.7f).toInt() + statusBarHeight

        val frame = ViewFactories.FRAME_LAYOUT.invoke(ViewHierarchy.wrapContext(context, 0)) as ContainerView
        ViewStyles.setBackgroundResource(frame, R.color.background)

        val recycler = ScrollRecyclerView(ViewHierarchy.wrapContext(ViewHierarchy.getContext(frame), 0))
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.itemAnimator = DefaultItemAnimator()
        // Scroll events reach onScrollChanged below.
        recycler.setScrollViewCallbacks(this)
        recycler.clipToPadding = false
        o_2.d0(recycler, padding)
        // keep the list above the bottom inset, also when it changes
        o_2.W(recycler, bottomInset.value + padding)
        // Each change recomputes the spacing from the new inset instead of adding to the old one.
        // An inset of 48px with 16px padding gives 64px every time.
        bottomInset.observe { _, value ->
            o_2.W(recycler, value + padding)
        }

        val decoration = NotationItemDecoration(context)
        decoration.dividerHeight = DpConverter.dp(recycler.context, 1)
        decoration.divider = ColorDrawable(0x40909095)
        decoration.setPadding(centerPadding, centerPadding, centerPadding, centerPadding)
        recycler.addItemDecoration(decoration)
        ViewHierarchy.addView(frame, recycler)
        // The top margin clears 56dp plus the status bar. At density 2 with a 50px status bar,
        // that is 112 + 50 = 162px.
        recycler.layoutParams = FrameLayout.LayoutParams(-1, -1).apply {
            topMargin = DpConverter.dp(frame.context, 56) + statusBarHeight
        }
        recyclerView = recycler

        val progressBar = ProgressSpec(0.0f, true, 0.0f, false)
            .invoke(ViewHierarchy.wrapContext(ViewHierarchy.getContext(frame), 0)) as MaterialProgressBar
        progressBar.visibility = View.GONE
        ViewHierarchy.addView(frame, progressBar)
        // Centered, and the 64dp bottom margin lifts it above the exact middle.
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

        val ui = ToolbarSimpleUI(context, context.getString(R.string.cafe_book_list_title))
        // Unlike ActivityNotationUI, the toolbar is attached through ViewAdder.addToolbar rather
        // than frame.addView, after the other children.
        ViewAdder.addToolbar(frame, ui)
        // Kept so onScrollChanged can reach it.
        toolbar = ui

        ViewHierarchy.addToContext(context, frame)
        frame.layoutParams = ViewGroup.LayoutParams(-1, -1)
        root = frame
    }

    /**
     * At scrollY 0, shown is false; any scroll away from the top makes it true.
     */
    override fun onScrollChanged(scrollY: Int) {
        toolbar.shown = scrollY > 0
    }

    override fun onDownMotionEvent() { }
}
