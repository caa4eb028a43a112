/*
 * Builds the notations screen as a FrameLayout holding a scroll-observing list, a hidden centered
 * progress bar, a hidden empty message, and a simple toolbar added last so it draws over the list.
 * The list reports scroll offsets back to this class, which shows the toolbar shadow only once the
 * list has moved away from its top. The recycler is public so the hosting activity can attach its
 * adapter after construction.
 */
package com.norletor.mahak.module.content.ui.view.notation

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseItemView
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import content.R as ContentR
import core.R as CoreR
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import scroll.ObservableRecyclerView as BaseScrollRecyclerView
import recycler.ItemDividerDecoration as DividerDecoration
import scroll.ObservableRecyclerView as ScrollRecyclerView
import scroll.ScrollCallbacks as ScrollViewCallbacks
import util.Navigator

class ActivityNotationUI(context: Context) : BaseItemView(context), ScrollViewCallbacks {

    /**
     * Public so the activity can set the adapter; it is assigned in init, so it is ready as soon
     * as the constructor returns.
     */
    lateinit var recyclerView: BaseScrollRecyclerView
    private lateinit var emptyLayout: ViewGroup
    private lateinit var progressBar: MaterialProgressBar
    private lateinit var toolbar: ToolbarSimpleUI

    private val rootView: View


    init {
        val padding8 = context.dip(8)
        val padding16 = context.dip(16)

        val statusBarHeight = Navigator.getStatusBarHeight(context)

        // Top offset for the empty message: 70% of the screen height plus the status bar, for
        // example 0.7 × 2000 px = 1400 px, plus a 60 px status bar gives 1460 px.
        val height70Percent = (0.7f * context.resources.displayMetrics.heightPixels).toInt() + statusBarHeight

        rootView = context.frameLayout {

            backgroundColorResource = CoreR.color.background

            recyclerView = ankoView(::ScrollRecyclerView, 0) {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = DefaultItemAnimator()

                // Sends scroll events to onScrollChanged and onDownMotionEvent below.
                setScrollViewCallbacks(this@ActivityNotationUI)

                // With clipToPadding off, items scroll through the 8 dp padding instead of being
                // cut off at its edge.
                clipToPadding = false
                padding = padding8
                addItemDecoration(DividerDecoration(context, 1).also {
                    it.setDividerSize(dip(1))
                    it.setDividerColor(0x40909095)
                    it.setDividerPadding(padding16, padding16, padding16, padding16)
                })

            }.lparams(matchParent, matchParent) {
                // Keeps the first item below the toolbar, which overlays the top of this frame.
                topMargin = dip(56)
            }

            progressBar = ankoView({ ctx: Context ->
                MaterialProgressBar(ctx).apply {
                    indeterminateDrawable = IndeterminateProgressDrawable(ctx, 2f, true, 0f, false)
                    useIntrinsicPadding = false
                }
            }, 0) {
                // Starts hidden; when shown it sits centered and lifted 64 dp by the bottom
                // margin.
                visibility = View.GONE
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
                bottomMargin = dip(64)
            }

            emptyLayout = verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                visibility = View.GONE
                ankoView(::AppCompatTextView, 0) {
                    textResource = ContentR.string.notation_empty
                }.lparams(wrapContent, wrapContent)
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = height70Percent
            }

            // Added last, so in this FrameLayout the toolbar draws above the list and the other
            // views.
            toolbar = ToolbarSimpleUI(context, context.getString(ContentR.string.notations))
            addView(toolbar.getView(), ViewGroup.LayoutParams(matchParent, wrapContent))
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }

    }

    override fun onScrollChanged(scrollY: Int) {
        // The shadow shows only when the list is off its top: scrollY 0 hides it, while 1 or more
        // shows it.
        toolbar.setShadowVisible(scrollY > 0)
    }

    /**
     * Down events need no handling on this screen.
     */
    override fun onDownMotionEvent() {}

    override fun getView(): View = rootView
}
