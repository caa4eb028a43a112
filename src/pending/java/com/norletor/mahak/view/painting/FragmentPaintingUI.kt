/*
 * Builds the painting list screen: a frame that stacks a scroll-observing recycler view, a hidden
 * progress bar, a hidden empty-state label and a ToolbarPaintingUI. The toolbar sits just below
 * the status bar, and the list starts 56dp plus the status bar height from the top. This class
 * registers itself as the list's scroll callback and shows the toolbar only while the list is
 * scrolled away from its top. Owners toggle the progress and empty views.
 */
package com.norletor.mahak.view.painting

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.norletor.mahak.R
import com.norletor.mahak.view.page.FragmentMainBasicUI
import common.ScrollingRecyclerView
import common.materialProgressBar
import dimens.DpConverter
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import scroll.ObservableRecyclerView
import scrolling.ObservableScrollViewCallbacks
import viewutils.getStatusBarHeight

class FragmentPaintingUI(context: Context, val onRetry: () -> Unit) : FragmentMainBasicUI(context), ObservableScrollViewCallbacks {

    override fun getRootView(): View = rootLayout

    // Layout
    val rootLayout: FrameLayout
    lateinit var recyclerView: ObservableRecyclerView
    lateinit var progressBar: MaterialProgressBar
    lateinit var emptyView: LinearLayout
    lateinit var toolbar: ToolbarPaintingUI

    var hasItems = false

    init {
        val pad5 = DpConverter.toPx(context, 8)
        val statusBarHeight = context.getStatusBarHeight()
        // Example: a 1920 px tall screen with a 72 px status bar gives 1344 + 72 = 1416 px, which
        // places the empty label at about 70% of the height.
        val viewsTop = (context.resources.displayMetrics.heightPixels * 0.7f).toInt() + statusBarHeight
        rootLayout = context.frameLayout {
            backgroundColorResource = R.color.background
            recyclerView = ankoView({ ScrollingRecyclerView(it) }, 0) {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = DefaultItemAnimator()
                setScrollViewCallbacks(this@FragmentPaintingUI)
                // Without clipping, items scroll through the top and bottom padding instead of
                // being cut at it.
                clipToPadding = false
                horizontalPadding = DpConverter.toPx(context, 4)
                topPadding = pad5
                // This sets the current inset now; the observer below keeps it up to date
                // afterwards.
                bottomPadding = bottomInset.value + pad5
                // Keep the list clear of the bottom inset whenever it changes
                bottomInset.observe { bottomPadding = it + pad5 }
            }.lparams(matchParent, matchParent) {
                topMargin = DpConverter.toPx(context, 56) + statusBarHeight
            }
            progressBar = materialProgressBar {
                visibility = View.GONE
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
                // The 64dp bottom margin moves the centred spinner up from the exact middle.
                bottomMargin = DpConverter.toPx(context, 64)
            }
            emptyView = verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                visibility = View.GONE
                textView {
                    textResource = R.string.painting_empty_list
                }.lparams(wrapContent, wrapContent)
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = viewsTop
            }
            // The toolbar is added last so it draws above the list; onRetry is passed straight to
            // it.
            toolbar = ToolbarPaintingUI(context, onRetry)
            addView(toolbar.layout, FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                topMargin = statusBarHeight
            })
        }
        rootLayout.layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
    }

    override fun onScrollChanged(scroll: Int) {
        // A scroll of 0 hides the toolbar, and any positive value shows it.
        toolbar.setShown(scroll > 0)
    }

    /**
     * The interface requires this method, but nothing needs to happen when scrolling stops.
     */
    override fun onScrollStopped() {
    }
}
