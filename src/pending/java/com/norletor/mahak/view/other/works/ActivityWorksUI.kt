/*
 * Builds the works screen layout, choosing between a grid and a ViewPager2 from the view type,
 * both fed by the same WorksAdapter. The progress bar and empty layout start hidden and are
 * exposed as fields for the activity's load-state listener to toggle. The toolbar title comes from
 * the work type and the toolbar gets the WorkCallback. Only the grid reports scrolling back here,
 * so the toolbar shadow reacts to the grid alone.
 */
package com.norletor.mahak.view.other.works

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2

import scroll.ScrollCallbacks

import com.norletor.mahak.R
import com.norletor.mahak.model.Work

import dj.include

import e6.LoadStateFooterAdapter
import scroll.ObservableRecyclerView
import e6.materialProgressBar

import base.MembersView

import ir.afraapps.gviews.progressbar.MaterialProgressBar

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

import z6.WorkCallback
import z6.WorksAdapter

class ActivityWorksUI(
    context: Context,
    val adapter: WorksAdapter,
    workType: Int,
    viewType : Int,
    callback: WorkCallback
) : MembersView(context), ScrollCallbacks {

    lateinit var toolbar: ToolbarWorksUI

    lateinit var progressBar: MaterialProgressBar

    lateinit var lytEmpty: LinearLayout

    override val root: FrameLayout = context.frameLayout {

        val bgRID = R.color.works_all_bg

        backgroundColorResource = bgRID

        // If viewType matches neither SMALL nor BIG, no list view is added at all.
        if (viewType == Work.ViewType.SMALL.value){
            ankoView({ ObservableRecyclerView(it) }, theme = 0) {

                // Work types 0 and 4 get three columns; every other type gets two.
                layoutManager = GridLayoutManager(context,
                    if (workType == 0 || workType == 4)
                        3 else 2)

                itemAnimator = DefaultItemAnimator().apply {
                    changeDuration = 0
                }
                scrollViewCallbacks = this@ActivityWorksUI
                clipToPadding = false
                padding = dip(4)
                // The footer adapter shows paging load state after the last item, and its retry
                // action re-runs the failed load through the adapter.
                this.adapter = this@ActivityWorksUI.adapter.withLoadStateFooter(LoadStateFooterAdapter {
                    this@ActivityWorksUI.adapter.retry()
                })

            }.lparams(matchParent, matchParent) {
                // Leaves 80dp at the top for the toolbar, as in the pager branch.
                topMargin = dip(80)
            }
        }

        if (viewType == Work.ViewType.BIG.value) {
            ankoView({ ViewPager2(it) }, theme = 0) {
                // The pager takes the adapter directly, without the load-state footer.
                this.adapter = this@ActivityWorksUI.adapter
            }.lparams(matchParent, matchParent) {
                topMargin = dip(80)
            }
        }

        materialProgressBar {
            visibility = View.GONE

        }.lparams(wrapContent, wrapContent) {
            gravity = Gravity.CENTER
            bottomMargin = dip(64)
        }.also {
            // Kept so ActivityWorks can switch the bar's visibility from its load-state listener.
            progressBar = it
        }

        // Kept for the same listener, which shows it when loading ends with no items.
        lytEmpty = linearLayout {
            gravity = Gravity.CENTER_HORIZONTAL

            visibility = View.GONE

            textView {
                textResource = R.string.painting_empty_list
                textColorResource = R.color.blueGray4
            }.lparams(wrapContent, wrapContent)

        }.lparams(wrapContent, wrapContent) {
            gravity = Gravity.CENTER
            bottomMargin = dip(64)
        }

        // Types 1 to 4 have their own titles; anything else, 0 included, uses the latest-works
        // title.
        val title = when (workType) {
            1 -> context.getString(R.string.work_my_title)
            2 -> context.getString(R.string.work_top_title)
            3 -> context.getString(R.string.work_winner_title)
            4 -> context.getString(R.string.campaign_works_not_reviewed)
            else -> context.getString(R.string.work_last_title)
        }

        toolbar = ToolbarWorksUI(context, title, callback).also { include(it) }

    }.apply {
        layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
    }

    override fun onScrollChanged(dy: Int) {
        // Any downward movement shows the shadow; zero or upward movement hides it.
        toolbar.showShadow(dy > 0)
    }

    /**
     * Nothing happens when scrolling stops.
     */
    override fun onScrollEnded() {}

}
