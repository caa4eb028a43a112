/*
 * Builds a single-painting screen in code with Anko: a recycler list, a spinner, an empty-state
 * message and a toolbar stacked in one frame. Unlike the paintings screen, it reserves the status
 * bar height for the toolbar and the list. It places the empty message at a fixed distance from
 * the top and reports scrolling by toggling the toolbar's shadow. The action lambda is stored and
 * handed to the toolbar, and loading and empty only flip the visibility of their own views.
 * getView returns the frame assembled in init.
 */
package com.norletor.mahak.module.content.ui.view.painting

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseItemView
import app.base.ui.ThemeResIds
import com.norletor.mahak.core.data.model.UserData
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import util.Navigator
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textResource
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import scroll.ObservableRecyclerView
import scroll.ScrollCallbacks
import app.config.ResourceIds

class FragmentPaintingUI(context: Context, action: () -> Unit) : BaseItemView(context),
    ScrollCallbacks {

    /**
     * Same lambda that the toolbar receives in init.
     */
    private val action: () -> Unit

    lateinit var recyclerView: ObservableRecyclerView

    var userData: UserData? = null
        set(value) {
            field = value
            logUser(value)
        }

    /**
     * Only the spinner is toggled here, so if loading and empty are both true, the spinner and the
     * message are visible together.
     */
    var loading: Boolean = false
        set(value) {
            field = value
            progressBar.isVisible = value
        }

    var empty: Boolean = false
        set(value) {
            field = value
            lytEmpty.isVisible = value
        }

    private lateinit var progressBar: MaterialProgressBar
    private lateinit var lytEmpty: ViewGroup
    private lateinit var toolbar: ToolbarPaintingUI
    private val rootView: View


    init {
        this.action = action
        // The 8dp value is used for both the horizontal and the bottom padding of the list.
        val rv1Padding = context.dip(8)
        val statusBarHeight = Navigator.getStatusBarHeight(context)
        // the empty-state text starts below 70% of the screen height
        val infoPageHeightPx = (context.resources.displayMetrics.heightPixels * 0.7f).toInt() + statusBarHeight
        rootView = context.frameLayout {
            backgroundResource = ThemeResIds.background

            recyclerView = ankoView({ ObservableRecyclerView(it) }, 0) {
                layoutManager = LinearLayoutManager(context)
                // Unlike the paintings screen, item changes here animate with the default
                // animator.
                itemAnimator = DefaultItemAnimator()
                setScrollViewCallbacks(this@FragmentPaintingUI)
                clipToPadding = false
                topPadding = dip(4)
                horizontalPadding = rv1Padding
                bottomPadding = rv1Padding
            }.lparams(matchParent, matchParent) {
                // 56dp plus the status bar height puts the first item below the toolbar, which is
                // itself pushed down by statusBarHeight when it is added.
                topMargin = dip(56) + statusBarHeight
            }

            progressBar = ankoView({
                MaterialProgressBar(it).apply {
                    indeterminateDrawable = IndeterminateProgressDrawable(it, 2f, true, 0f, false)
                    useIntrinsicPadding = false
                }
            }, 0) {
                isVisible = false
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
                // Gravity CENTER with a 64dp bottom margin places the spinner 32dp above the
                // middle of the frame.
                bottomMargin = dip(64)
            }

            lytEmpty = verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                isVisible = false
                ankoView({ AppCompatTextView(it) }, 0) {
                    textResource = ResourceIds.emptyText
                }.lparams(wrapContent, wrapContent)
            }.lparams(wrapContent, wrapContent) {
                // Only horizontal centering comes from gravity; the vertical position comes from
                // the top margin below.
                gravity = Gravity.CENTER_HORIZONTAL
                // For example, a 2000px screen with a 60px status bar gives 1400 + 60 = 1460px
                // from the top of the frame.
                topMargin = infoPageHeightPx
            }

            // The toolbar is added after the other children, so it is drawn above the list.
            toolbar = ToolbarPaintingUI(context, action)
            addView(
                toolbar.getView(),
                FrameLayout.LayoutParams(
                    matchParent,
                    wrapContent
                ).apply { topMargin = statusBarHeight }
            )
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    private fun logUser(userData: UserData?) {
    }


    override fun onScrollChanged(scrollY: Int) {
        // The shadow appears as soon as the list has scrolled off its top (any scrollY above 0)
        // and is removed at 0.
        toolbar.setShadowVisible(scrollY > 0)
    }

    fun onDestroyView() {

    }

    override fun getView(): View {
        return rootView
    }
}
