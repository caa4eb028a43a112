/*
 * Builds, in code, one main-page screen as a single frame layout whose children stack in order: a
 * background picture, a pull-to-refresh list, centered error, empty and progress views, a floating
 * button, a toolbar and a frame for child content. pageConfigState drives the background color and
 * picture. currentPage decides whether the floating button may reappear while scrolling and which
 * paddings the list receives. The list's scroll callback forwards each offset to the toolbar and
 * hides or shows the button by comparing it with the previous offset.
 */
package com.norletor.mahak.view.main

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import coil.load

import com.norletor.mahak.R
import app.page.model.Page
import com.norletor.mahak.model.Padding
import com.norletor.mahak.view.page.FabUI
import com.norletor.mahak.view.page.FragmentMainBasicUI

import ir.afraapps.gviews.progressbar.MaterialProgressBar

import app.log.AppLogger
import observable.ObservableProperty
import org.jetbrains.anko.*
import scroll.ObservableRecyclerView
import scroll.ScrollCallbacks as ObservableScrollViewCallbacks
import dimens.dp
import extensions.statusBarHeight as getStatusBarHeight
import extensions.toColorIntOrNull as convertHexToColor
import viewdsl.setTextColorRes
import views.appCompatImageView
import views.currentPostion
import views.includeUI
import views.observableRecyclerView
import views.swipeRefreshLayout
import widgets.materialProgressBar

/**
 * type only selects the empty-state picture and message; owner is passed on only to the toolbar.
 */
class FragmentMainPageUI(context: Context, type: Int, owner: LifecycleOwner) :
    FragmentMainBasicUI(context) {
    private val rootView: View
    override fun rootView(): View = rootView

    /** Run by a pull on the list or a tap on the error view; the screen's host sets it. */
    var reload: () -> Unit = {}

    val pageConfigState = ObservableProperty<Page.Config?>(null)

    var currentPage: Page? = null
    /**
     * Starts at -1, so the first positive offset reported counts as moving down and hides the
     * button.
     */
    private var lastScrollY = -1

    /**
     * Status bar height plus 62dp, in pixels; used as the refresh spinner's resting offset.
     */
    private var toolbarHeight: Float

    lateinit var recyclerView: ObservableRecyclerView
        private set
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
        private set
    lateinit var errorLayout: LinearLayout
        private set
    lateinit var emptyLayout: LinearLayout
        private set
    lateinit var progressBar: MaterialProgressBar
        private set
    lateinit var fab: FabUI
        private set
    lateinit var toolbar: ToolbarMainUI
        private set

    init {
        val toolbarSize: Int = context.dip(62f)
        val statusBarSize: Int = context.dip(56)
        val statusBarHeight = getStatusBarHeight(context)
        toolbarHeight = (toolbarSize + statusBarHeight).toFloat()

        rootView = context.frameLayout {
            backgroundColorResource = R.color.background

            appCompatImageView {
                scaleType = ImageView.ScaleType.FIT_XY
                val imageView = this
                // A null config still reaches the load call with null data, and a missing or
                // unparsable bgColor leaves the previous background color in place.
                pageConfigState.observe { _, newVal ->
                    AppLogger.e("bgPic:" + newVal?.bgPic)
                    newVal?.bgColor?.convertHexToColor()?.let { color -> backgroundColor = color }
                    imageView.load(newVal?.bgPic)
                }
            }.lparams(matchParent, matchParent)

            swipeRefreshLayout = swipeRefreshLayout {
                setOnRefreshListener {
                    reload()
                }
                // With scale off, the spinner comes to rest toolbarHeight pixels from the top,
                // e.g. 186 + 72 = 258 when 62dp is 186px and the status bar is 72px.
                setProgressViewEndTarget(false, toolbarHeight.toInt())

                val userRecyclerView = observableRecyclerView {
                    layoutManager = LinearLayoutManager(context)
                    // Zero add duration makes inserted rows appear at once; other item animations
                    // keep their defaults.
                    itemAnimator = DefaultItemAnimator().apply { addDuration = 0 }
                    // Reapplies padding whenever the value held by theme changes, because that
                    // value is the bottom inset used below.
                    theme.observe { _, _ ->
                        this@FragmentMainPageUI.recyclerView.applyPaddingToRecyclerView()
                    }
                    // Lets rows scroll into the padded area instead of being clipped at the
                    // padding edge.
                    clipToPadding = false
                    setScrollViewCallbacks(object : ObservableScrollViewCallbacks {
                        override fun onScrollStopped() {}

                        override fun onScrollChanged(scrollY: Int) {
                            toolbar.updateScroll(scrollY)
                            // At the top of the list the button returns only if the current page
                            // defines one.
                            if (scrollY <= 0) {
                                if (currentPage?.fab != null)
                                    fab.show()
                            } else {
                                // Moving down hides the button and moving up shows it when the
                                // page defines one, compared against the previous offset.
                                if (scrollY > lastScrollY)
                                    fab.hide()
                                else if (currentPage?.fab != null)
                                    fab.show()
                            }

                            lastScrollY = scrollY
                        }
                    })
                    // currentPage is still null during construction, so this first pass sets only
                    // the bottom padding to theme's value.
                    applyPaddingToRecyclerView()
                }.lparams(matchParent, matchParent)
                // Kept in the lateinit field so the theme observer and the host can reach the list
                // after construction.
                recyclerView = userRecyclerView

            }.lparams(matchParent, matchParent)


            errorLayout = linearLayout {
                gravity = Gravity.CENTER
                visibility = View.GONE
                // The whole error block is clickable, not just the icon, and it calls the same
                // reload as a pull.
                setOnClickListener { reload() }

                appCompatImageView {
                    imageResource = R.drawable.ic_vector_refresh
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    supportImageTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.blueGray2))
                }.lparams(statusBarSize, statusBarSize)

                textView {
                    setText(R.string.try_again)
                    textColor = this.context.getColor(R.color.blueGray3)
                }.lparams(wrapContent, wrapContent)
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
                bottomMargin = dip(48)
            }

            emptyLayout = linearLayout {
                gravity = Gravity.CENTER
                visibility = View.GONE

                imageView {
                    // Review, second review and the two exam-type ids each have their own art; any
                    // other type gets resource 0, so no picture is shown.
                    imageResource = when (type) {
                        Page.ActionIds.learningReviewId ->
                            R.drawable.pic_page_review
                        Page.ActionIds.learningReview2Id ->
                            R.drawable.pic_page_review2
                        Page.ActionIds.learningExamId,
                        Page.ActionIds.learningNorvoTixId ->
                            R.drawable.pic_page_exam
                        else ->
                            0
                    }
                }.lparams(wrapContent, wrapContent)

                textView {
                    setTextColorRes(R.color.blueGray4)
                    // The exam types share the exam picture but fall through to the generic empty
                    // message.
                    setText(
                        when (type) {
                            Page.ActionIds.learningReviewId ->
                                R.string.page_empty_review_message
                            Page.ActionIds.learningReview2Id ->
                                R.string.page_empty_review2_message
                            else ->
                                R.string.page_empty_message
                        }
                    )
                }.lparams(wrapContent, wrapContent) {
                    topMargin = 30.dp
                }
            }.lparams(wrapContent, wrapContent) {
                bottomMargin = dip(48)
                gravity = Gravity.CENTER
            }


            progressBar = materialProgressBar {
                visibility = View.GONE
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
            }


            /** Floating action button **/
            fab = FabUI(context).also {
                // 24dp margin in the end-bottom corner; added after the list, so it draws above
                // it.
                includeUI(it) {
                    margin = dip(24)
                    gravity = Gravity.END or Gravity.BOTTOM
                }
            }


            /** Toolbar **/
            toolbar = ToolbarMainUI(context, owner).also { includeUI(it) }


            /** This is the place where children will be placed **/
            frameLayout {
                // Added last, so anything placed here draws above every other child.
                id = R.id.frame_content_child
            }.lparams(matchParent, matchParent)

        }.apply {
            // Root params fill the parent in both directions.
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
    }


    // Uses the page's own paddings when it has any, otherwise only the bottom inset; then keeps the current position.
    fun ObservableRecyclerView.applyPaddingToRecyclerView() {
        val bottomInset: Int = theme.value

        // setPaddingRelative returns Unit, so flag is non-null exactly when the page has a config
        // and toPadding yields a value. For example, a page bottom padding of 8 with an inset of
        // 20 gives 28.
        val flag = currentPage?.pageConfig?.let { Padding.toPadding(context, it.padding) }?.let {
            setPaddingRelative(
                it.left,
                it.top,
                it.right,
                it.bottom + bottomInset
            )
        }
        // Without page padding only the bottom edge changes; the other sides keep whatever padding
        // they had.
        if (flag == null) bottomPadding = bottomInset

        // Padding changes can shift the visible rows, so the list returns to the position it was
        // showing.
        scrollToPosition(currentPostion)
    }
}
