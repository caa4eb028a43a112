/*
 * Builds the paintings list screen in code with Anko: a padded list, a hidden progress spinner and
 * a hidden empty-list message, all stacked in one full-screen FrameLayout. The toolbar is added
 * last and sits on top of them. The class registers itself as the list's scroll callback, so each
 * scroll change reaches onScrollChanged, which updates the toolbar. The lateinit view fields are
 * assigned while rootView is built during construction, so they are ready once the constructor
 * returns.
 */
package com.norletor.mahak.view.painting

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import bj.BaseRecyclerView
import scroll.ScrollCallbacks
import com.norletor.mahak.R
import com.norletor.mahak.model.PaintingData
import scroll.ObservableRecyclerView
import e6.ProgressStyle
import base.MembersView
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import n7.ToolbarCallback
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ActivityPaintingsUI(context: Context, callback: ToolbarCallback): MembersView(context), ScrollCallbacks {
    var hasData=false
    lateinit var recyclerView: BaseRecyclerView
    lateinit var progressBar: MaterialProgressBar
    lateinit var emptyView: LinearLayout
    lateinit var toolbar: ToolbarPaintingsUI

    /**
     * This initializer runs during construction and is the only place the lateinit view fields
     * above get their values.
     */
    private val rootView: FrameLayout = context.frameLayout {
        backgroundColorResource = R.color.paint_bg

        recyclerView = createRecyclerView (
            viewType = PaintingData.ViewType.SMALL,
        ).lparams(matchParent, matchParent) {
            // Leaves 56dp at the top so the first rows start below the toolbar that overlays this
            // layout.
            topMargin = dip(56)
        }

        progressBar = ankoView(ProgressStyle(0f, true, 0f, false), theme = 0) {
            visibility = View.GONE
        }.lparams(wrapContent, wrapContent) {
            gravity = Gravity.CENTER
            // With centre gravity, FrameLayout shifts a child up by its bottom margin, so the
            // spinner sits 64dp above the centre; the empty view uses the same offset.
            bottomMargin = dip(64)
        }

        emptyView = verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            visibility = View.GONE
            textView(R.string.painting_empty_list) {
                textColorResource = R.color.blueGray4
            }.lparams(
                width = wrapContent,
                height = wrapContent
            )

        }.lparams(wrapContent, wrapContent) {
            gravity = Gravity.CENTER
            bottomMargin = dip(64)
        }

        toolbar = ToolbarPaintingsUI (
            context,
            context.getString(R.string.painting_list_title),
            callback
        )
        // Added last, so FrameLayout draws the toolbar over the list.
        addView (
                toolbar.rootLayout,
            ViewGroup.LayoutParams (
                matchParent,
                wrapContent
            )
        )
    }.apply {
        layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
    }

    override fun getRootView(): View = rootView
    override fun onDownMotionEvent() {
    }

    override fun onScrollChanged(scrollY: Int) {
        // Any positive offset shows the toolbar, for example 12 gives true; an offset of 0 gives
        // false.
        val set = scrollY>0
        toolbar.setShown(set)
    }

    private inline fun ViewManager.createRecyclerView(viewType: PaintingData.ViewType): ObservableRecyclerView {
        return ankoView({ ObservableRecyclerView(it) }, theme = 0) {
            layoutManager = LinearLayoutManager(context)
            itemAnimator = null
            setScrollViewCallbacks(this@ActivityPaintingsUI)
            // Without clipping, rows can scroll through the 4dp padding instead of being cut off
            // at its edge.
            clipToPadding = false
            val p = dip(4)
            setPadding(p,p,p,p)
        }
    }
}
