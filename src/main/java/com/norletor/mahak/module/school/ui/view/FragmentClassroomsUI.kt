/*
 * Shows a vertical list of classrooms over a tinted, tiled pattern, with a toolbar overlaid under
 * the status bar and a centered empty-state text. The list's scroll callback switches the toolbar
 * shadow on and off. The toolbar's callback reports a height, which animates the list's top margin
 * so the list starts below the status bar plus the toolbar. The empty property switches the
 * empty-state text.
 */
package com.norletor.mahak.module.school.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import core.R as CoreR
import designsystem.R
import extensions.colorCompat
import extensions.includeUI
import extensions.statusBarHeight
import app.widget.TiledBackgroundDrawable
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import scroll.ObservableRecyclerView
import scroll.ScrollCallbacks
import base.BaseItemView
import kotlin.math.min

class FragmentClassroomsUI(context: Context) : BaseItemView(context) {

    lateinit var recyclerView: ObservableRecyclerView
    lateinit var toolbar: ToolbarSchoolUI
    private lateinit var lytEmpty: View

    private var topOffset: Float

    private val root: View

    init {
        val margin = context.dip(8)
        val statusbarHeight = statusBarHeight(context)
        topOffset = (context.dip(62f) + statusbarHeight).toFloat()

        root = context.frameLayout {
            // Tiled pattern background tinted with the theme colors.
            val pattern = ContextCompat.getDrawable(context, R.drawable.background_pattern)
                ?.mutate()
                ?.apply { setTint(colorCompat(R.color.pattern_tint)) }
            // The pattern is mutated before tinting so the tint stays on this copy, and the
            // resource must resolve to a BitmapDrawable or the cast throws.
            background = TiledBackgroundDrawable(pattern as BitmapDrawable, colorCompat(R.color.pattern_background))

            recyclerView = ankoView(::ObservableRecyclerView, theme = 0) {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = DefaultItemAnimator()

                topPadding = margin
                // Padding is at most 32dp, and less on narrow screens. For example, at density 2 a
                // 340dp-wide screen gives 680 - 656 = 24px. Below 328dp of width the padding is
                // 0.
                horizontalPadding = min(
                    dip(32),
                    context.resources.displayMetrics.widthPixels - dip(328)
                ).coerceAtLeast(0)
                bottomPadding = margin

                // With clipping to padding off, items scroll through the padded area instead of
                // being cut off at the padding edge.
                clipToPadding = false

                setScrollViewCallbacks(object : ScrollCallbacks {
                    override fun onScrollChanged(scrolled: Int) {
                        // The shadow shows once the reported scroll value exceeds 1; at 0 or 1 it
                        // is hidden.
                        toolbar.setShadowVisible(scrolled > 1)
                    }

                    override fun onTouchReleased() {
                    }

                })

            }.lparams(matchParent, matchParent)

            // The toolbar is added after the list, so it draws over it. Its top margin keeps it
            // under the status bar, and the int it reports is passed to animateTopMargin as its
            // height.
            toolbar = includeUI(ToolbarSchoolUI(context) {
                animateTopMargin(statusbarHeight, it)
            }) {
                topMargin = statusbarHeight
            }

            // Added last, the empty-state layout draws above both the list and the toolbar.
            lytEmpty = verticalLayout {
                gravity = Gravity.CENTER
                visibility = View.GONE
                ankoView(::AppCompatTextView, theme = 0) {
                    textColorResource = R.color.empty_text
                    textResource = CoreR.string.classrooms_empty
                }.lparams(wrapContent, wrapContent)
            }.lparams(
                wrapContent,
                wrapContent
            ) {
                gravity = Gravity.CENTER
                bottomMargin = dip(48)
            }
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    // Moves the list's top edge below the status bar and the toolbar.
    private fun animateTopMargin(statusSize: Int, height: Int) {
        val layoutParams = recyclerView.layoutParams as ViewGroup.MarginLayoutParams
        val start = layoutParams.topMargin
        // For example, with a 24 px status bar, a reported height of 112 px and a current margin
        // of 0, the margin animates from 0 to 136 px over 180 ms.
        val end = statusSize + height
        ValueAnimator.ofInt(start, end).apply {
            addUpdateListener { animator ->
                layoutParams.topMargin = animator.animatedValue as Int
                // The params object is assigned back to the list on each frame so the view lays
                // out again with the new margin.
                recyclerView.layoutParams = layoutParams
            }
            duration = 180
        }.start()
    }

    override fun getRootView(): View {
        return root
    }

    /**
     * Setting empty only shows or hides the empty-state layout, which is assigned in init before
     * any caller can reach this setter.
     */
    var empty = false
    set(value) {
        field = value
        lytEmpty.visibility = if (value) View.VISIBLE else View.GONE
    }

}
