/*
 * Builds the competitions screen in code as one frame. Its children are added in this order: a
 * scroll-observing list, a hidden centered progress bar, a hidden centered empty message, and
 * finally a toolbar. A FrameLayout draws later children on top, so the toolbar covers the list's
 * top edge. The list's top margin keeps its first row visible below the toolbar. The activity uses
 * root as its content view and reads the lateinit fields to set the adapter and switch visibility.
 * Scroll events from the list come back through ScrollViewCallbacks and drive the toolbar shadow.
 */
package com.norletor.mahak.view.competitions

import an.f0_2
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.MaterialProgressBarFactory
import scroll.ObservableRecyclerView
import com.norletor.mahak.R
import com.norletor.mahak.view.content.ContentDimens
import com.norletor.mahak.view.general.ToolbarSimpleUI
import d5.n
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import no.b_2
import no.c_2
import no.f_2
import scroll.ScrollViewCallbacks
import base.MembersView

class ActivityCompetitionsUI(context: Context) : MembersView(context), ScrollViewCallbacks {

    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: MaterialProgressBar
    lateinit var lytEmpty: LinearLayout
    lateinit var toolbar: ToolbarSimpleUI

    val root: FrameLayout

    init {
        // The same root object is cast to f_2 here and to FrameLayout at the end, so both casts
        // must hold for it.
        val view = c_2.a_6.invoke(oo.a_2.d(context, 0)) as View
        val frame = view as f_2
        val frameContext = f0_2.d(frame, R.color.background, frame, 0)

        // setScrollViewCallbacks(this) routes the list's scroll offsets into onScrollChanged
        // below.
        val list = ObservableRecyclerView(frameContext)
        list.setLayoutManager(LinearLayoutManager(frameContext))
        list.setItemAnimator(DefaultItemAnimator())
        // Turns off RecyclerView's attempt to keep focus on the same item after each layout pass.
        list.setPreserveFocusAfterLayout(false)
        list.setScrollViewCallbacks(this)
        oo.a_2.b(frame, list)
        // -1 is MATCH_PARENT, so the list fills the frame apart from its top margin.
        val listParams = FrameLayout.LayoutParams(-1, -1)
        // leaves room for the toolbar drawn above the list
        listParams.topMargin = ContentDimens.dip(frame, "context", 56)
        list.layoutParams = listParams
        recyclerView = list

        val progressView =
            c9.a_2.e(frame, 0, MaterialProgressBarFactory(0.0f, true, 0.0f, false)) as View
        (progressView as MaterialProgressBar).visibility = View.GONE
        oo.a_2.b(frame, progressView)
        val bar = progressView as MaterialProgressBar
        // -2 is WRAP_CONTENT. With CENTER gravity, a FrameLayout subtracts the bottom margin from
        // the centred top, so the bar sits 64 dip above the true centre.
        val barParams = FrameLayout.LayoutParams(-2, -2)
        barParams.gravity = Gravity.CENTER
        barParams.bottomMargin = ContentDimens.dip(frame, "context", 64)
        bar.layoutParams = barParams
        progressBar = bar

        val emptyView = n.a(frame, 0, no.a_2.a_6) as View
        val emptyLayout = emptyView as no.h_2
        emptyLayout.gravity = Gravity.CENTER_HORIZONTAL
        // Starts hidden until the load-state listener finds no items.
        emptyLayout.visibility = View.GONE
        val messageView = n.b(emptyLayout, 0, b_2.h_4) as View
        val message = messageView as TextView
        f2.b_2.c(message, R.string.competitions_empty_message, message, R.color.blueGray4, emptyLayout, messageView)
        no.h_2.a(messageView as TextView, -2, -2)
        oo.a_2.b(frame, emptyView)
        // The empty view is treated as no.h_2 above and as LinearLayout here, so it must be both.
        val layout = emptyView as LinearLayout
        val emptyParams = FrameLayout.LayoutParams(-2, -2)
        emptyParams.gravity = Gravity.CENTER
        emptyParams.bottomMargin = ContentDimens.dip(frame, "context", 64)
        layout.layoutParams = emptyParams
        lytEmpty = layout

        // Added last so it is drawn over the list; -2 gives it wrap-content height.
        toolbar = ToolbarSimpleUI(context, context.getString(R.string.competitions_title))
        frame.addView(toolbar.root, ViewGroup.LayoutParams(-1, -2))
        oo.a_2.a(context, view)
        val rootLayout = view as FrameLayout
        android.support.v4.media.session.e_2.b(-1, -1, rootLayout)
        root = rootLayout
    }

    override fun getView(): View = root

    /**
     * Nothing happens when scrolling stops; the shadow depends only on the offset.
     */
    override fun onScrollStopped() {}

    /**
     * At offset 0 the shadow is hidden, and any positive offset, for example 1, shows it.
     */
    override fun onScrollChanged(scroll: Int) {
        toolbar.setShadowVisible(scroll > 0)
    }
}
