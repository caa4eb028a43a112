/*
 * Builds in code the view tree used by ActivityPaintingsDetailed: a full-screen FrameLayout
 * holding the recycler view, a centred progress bar, a centred empty-list message and a bottom
 * strip with a round close button. Each child is created from a context wrapped from its parent's,
 * added to that parent, and only then given layout params of the parent's type. The recyclerView,
 * progressBar and emptyLayout fields are filled during init, and the activity toggles them later.
 * root is assigned last, after the frame is attached.
 */
package com.norletor.mahak.view.painting

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.o_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dimens.dp
import dimens.dpFloat
import bj.CustomRecyclerView
import drawable.circleDrawable
import com.norletor.mahak.R
import e6.ContentRecyclerView
import e6.ProgressBarFactory
import base.MembersView
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import n7.PaintingsCallback
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import dsl.ViewGroupFactories
import internals.ViewInternals
import w1.setImageRes

class ActivityPaintingsDetailedUI(context: Context, callback: PaintingsCallback): MembersView(context) {

    var isLoading = false

    lateinit var recyclerView: CustomRecyclerView
    lateinit var progressBar: MaterialProgressBar
    lateinit var emptyLayout: LinearLayout

    /**
     * Assigned at the end of init, once the whole tree has been built and attached.
     */
    override val root: FrameLayout

    init {

        val margin = context.dp(4)
        // Used as the close button's width and height, both 52dp.
        val progressBarTopMargin = context.dp(52)

        val frame = ViewGroupFactories.FRAME_LAYOUT(ViewInternals.wrapContext(context, 0))

        val listContext = ViewInternals.wrapContext(ViewInternals.contextOf(frame), 0)
        val list = ContentRecyclerView(listContext)
        list.layoutManager = LinearLayoutManager(listContext)
        val animator: RecyclerView.ItemAnimator = DefaultItemAnimator()
        // A zero change duration makes row updates such as a new rating show at once, without the
        // cross-fade.
        animator.changeDuration = 0L
        list.itemAnimator = animator
        // Lets rows scroll through the padding area instead of being clipped at it.
        list.clipToPadding = false
        o_2.X(list, margin)
        o_2.d0(list, margin)
        o_2.W(list, list.context.dp(104))
        ViewInternals.addView(frame, list)
        // -1 is MATCH_PARENT, so the list fills the frame.
        list.layoutParams = FrameLayout.LayoutParams(-1, -1)
        this.recyclerView = list

        val bar = ProgressBarFactory(0.0f, true, 0.0f, false)
            .invoke(ViewInternals.wrapContext(ViewInternals.contextOf(frame), 0))
        // Starts hidden; the activity shows it only while a refresh is loading.
        bar.visibility = View.GONE
        ViewInternals.addView(frame, bar)
        val barParams = FrameLayout.LayoutParams(-2, -2)
        barParams.gravity = Gravity.CENTER
        // Under FrameLayout centre gravity, a bottom margin moves the child up by that amount, so
        // the bar sits 64dp above centre.
        barParams.bottomMargin = frame.context.dp(64)
        bar.layoutParams = barParams
        this.progressBar = bar

        val empty = LinearLayoutFactories.VERTICAL_LAYOUT(
            ViewInternals.wrapContext(ViewInternals.contextOf(frame), 0))
        empty.gravity = Gravity.CENTER_HORIZONTAL
        // Hidden until the activity finds a finished refresh with no items.
        empty.visibility = View.GONE
        val emptyText = ViewFactories.TEXT_VIEW(ViewInternals.wrapContext(ViewInternals.contextOf(empty), 0))
        emptyText.setText(R.string.painting_empty_list)
        emptyText.setTextColor(ContextCompat.getColor(emptyText.context, R.color.blueGray4))
        ViewInternals.addView(empty, emptyText)
        emptyText.layoutParams = LinearLayout.LayoutParams(-2, -2)
        ViewInternals.addView(frame, empty)
        val emptyParams = FrameLayout.LayoutParams(-2, -2)
        emptyParams.gravity = Gravity.CENTER
        // Same 64dp lift above centre as the progress bar, so both occupy the same spot.
        emptyParams.bottomMargin = frame.context.dp(64)
        empty.layoutParams = emptyParams
        this.emptyLayout = empty

        val bottomFrame = ViewGroupFactories.FRAME_LAYOUT(
            ViewInternals.wrapContext(ViewInternals.contextOf(frame), 0))
        // The gradient runs from the first colour at the bottom edge to the second at the top.
        bottomFrame.background = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP,
            intArrayOf(0x80000000.toInt(), 0x00000000)
        )

        val deleteButton = AppCompatImageView(
            ViewInternals.wrapContext(ViewInternals.contextOf(bottomFrame), 0), null, 0)
        // Round background with a 4dp stroke behind the icon.
        deleteButton.background = deleteButton.circleDrawable {
            strokeWidth = deleteButton.context.dpFloat(4.0f)
            strokeColor = -1
            solidColor = -16777216
        }
        deleteButton.setImageRes(R.drawable.ic_vector_delete)
        deleteButton.setSupportImageTintList(ColorStateList.valueOf(-0x1))
        deleteButton.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // Casts the context to Activity, so this UI must be built with an Activity context or a
        // click throws ClassCastException.
        deleteButton.setOnClickListener {
            (context as Activity).finish()
        }
        ViewInternals.addView(bottomFrame, deleteButton)
        val buttonParams = FrameLayout.LayoutParams(progressBarTopMargin, progressBarTopMargin)
        buttonParams.gravity = Gravity.CENTER
        deleteButton.layoutParams = buttonParams

        ViewInternals.addView(frame, bottomFrame)
        // The strip is 100dp high, full width, and pinned to the bottom of the frame.
        val bottomHeight = frame.context.dp(100)
        val bottomParams = FrameLayout.LayoutParams(-1, bottomHeight)
        bottomParams.gravity = Gravity.BOTTOM
        bottomFrame.layoutParams = bottomParams

        // The frame is attached first and then given MATCH_PARENT params on both axes.
        ViewInternals.attachRoot(context, frame)
        frame.layoutParams = ViewGroup.LayoutParams(-1, -1)
        root = frame
    }

}
