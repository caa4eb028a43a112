/*
 * Builds the campaign list screen as one frame: a scroll-observing RecyclerView below a simple
 * toolbar, plus a centred progress bar and empty-state text that both start hidden. The toolbar is
 * added last so it draws above the list. Scroll callbacks from the list show the toolbar's shadow
 * once the list leaves the top. The owning activity reads recyclerView to attach its adapter, and
 * it calls setLoading and setEmptyVisible from the paging load states.
 */
package com.norletor.mahak.module.campaign.ui.view.campaigns

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.ResourceIds
import app.base.ui.StringResourceIds
import base.BaseItemView
import scroll.ObservableRecyclerView
import scroll.ScrollCallbacks as ObservableScrollViewCallbacks
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ActivityCampaignsUI(
    context: Context,
) : BaseItemView(context), ObservableScrollViewCallbacks {
    /**
     * Public so the activity can set its adapter; assigned in init.
     */
    lateinit var recyclerView: RecyclerView

    private val root: View
    private lateinit var toolbar: ToolbarSimpleUI
    private var loading = false
    private var empty = false
    private lateinit var progressBar: MaterialProgressBar
    private lateinit var lytEmpty: ViewGroup

    init {
        root = context.frameLayout {
            backgroundColorResource = ResourceIds.background

            recyclerView = ankoView({ ObservableRecyclerView(it) }, 0) {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = DefaultItemAnimator()
                // Stops the list from pulling focus back to a child after each layout pass.
                setPreserveFocusAfterLayout(false)
                setScrollViewCallbacks(this@ActivityCampaignsUI)
            }.lparams(matchParent, matchParent) {
                // Leaves room for the toolbar, which overlays the top of the frame.
                topMargin = dip(56)
            }

            progressBar = ankoView({
                MaterialProgressBar(it).apply {
                    indeterminateDrawable = IndeterminateProgressDrawable(it, 2f, true, 0f, false)
                    setUseIntrinsicPadding(false)
                }
            }, 0) {
                visibility = View.GONE
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
                // With CENTER gravity in a frame, the bottom margin moves the child up by its full
                // amount, so the spinner sits 64dp above the true centre.
                bottomMargin = dip(64)
            }

            lytEmpty = verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                visibility = View.GONE

                ankoView({ AppCompatTextView(it) }, 0) {
                    textResource = StringResourceIds.emptyCampaigns
                    textColorResource = ResourceIds.textSecondary
                }.lparams(wrapContent, wrapContent)
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
                bottomMargin = dip(64)
            }

            toolbar = ToolbarSimpleUI(context, context.getString(StringResourceIds.campaigns)).also {
                addView(
                    it.getRootView(),
                    ViewGroup.LayoutParams(matchParent, wrapContent)
                )
            }
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    override fun getRootView(): View {
        return root
    }

    /**
     * The shadow shows for any offset above 0; at 0, the top of the list, it is hidden.
     */
    override fun onScrollChanged(scrollY: Int) {
        toolbar.setShadowVisible(scrollY > 0)
    }

    /**
     * Touch-down events need no handling here.
     */
    override fun onDownMotionEvent() {}

    fun setEmptyVisible(value: Boolean) {
        empty = value
        lytEmpty.visibility = when {
            value -> View.VISIBLE
            else -> View.GONE
        }
    }

    /**
     * Turning loading on also hides the empty text. Turning it off leaves the empty text as it
     * was, so the caller must set that state afterwards.
     */
    fun setLoading(value: Boolean) {
        loading = value
        if (loading)
            lytEmpty.visibility = View.GONE
        progressBar.visibility = when {
            loading -> View.VISIBLE
            else -> View.GONE
        }
    }
}
