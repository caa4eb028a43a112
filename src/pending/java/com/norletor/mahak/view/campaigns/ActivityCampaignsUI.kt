/*
 * Builds the campaigns screen in code with Anko. A FrameLayout stacks the list, a centred progress
 * bar and a centred empty-message layout, which both start hidden, and then a toolbar. The toolbar
 * is added last, so it draws over the top of the list. ActivityCampaigns switches the visibility
 * of progressBar and lytEmpty from paging load states. This object is registered as the list's
 * scroll callback, so scroll offsets drive the toolbar's shown state.
 */
package com.norletor.mahak.view.campaigns

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.R
import com.norletor.mahak.view.general.ToolbarSimpleUI
import scroll.ObservableRecyclerView
import common.ProgressBarOptions
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import progress.materialProgressBar
import scroll.ScrollViewCallbacks
import base.MembersView

class ActivityCampaignsUI(ctx: Context) : MembersView(ctx), ScrollViewCallbacks {
    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: MaterialProgressBar
    lateinit var lytEmpty: LinearLayout


    override val rootView: FrameLayout = ctx.frameLayout {
        backgroundColor = ContextCompat.getColor(context, R.color.background)

        recyclerView = ankoView({ ObservableRecyclerView(it) }, theme = 0) {
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            // Stops RecyclerView from trying to restore the focused child after each layout pass.
            setPreserveFocusAfterLayout(false)
            // Scroll events come back to onScrollChanged below.
            setScrollViewCallbacks(this@ActivityCampaignsUI)
        }.lparams(matchParent, matchParent) {
            // Leaves room at the top of the frame for the toolbar that is added over it later.
            topMargin = dip(56)
        }

        progressBar = materialProgressBar(ProgressBarOptions(0f, true, 0f, false)) {
            visibility = View.GONE
        }.lparams(wrapContent, wrapContent) {
            gravity = Gravity.CENTER
            // Raises the centred spinner 64dp above the true centre; the empty layout uses the
            // same offset, so both sit in the same spot.
            bottomMargin = dip(64)
        }

        lytEmpty = verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            visibility = View.GONE
            textView(R.string.notice_empty_message) {
                textColor = ContextCompat.getColor(context, R.color.blueGray4)
            }.lparams(wrapContent, wrapContent)
        }.lparams(wrapContent, wrapContent) {
            gravity = Gravity.CENTER
            bottomMargin = dip(64)
        }

        // The lateinit toolbar declared below is assigned here, during construction, so it is set
        // before any scroll callback can reach onScrollChanged.
        toolbar =
            ToolbarSimpleUI(
                ctx,
                ctx.getString(R.string.campaigns_title)
            )

        addView(toolbar.layout, ViewGroup.LayoutParams(matchParent, wrapContent))
    }.apply {
        layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
    }

    lateinit var toolbar: ToolbarSimpleUI
    override fun onScrollChanged(scrollY: Int) {
        // The toolbar is shown only after the list has scrolled; at offset 0 setShown receives
        // false.
        toolbar.setShown(scrollY > 0)
    }

    override fun onScrollDone() {
    }
}
