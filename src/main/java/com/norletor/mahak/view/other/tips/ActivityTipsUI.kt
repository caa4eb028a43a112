/*
 * Lays out the tips list screen in a FrameLayout with four stacked layers. A scroll-observing
 * RecyclerView sits 56dp below the top, a hidden progress spinner is centered, and a toolbar is
 * titled from R.string.tips. Last comes an empty full-size container with id fragment_container,
 * drawn above the others because it was added last. The class is its own scroll callback and shows
 * the toolbar once the list leaves its top. setProgressVisible toggles the spinner, which
 * ProgressBarFactory builds with a configured indeterminate drawable.
 */
package com.norletor.mahak.view.other.tips

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseItemView
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip as dp
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent as MATCH_PARENT
import org.jetbrains.anko.wrapContent as WRAP_CONTENT
import scroll.ObservableRecyclerView
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import scroll.ScrollCallbacks as ScrollListener
import com.norletor.mahak.R
import app.base.ui.ThemeResIds
import uikit.addComponent as addView

class ActivityTipsUI(context: Context) : BaseItemView(context), ScrollListener {

    private val rootView: View

    lateinit var recyclerView: RecyclerView

    private var progressShown = false

    private lateinit var progressBar: MaterialProgressBar
    private lateinit var toolbar: ToolbarSimpleUI

    init {

        rootView = context.frameLayout {

            backgroundColorResource = ThemeResIds.colorBackground

            recyclerView = ankoView({ ObservableRecyclerView(it) }, 0) {

                layoutManager = LinearLayoutManager(context)
                itemAnimator = DefaultItemAnimator()
                // Stops RecyclerView from restoring focus to an item after each layout pass.
                setPreserveFocusAfterLayout(false)
                setScrollViewCallbacks(this@ActivityTipsUI)

            }.lparams(MATCH_PARENT, MATCH_PARENT) {
                // A 56dp top margin keeps the first rows clear of the toolbar area.
                topMargin = context.dp(56)
            }

            // The spinner is created outside the Anko builders, so it is added with addView before
            // lparams applies its centered layout.
            progressBar = ProgressBarFactory(2F, true, 0F, false)
                .createProgressBar(context).apply {
                    visibility = View.GONE
                }
                .also { addView(it) }
                .lparams(WRAP_CONTENT, WRAP_CONTENT) {
                    gravity = Gravity.CENTER
                    // In a FrameLayout with centered gravity, a 32dp bottom margin lifts the
                    // spinner 32dp above the true center.
                    bottomMargin = context.dp(32)
                }

            toolbar = addView(ToolbarSimpleUI(context, context.getString(R.string.tips)))

            frameLayout {

                id = R.id.fragment_container

            }.lparams(MATCH_PARENT, MATCH_PARENT)

        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, MATCH_PARENT)
        }
    }

    override fun getRoot(): View {
        return rootView
    }

    override fun onScrollChanged(scrollY: Int) {

        // shown is true whenever the list is scrolled past its top and false at scrollY 0.
        toolbar.shown = scrollY > 0

    }

    /**
     * Nothing needs to happen when scrolling stops.
     */
    override fun onScrollStopped() = Unit

    /**
     * This is the only way the spinner's visibility changes after creation.
     */
    fun setProgressVisible(value: Boolean) {
        this.progressShown = value
        this.progressBar.visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * Holds the drawable settings so that every spinner built by this factory is configured the
     * same way.
     */
    class ProgressBarFactory(
        private val strokeWidth: Float,
        private val fillEnabled: Boolean,
        private val speed: Float,
        private val reversed: Boolean
    ) {

        fun createProgressBar(context: Context): MaterialProgressBar {

            val progressBar = MaterialProgressBar(context)

            progressBar.setIndeterminateDrawable(
                IndeterminateProgressDrawable(
                    context, strokeWidth, fillEnabled,
                    speed, reversed
                )
            )

            progressBar.setUseIntrinsicPadding(false)

            return progressBar
        }
    }
}
