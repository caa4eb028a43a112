package com.norletor.mahak.module.payment.ui.view.wallet.billing

import an.g_2
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bj.e_2
import ce.y_2
import com.norletor.mahak.R
import com.norletor.mahak.view.content.ViewDimensions
import com.norletor.mahak.view.general.ToolbarSimpleUI
import d5.n
import e6.d0_2
import e6.s0_2
import gj.a_2
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import no.b_2
import no.c_2
import no.f_2

/**
 * Frame that stacks the list, progress bar, empty message and toolbar.
 */
class ActivityWalletBillingUI(context: Context) : a_2(context), e_2 {

    lateinit var lytEmpty: LinearLayout
    lateinit var listView: RecyclerView
    lateinit var toolbar: ToolbarSimpleUI
    lateinit var progressBar: MaterialProgressBar

    val root : FrameLayout

    init {
        val container = c_2.a_6.invoke(oo.a_2.d(context, 0)) as View
        val frame = container as f_2

        val list = s0_2(oo.a_2.d(oo.a_2.c(frame), 0))
        list.layoutManager = LinearLayoutManager()
        // Scroll events go to onScrollChanged, which drives the toolbar state.
        list.setScrollViewCallbacks(this)
        o_2.X(list, g_2.p(list.context, 8))
        o_2.e0(list, g_2.p(list.context, 8))
        // With this off, items scroll into the padding area instead of being clipped at it.
        list.clipToPadding = false
        val divider = bj.c_2(context)
        val inset = g_2.p(list.context, 24)
        // Dividers are inset by 24 on both sides, so they do not span the full width.
        divider.i(inset, 0, g_2.p(list.context, 24), 0)
        divider.a = y_2.u(list) {
            c(R.color.divider3)
            i = g_2.p(list.context, 1)
        }
        list.g(divider)
        oo.a_2.b(frame, list)
        val listParams = FrameLayout.LayoutParams(-1, -1)
        // The list starts under the toolbar's 56-unit height.
        listParams.topMargin = ViewDimensions.dipOf(frame, "context", 56)
        list.layoutParams = listParams
        listView = list

        //progress bar
        val progress = c9.a_2.e(frame, 0, d0_2(0.0f, true, 0.0f, false)) as View
        (progress as MaterialProgressBar).visibility = View.GONE
        oo.a_2.b(frame, progress)
        val bar = progress as MaterialProgressBar
        val barParams = FrameLayout.LayoutParams(-2, -2)
        barParams.gravity = Gravity.CENTER
        // This bottom margin shifts the centered bar upward. It matches the empty layout, so both
        // appear at the same spot.
        barParams.bottomMargin = ViewDimensions.dipOf(frame, "context", 64)
        bar.layoutParams = barParams
        progressBar = bar

        //empty layout
        val empty = n.a(frame, 0, no.a_2.a_6) as View
        val emptyColumn = empty as no.h_2
        emptyColumn.gravity = Gravity.CENTER_HORIZONTAL
        // Hidden until the activity decides the list is empty.
        emptyColumn.visibility = View.GONE
        val message = n.b(emptyColumn, 0, b_2.h_4) as View
        val messageView = message as TextView
        f2.b_2.c(messageView, R.string.wallet_billing_empty_message, messageView, R.color.blueGray4, emptyColumn, message)
        no.h_2.a(message as TextView, -2, -2)
        oo.a_2.b(frame, empty)
        val emptyLayout = empty as LinearLayout
        val emptyParams = FrameLayout.LayoutParams(-2, -2)
        emptyParams.gravity = Gravity.CENTER
        emptyParams.bottomMargin = ViewDimensions.dipOf(frame, "context", 64)
        emptyLayout.layoutParams = emptyParams
        lytEmpty = emptyLayout

        //toolbar
        val toolbarUi = ToolbarSimpleUI(context, context.getString(R.string.wallet_billing_title))
        dj.h_2.e(frame, toolbarUi)
        toolbar = toolbarUi

        oo.a_2.a(context, container)
        val rootFrame = container as FrameLayout
        rootFrame.layoutParams = ViewGroup.LayoutParams(-1, -1)
        root = rootFrame
    }

    override fun getContentView(): View = root

    override fun onScrollChanged(i: Int) {
        // Any offset above 0 counts as scrolled. 0 means the list is back at the top.
        toolbar.scrollChanged(i > 0)
    }

    override fun onScrollStopped() {

    }
}
