/*
 * Builds a page layout with a scroll-watching RecyclerView under a custom toolbar. A retry prompt,
 * an empty-state message and a progress spinner are stacked over the list, and all three start
 * hidden. The owner fills lisView and toggles the overlays through the three setters. List
 * scrolling reaches onScrollChanged, which drives the toolbar shadow, and a tap on the retry
 * prompt hides it and calls onRetry.
 */
package com.norletor.mahak.module.school.ui.view.mng

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import com.norletor.mahak.core.ui.ToolbarCustomUI
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import scroll.ObservableRecyclerView
import scroll.ScrollCallbacks
import state.ObservableState
import app.config.ResourceIds
import base.BaseItemView
import util.include
import extensions.onClick

class FragmentMngUI(context: Context, private val onRetry: () -> Unit) :
        BaseItemView(context), ScrollCallbacks {

    private var retryShown = false
    private var loading = false
    private val rootView: View
    lateinit var lisView: RecyclerView
    /**
     * Holds the empty-state text. The empty TextView observes it, so showEmpty updates the text
     * even while its layout is hidden.
     */
    private val emptyMessage = ObservableState<String?>()
    private lateinit var toolbarUI: ToolbarUI
    private lateinit var lytRetry: ViewGroup
    private lateinit var lytEmpty: View
    private lateinit var progressBar: MaterialProgressBar

    override fun getView(): View = rootView

    init {
        val dip56 = context.dip(56)
        rootView = context.frameLayout {
            lisView = ankoView({ ObservableRecyclerView(it) }, theme = 0) {
                setScrollViewCallbacks(this@FragmentMngUI)
                layoutManager = LinearLayoutManager(context)
                itemAnimator = DefaultItemAnimator()
                // With clipToPadding off, items scroll through the 10dp top and bottom padding
                // instead of being cut off at its edge.
                clipToPadding = false
                topPadding = dip(10)
                bottomPadding = dip(10)
                horizontalPadding = dip(8)
            }.lparams(matchParent, matchParent)
            // Added after the list, so the frame draws the toolbar on top of it.
            toolbarUI = include(ToolbarCustomUI(context) {})
            lytRetry = verticalLayout {
                gravity = Gravity.CENTER
                visibility = View.GONE
                // Hides the prompt before calling onRetry, so it cannot be tapped again until the
                // owner shows it with setRetryVisible.
                onClick {
                    visibility = View.GONE
                    onRetry()
                }
                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    imageResource = ImageResourceIds.icRetry
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, ThemeResIds.retryIconTint))
                }.lparams(dip56, dip56)
                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    textResource = ResourceIds.retry
                    textColorResource = ThemeResIds.retryText
                }.lparams(wrapContent, wrapContent)
            }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,
                    height = ViewGroup.LayoutParams.WRAP_CONTENT) {
                gravity = Gravity.CENTER
                // In a FrameLayout, center gravity subtracts the bottom margin from the centered
                // top, so the prompt sits 48dp above the exact middle.
                bottomMargin = dip(48)
            }
            lytEmpty = verticalLayout {
                gravity = Gravity.CENTER
                visibility = View.GONE
                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    gravity = Gravity.CENTER
                    textColorResource = ThemeResIds.emptyText
                    // The initial text is read once, and the observer then copies every later
                    // value into the view.
                    text = emptyMessage.get()
                    emptyMessage.observe { _, s1 -> text = s1 }
                }.lparams(wrapContent, wrapContent)
            }.lparams(width = wrapContent,
                    height = wrapContent) {
                // As with the retry prompt, the layout is raised 48dp from center. The equal 16dp
                // side margins cancel out horizontally but keep wrapped text at least 16dp from
                // each edge.
                bottomMargin = dip(48)
                horizontalMargin = dip(16)
                gravity = Gravity.CENTER
            }
            // The factory's createProgressBar serves as the view constructor. The spinner gets an
            // indeterminate drawable with strokeWidth 2f, useCenter true, startAngle 0f and
            // reverse false.
            progressBar = ankoView(MaterialProgressBarFactory(
                    2f,
                    true,
                    0f,
                    false
            )::createProgressBar, theme = 0) {
                visibility = View.GONE
            }.lparams(height = ViewGroup.LayoutParams.WRAP_CONTENT, width = ViewGroup.LayoutParams.WRAP_CONTENT) {
                gravity = Gravity.CENTER
            }
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }

    }

    override fun onScrollChanged(scrollY: Int) {
        // Any offset above 0 shows the shadow, and returning to the top hides it. For example,
        // scrollY 0 gives false and scrollY 1 gives true.
        toolbarUI.setShadowVisible(scrollY > 0)
    }

    override fun onTouchReleased() {}

    /**
     * Changes only the spinner. Callers hide the retry and empty layouts themselves if those
     * should not show alongside it.
     */
    fun setProgressVisible(value: Boolean) {
        loading = value
        progressBar.visibility = if (value) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Calling this with true makes the prompt tappable again after the tap handler has hidden it.
     */
    fun setRetryVisible(value: Boolean) {
        retryShown = value
        lytRetry.visibility = if (value) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * The message is stored even when show is false. For example, showEmpty(false, null) hides the
     * layout and also blanks its TextView.
     */
    fun showEmpty(show: Boolean, message: String?) {
        lytEmpty.visibility = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }
        emptyMessage.set(message)
    }

    /**
     * Captures the drawable settings, so createProgressBar can be passed to ankoView as a plain
     * Context-to-view function.
     */
    class MaterialProgressBarFactory(private val strokeWidth: Float,
                                     private val useCenter: Boolean,
                                     private val startAngle: Float,
                                     private val reverse: Boolean) {

        fun createProgressBar(context: Context): MaterialProgressBar {
            val progressBar = MaterialProgressBar(context)
            progressBar.indeterminateDrawable = IndeterminateProgressDrawable(
                    context,
                    strokeWidth,
                    useCenter,
                    startAngle,
                    reverse
            )
            progressBar.useIntrinsicPadding = false
            return progressBar
        }

    }
}
