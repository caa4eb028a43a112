/*
 * Builds a full-screen classroom screen in code with Anko: a background image, a pull-to-refresh
 * list, a floating button, error, empty and loading views, a toolbar and an empty frame that hosts
 * child fragments. The list's bottom padding and the floating button's bottom margin follow
 * bottomInset. paddingEnabled shows the button and, through invalidateBottomPadding, adds
 * toolbarSize to that padding. invalidateBottomPadding also merges in the paddings from the
 * current page's config, so page should be set before it runs.
 */
package com.norletor.mahak.view.school

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import base.ContentRecyclerView
import base.MaterialProgressBarFactory

import classes.ClassRoomScrollCallbacks

import com.norletor.mahak.R
import com.norletor.mahak.model.Classroom
import com.norletor.mahak.model.Page
import com.norletor.mahak.view.page.FragmentMainBasicUI

import drawables.ViewDrawables

import ir.afraapps.gviews.progressbar.MaterialProgressBar

import observable.ObservableFlag
import observable.ObservableProperty

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

import scrolling.ScrollTrackingRecyclerView

import views.ScreenDimensions
import views.add
import extensions.onClick

/**
 * listener gets the current classroom, possibly null, when the floating button is tapped.
 * adapterListener runs on a swipe refresh and when the error view is tapped.
 */
class ActivityClassRoomUI(
    context: Context,
    schoolId: Long,
    listener: (Classroom?) -> Unit,
    adapterListener: () -> Unit
) : FragmentMainBasicUI(context) {
    /**
     * Read only by invalidateBottomPadding; while it or its config is null, only the list's bottom
     * padding is recomputed.
     */
    var page: Page? = null
    /**
     * Passed to listener on each tap of the floating button, so it should hold the value the tap
     * is meant to act on.
     */
    var classroom: Classroom? = null

    val rootView : FrameLayout
    /**
     * Same lambda as adapterListener, kept as a property so the error view's click handler can
     * call it.
     */
    val refreshListener = adapterListener
    val pageConfigState = ObservableProperty<Page.Config?>(null)
    /**
     * Its listener here only toggles the floating button's visibility. The list's extra bottom
     * space changes only when invalidateBottomPadding next runs.
     */
    var paddingEnabled = ObservableFlag(false)
    /**
     * 80dp in pixels, added to the list's bottom padding while paddingEnabled is true.
     */
    val toolbarSize = context.dip(80)

    // View properties
    lateinit var recyclerView : ScrollTrackingRecyclerView
    lateinit var swipeRefresh : SwipeRefreshLayout
    lateinit var errorView : LinearLayout
    lateinit var emptyView : LinearLayout
    lateinit var progressBar : MaterialProgressBar
    lateinit var toolbar : ToolbarClassRoomUI

    /**
     * Status bar height plus 62dp. For example, a 24px status bar at density 2 gives 124 + 24 =
     * 148. It is used as the refresh spinner's resting offset.
     */
    var headerHeight : Float


    init {
        val second = ScreenDimensions.statusBarHeight(context)
        val buttonSize = context.dip(56)
        val buttonPadding = context.dip(40)
        val fabSize = context.dip(64)
        headerHeight = (context.dip(62f) + second).toFloat()

        rootView = context.frameLayout {
            backgroundColorResource = R.color.background

            // Content

            ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {

                scaleType = ImageView.ScaleType.FIT_XY

                pageConfigState.addListener { }
            }.lparams(width = matchParent, height = matchParent)

            swipeRefresh = ankoView({ SwipeRefreshLayout(it) }, theme = 0) {

                setOnRefreshListener { adapterListener() }
                // Lets the spinner travel from the top down to headerHeight, so it stops below the
                // header instead of under it.
                setProgressViewOffset(false, 0, headerHeight.toInt())

                recyclerView = ankoView({ ContentRecyclerView(it) }, theme = 0) {

                    layoutManager = LinearLayoutManager(context)
                    itemAnimator = DefaultItemAnimator()
                    isPreserveFocusAfterLayout = false
                    // This 82dp top inset, together with clipToPadding false below, starts the
                    // first item below the toolbar while letting items scroll up beneath it.
                    topPadding = dip(82)
                    // Uses the same formula as invalidateBottomPadding, but without page paddings.
                    // For example, an inset of 48px with paddingEnabled true at density 2 gives 48
                    // + 160 = 208.
                    bottomPadding = bottomInset.value + if (paddingEnabled.value) toolbarSize else 0
                    bottomInset.addListener { invalidateBottomPadding() }

                    clipToPadding = false
                    setScrollViewCallbacks(ClassRoomScrollCallbacks(this@ActivityClassRoomUI))

                }.lparams(width = matchParent, height = matchParent)

            }.lparams(width = matchParent, height = matchParent)

            // FAB

            frameLayout {
                background = ViewDrawables.background(this) { }
                // Hidden until paddingEnabled turns true.
                visibility = View.GONE

                paddingEnabled.addListener { visibility = if (it) View.VISIBLE else View.GONE }

                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    background = ViewDrawables.shape(this) { }

                    onClick {
                        listener(classroom)
                    }

                }.lparams(fabSize, fabSize) {
                    margin = dip(5)
                }

                // A 40dp icon centered on top of the circle, drawn after it so it appears above
                // it.
                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    setImageResource(R.drawable.ic_vector_paint)
                    supportImageTintList = ColorStateList.valueOf(Color.WHITE)
                }.lparams(buttonPadding, buttonPadding) {
                    gravity = Gravity.CENTER
                }

            }.lparams(width = wrapContent, height = wrapContent) {
                gravity = Gravity.END or Gravity.BOTTOM
                // Starts at the current inset and then follows each change, keeping the button
                // above the bottom inset.
                bottomMargin = bottomInset.value
                bottomInset.addListener { bottomMargin = it }
            }

            // Error

            errorView = verticalLayout {
                gravity = Gravity.CENTER
                visibility = View.GONE

                // Tapping hides the error view before asking for a reload; showing it again is
                // left to whoever holds errorView.
                onClick {
                    visibility = View.GONE
                    refreshListener()
                }

                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    setImageResource(R.drawable.ic_vector_refresh)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.blueGray2))

                }.lparams(width = buttonSize, height = buttonSize)

                textView {
                    textResource = R.string.try_again
                    textColorResource = R.color.blueGray3
                }.lparams(width = wrapContent, height = wrapContent)

            }.lparams(width = wrapContent, height = wrapContent) {
                bottomMargin = dip(48)
                gravity = Gravity.CENTER
            }

            // Empty

            emptyView = verticalLayout {
                gravity = Gravity.CENTER
                visibility = View.GONE

                textView {
                    textColorResource = R.color.blueGray4
                    textResource = R.string.school_classroom_content_empty
                }.lparams(width = wrapContent, height = wrapContent)

            }.lparams(width = wrapContent, height = wrapContent) {
                bottomMargin = dip(48)
                gravity = Gravity.CENTER
            }

            // Loading

            progressBar = ankoView(MaterialProgressBarFactory(0f, true, 0f, false), theme = 0) {
                visibility = View.GONE
            }.lparams(width = wrapContent, height = wrapContent) {
                gravity = Gravity.CENTER
            }

            // Toolbar

            toolbar = ToolbarClassRoomUI(
                context, schoolId
            ) { }

            // Added after the content views, so in this FrameLayout the toolbar draws over the
            // list.
            add(toolbar)

            // The last child, so fragments placed in frame_content_child cover everything above,
            // toolbar included.
            frameLayout {
                id = R.id.frame_content_child
            }.lparams(width = matchParent, height = matchParent)

        }.apply {
            // Set by hand because the root is built without a parent to supply layout params.
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
    }

    override fun getContentView(): View {
        return rootView
    }

    /**
     * Without page paddings, only the bottom padding becomes the inset plus optional toolbarSize.
     * With them, all four relative paddings are replaced, which also drops the 82dp top. For
     * example, a page bottom of 16 with a 48 extra gives 64.
     */
    fun invalidateBottomPadding() {
        val rcv = recyclerView
        val padding = bottomInset.value + if (paddingEnabled.value) toolbarSize else 0
        page?.pageConfig?.getPagePaddings(rcv.context)?.also { p ->
            rcv.run {
                bottomPadding = p.bottom + padding

                setPaddingRelative(p.left, p.top, p.right, p.bottom + padding)
            }
        } ?: run {
            rcv.bottomPadding = padding
        }
    }
}
