/*
 * Builds a full-screen layer with a three-column grid list, a centered progress bar, an empty-list
 * message and a toolbar. The progress bar and empty message are not set directly: each observes an
 * ObservableValue, so assigning isLoading or isEmpty updates that view's visibility. Scrolling the
 * list calls back into onScrollChanged, which shows or hides the toolbar shadow. recyclerView and
 * toolbar are assigned inside the root builder, so they are ready once construction finishes.
 */
package com.norletor.mahak.view.other.works

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import scroll.ScrollCallbacks

import com.norletor.mahak.R

import dj.include

import scroll.ObservableRecyclerView
import e6.materialProgressBar

import base.MembersView

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

import observable.ObservableValue

/**
 * Used both as the grid's column count and as the span a full-row item takes.
 */
private const val I_SPAN_COUNT = 3

class ActivityWorkSetsUI(context : Context): MembersView(context), ScrollCallbacks {

    /**
     * Declared before root on purpose: Kotlin initializes properties in declaration order, and the
     * root builder below observes these values.
     */
    val loadingState = ObservableValue(false)
    val emptyState = ObservableValue(false)

    /**
     * Delegates to the ObservableValue, so setting isLoading = true writes loadingState and runs
     * its observer.
     */
    var isLoading: Boolean by loadingState
    var isEmpty: Boolean by emptyState

    lateinit var recyclerView : RecyclerView
    lateinit var toolbar : ToolbarWorkSetUI

    override val root: FrameLayout = context.frameLayout {

        val bgRID = R.color.works_all_bg

        backgroundColorResource = bgRID

        recyclerView = ankoView({ ObservableRecyclerView(it) }, theme = 0) {
            layoutManager = GridLayoutManager(context, I_SPAN_COUNT).apply {
                // the first items take a full row
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Example: positions 0 to 3 are below 4 and get span 3, so each fills a row;
                    // from position 4 on each item gets span 1, three to a row.
                    override fun getSpanSize(position: Int) = if (position < I_SPAN_COUNT + 1) I_SPAN_COUNT else 1
                }
            }
            itemAnimator = DefaultItemAnimator().apply {
                // A zero change duration makes item updates swap at once instead of cross-fading.
                changeDuration = 0
            }
            scrollViewCallbacks = this@ActivityWorkSetsUI
            // With clipToPadding off, items scroll through the 8dp padding instead of being cut at
            // its edge.
            clipToPadding = false
            padding = dip(8)
        }.lparams(matchParent, matchParent) {
            // The 80dp top margin keeps the list's first row below the toolbar.
            topMargin = dip(80)
        }

        materialProgressBar {
            visibility = View.GONE

            // Starts GONE above and then follows loadingState: true shows the bar, false hides it.
            loadingState.observe { _, isVisible ->
                visibility = if (isVisible) View.VISIBLE else View.GONE
            }

        }.lparams(wrapContent, wrapContent) {
            gravity = Gravity.CENTER
            bottomMargin = dip(64)
        }

        linearLayout {
            gravity = Gravity.CENTER_HORIZONTAL

            visibility = View.GONE

            // Same pattern as the progress bar, driven by emptyState.
            emptyState.observe { _, isVisible ->
                visibility = if (isVisible) View.VISIBLE else View.GONE
            }

            textView {
                textResource = R.string.painting_empty_list
                textColorResource = R.color.blueGray4
            }.lparams(wrapContent, wrapContent)

        }.lparams(wrapContent, wrapContent) {
            gravity = Gravity.CENTER
            bottomMargin = dip(64)
        }

        toolbar = ToolbarWorkSetUI(context).also { include(it) }

    }.apply {
        layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
    }

    override fun onScrollChanged(dy: Int) {
        // Any downward movement (dy > 0) asks for the shadow; zero or upward movement asks to hide
        // it.
        toolbar.showShadow(dy > 0)
    }

    override fun onScrollEnded() {}

}
