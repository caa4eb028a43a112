/*
 * Builds a work-set screen as one frame holding a three-column grid list, a centered progress
 * spinner, a centered empty-list message and a toolbar. Two boolean states drive the spinner and
 * the message: assigning isLoading or isEmpty runs an onChange callback, registered while the
 * frame is built, that switches the matching view between VISIBLE and GONE. The list reports
 * scroll offsets back to this class, which shows the toolbar shadow once the list has moved away
 * from the top. The whole tree is built once, at construction, and returned by getContentView.
 */
package com.norletor.mahak.module.campaign.ui.view.works

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.ThemeResIds
import dsl.LayoutFactory2
import dsl.LayoutFactory2 as UiFactory
import dimens.dp
import dsl.matchParent
import org.jetbrains.anko.padding
import uikit.setTextColorRes
import dsl.wrapContent
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import scroll.ObservableRecyclerView
import scroll.ScrollCallbacks as ObservableScrollCallbacks
import base.BaseItemView
import state.BooleanState
import state.getValue
import state.setValue
import internals.ContextHelper
import app.config.ResourceIds
import uikit.addComponent as include

class ActivityWorkSetsUI(context: Context) : BaseItemView(context), ObservableScrollCallbacks {

    private lateinit var toolbar: ToolbarWorkSetUI
    lateinit var workSetListView: RecyclerView
    /**
     * Declared above rootView because its initializer registers callbacks on both states; placed
     * below, they would still be unset when the frame is built.
     */
    private val loadingState = BooleanState()
    private val emptyState = BooleanState()
    /**
     * Delegated to loadingState, so an assignment runs the visibility callback attached in
     * rootView instead of only storing a flag.
     */
    var isLoading by loadingState
    var isEmpty by emptyState
    private val rootView: View = run {
        val frame = UiFactory.frameLayout(ContextHelper.wrap(context, 0))
        frame.setBackgroundResource(ThemeResIds.windowBackground)

        val list = ObservableRecyclerView(ContextHelper.wrap(ContextHelper.contextOf(frame), 0))
        val manager = GridLayoutManager(context, 3)
        // the first four items take the whole row
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With three spans, positions 0 to 3 each fill a whole row; from position 4 on, items
            // take one span, so positions 4, 5 and 6 share one row.
            override fun getSpanSize(position: Int): Int {
                return if (position < 4) 3 else 1
            }
        }
        list.layoutManager = manager
        val animator = DefaultItemAnimator()
        // A zero change duration redraws changed items at once instead of cross-fading them.
        animator.changeDuration = 0L
        list.itemAnimator = animator
        list.setScrollViewCallbacks(this@ActivityWorkSetsUI)
        // Without clipping, items scroll through the 8dp padding instead of being cut off at its
        // inner edge.
        list.clipToPadding = false
        list.padding = list.context.dp(8)
        ContextHelper.addView(frame, list)
        // The 80dp top margin offsets the list from the top of the frame, where the toolbar is
        // placed.
        list.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent).apply {
            topMargin = frame.context.dp(80)
        }
        workSetListView = list

        val progressContext = ContextHelper.wrap(ContextHelper.contextOf(frame), 0)
        val progress = MaterialProgressBar(progressContext).apply {
            indeterminateDrawable = IndeterminateProgressDrawable(progressContext, 2.0f, true, 0.0f, false)
            setUseIntrinsicPadding(false)
        }
        // Stays hidden until the loading state reports true.
        progress.visibility = View.GONE
        loadingState.onChange { _, visible ->
            progress.visibility = if (visible) View.VISIBLE else View.GONE
        }
        ContextHelper.addView(frame, progress)
        progress.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
            gravity = Gravity.CENTER
            bottomMargin = frame.context.dp(64)
        }

        val emptyList = LayoutFactory2.verticalLayout(ContextHelper.wrap(ContextHelper.contextOf(frame), 0))
        emptyList.gravity = Gravity.CENTER_HORIZONTAL
        emptyList.visibility = View.GONE
        emptyState.onChange { _, visible ->
            emptyList.visibility = if (visible) View.VISIBLE else View.GONE
        }
        // The message sits in a vertical layout that is shown and hidden as a whole by emptyState.
        val message = AppCompatTextView(ContextHelper.wrap(ContextHelper.contextOf(emptyList), 0))
        message.setText(ResourceIds.emptyListText)
        message.setTextColorRes(ThemeResIds.mutedText)
        ContextHelper.addView(emptyList, message)
        emptyList.lparams(message, wrapContent, wrapContent)
        ContextHelper.addView(frame, emptyList)
        emptyList.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
            gravity = Gravity.CENTER
            bottomMargin = frame.context.dp(64)
        }

        // Added last, so the FrameLayout draws the toolbar above the list, spinner and message.
        toolbar = frame.include(ToolbarWorkSetUI(context))
        ContextHelper.attachTo(context, frame)
        frame.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        frame
    }

    /**
     * Any offset above zero shows the toolbar shadow; scrolling back to 0 hides it.
     */
    override fun onScrollChanged(scrollY: Int) {
        toolbar.setShadowVisible(scrollY > 0)
    }

    override fun getContentView(): View {
        return rootView
    }

    fun onBindComplete() {
    }

}
