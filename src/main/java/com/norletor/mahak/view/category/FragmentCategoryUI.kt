/*
 * Builds the category list screen as a frame layout, with a scroll-observing RecyclerView, a
 * centered progress indicator that starts hidden, and a ToolbarSimpleUI on top. The screen
 * registers itself as the list's scroll callback, and onScrollChanged shows the toolbar shadow
 * whenever the list has left the top. The list's bottom padding follows the inherited theme value:
 * it is read once at build time, then updated through observe.
 */
package com.norletor.mahak.view.category

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import com.norletor.mahak.view.page.FragmentMainBasicUI
import extensions.includeUI as addUI
import extensions.statusBarHeight as getStatusBarHeight
import res.Colors
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.wrapContent
import app.config.AnimResourceIds
import scroll.ScrollCallbacks
import scroll.ObservableRecyclerView as ScrollRecyclerView

class FragmentCategoryUI(context: Context)
    : FragmentMainBasicUI(context), ScrollCallbacks {

    // ── Views ────────────────────────────────────────────────────────────
    lateinit var toolbar: ToolbarSimpleUI
    lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: MaterialProgressBar

    private val rootView: View
    override fun rootView(): View = rootView

    // ── Init ─────────────────────────────────────────────────────────────
    init {
        // The status bar height is added to the list's top margin, so the first item starts below
        // both the status bar and the toolbar.
        val statusHeight = getStatusBarHeight(context)
        val padding = context.dip(12)
        rootView = context.frameLayout {

            backgroundResource = Colors.screenBackground

            recyclerView = ankoView({ ScrollRecyclerView(it) }, 0) {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = DefaultItemAnimator()
                layoutAnimation = AnimationUtils.loadLayoutAnimation(
                    context,
                    AnimResourceIds.layout_animation_fall_down
                )
                // Registering here depends on this class implementing ScrollCallbacks;
                // onScrollChanged is the method that reacts.
                setScrollViewCallbacks(this@FragmentCategoryUI)
                setHasFixedSize(true)
                this.padding = padding
                // For example, if theme.get() gives 48 and 12dp is 36px, the bottom padding starts
                // at 84px.
                bottomPadding = theme.get() + padding
                // Keep the list above the bottom inset whenever it changes
                theme.observe { _, inset -> bottomPadding = inset + padding }
                // With clipping off, items scroll through the padded area instead of being cut off
                // at the padding edge.
                clipToPadding = false
            }.lparams(matchParent, matchParent) {
                topMargin = dip(50) + statusHeight
            }

            // Built inline with the same drawable settings as AuthProgressBarFactory: a 2f stroke,
            // rounded ends, no inset and no background.
            progressBar = ankoView({ ctx: Context ->
                MaterialProgressBar(ctx).apply {
                    indeterminateDrawable = IndeterminateProgressDrawable(ctx, 2f, true, 0f, false)
                    setUseIntrinsicPadding(false)
                }
            }, 0) { visibility = View.GONE }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
            }

            // Added last, so the FrameLayout draws the toolbar over the list and the spinner.
            toolbar = addUI(ToolbarSimpleUI(context))
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    override fun onScrollChanged(scrollY: Int) {
        // Only a scrollY of exactly 0 hides the shadow; any positive offset shows it.
        toolbar.setShadowVisible(scrollY > 0)
    }

    /**
     * No-op, because only the scroll offset matters to this screen.
     */
    override fun onDownMotionEvent() {}
}
