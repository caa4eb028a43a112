/*
 * Builds the billing screen's view tree in code. A FrameLayout stacks a RecyclerView, a centered
 * progress bar, a centered empty message and a simple toolbar, in that order, so later children
 * draw above earlier ones. The activity reads the lateinit fields to bind its adapter and toggle
 * visibility, and root is handed over as the content view. The list reports scrolling back to this
 * object, which decides whether the toolbar is shown.
 */
package com.norletor.mahak.module.payment.ui.view.wallet.billing

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseItemView
import com.norletor.mahak.R
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.dip
import scroll.ObservableRecyclerView
import scroll.ScrollCallbacks

class ActivityWalletBillingUI(context: Context) : BaseItemView(context), ScrollCallbacks {

    lateinit var lytEmpty: LinearLayout
    lateinit var listView: RecyclerView
    lateinit var toolbar: ToolbarSimpleUI
    lateinit var progressBar: MaterialProgressBar

    val root : FrameLayout

    init {
        val frame = FrameLayout(context)

        val list = ObservableRecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.setScrollViewCallbacks(this)
        // 8dp of top and bottom padding with clipToPadding off lets rows scroll through the
        // padding instead of being cut at it.
        list.setPadding(0, context.dip(8), 0, context.dip(8))
        list.clipToPadding = false
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // DividerItemDecoration takes the divider's thickness from the drawable's intrinsic
        // height, here 1dp. The inset leaves 24dp free on the left and the right, so each line
        // spans the width minus 48dp.
        divider.setDrawable(android.graphics.drawable.InsetDrawable(ShapeDrawable().apply {
            paint.color = ContextCompat.getColor(context, R.color.divider3)
            intrinsicHeight = context.dip(1)
        }, context.dip(24), 0, context.dip(24), 0))
        list.addItemDecoration(divider)
        frame.addView(list)
        val listParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The 56dp top margin keeps the first row below the toolbar, which is added last and sits
        // over the top of the frame.
        listParams.topMargin = context.dip(56)
        list.layoutParams = listParams
        listView = list

        //progress bar
        val bar = MaterialProgressBar(context)
        // Hidden until the activity's load-state listener shows it.
        bar.visibility = View.GONE
        frame.addView(bar)
        val barParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        barParams.gravity = Gravity.CENTER
        // With centered gravity, FrameLayout subtracts the bottom margin from the centered top, so
        // the bar sits 64dp above true center.
        barParams.bottomMargin = context.dip(64)
        bar.layoutParams = barParams
        progressBar = bar

        //empty layout
        val emptyColumn = LinearLayout(context)
        emptyColumn.orientation = LinearLayout.VERTICAL
        emptyColumn.gravity = Gravity.CENTER_HORIZONTAL
        // Hidden until the listener finds a finished, empty list.
        emptyColumn.visibility = View.GONE
        val messageView = TextView(context)
        messageView.setText(R.string.wallet_billing_empty_message)
        messageView.setTextColor(ContextCompat.getColor(context, R.color.blueGray4))
        emptyColumn.addView(messageView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        frame.addView(emptyColumn)
        val emptyParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        emptyParams.gravity = Gravity.CENTER
        // Same 64dp upward shift as the progress bar, so the message and the bar take the same
        // spot.
        emptyParams.bottomMargin = context.dip(64)
        emptyColumn.layoutParams = emptyParams
        lytEmpty = emptyColumn

        //toolbar
        val toolbarUi = ToolbarSimpleUI(context, context.getString(R.string.wallet_billing_title))
        // Added last so it draws over the list.
        frame.addView(toolbarUi.rootView())
        toolbar = toolbarUi

        frame.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        root = frame
    }

    override fun getContentView(): View = root

    override fun onScrollChanged(i: Int) {
        // shown is true for any value above 0 and false for 0 or below.
        toolbar.shown = i > 0
    }

    override fun onScrollStopped() {

    }
}
