/*
 * Builds a screen that lists works of one type, either as a scrolling grid or as a horizontal
 * pager depending on the view type, with a spinner, an empty-state message and a custom toolbar
 * stacked in one frame. The whole view tree is built while the class is constructed, and that is
 * where the lateinit progress bar, empty layout and toolbar get assigned. After construction,
 * setLoading and setEmpty only toggle visibility. In grid mode the list reports its scroll offset
 * back here, and the toolbar shadow follows it.
 */
package com.norletor.mahak.module.campaign.ui.view.works

import base.BaseItemView

import app.campaign3.WorkListAdapter
import app.campaign3.WorkSetListener

import app.base.ui.RetryableLoadingItem
import app.base.ui.ThemeResIds

import uikit.addComponent

import app.config.ResourceIds

import app.campaign.model.Work

import scroll.ObservableRecyclerView as ScrollAwareRecyclerView
import scroll.ScrollCallbacks

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2

import com.norletor.mahak.core.data.model.UserData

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

class ActivityWorksUI(
    context: Context,
    private val adapterWork: WorkListAdapter,
    private val workType: Int,
    private val viewType: Int,
    private val callback: WorkSetListener
) : BaseItemView(context), ScrollCallbacks {


    var userData: UserData? = null
        set(value) {
            field = value
            updateUserData(value)
        }

    private var loading: Boolean = false
    private var empty: Boolean = false

    private lateinit var progressBar: MaterialProgressBar
    private lateinit var lytEmpty: ViewGroup
    private lateinit var toolbar: ToolbarWorksUI

    private fun updateUserData(it: UserData?) {
    }

    fun onBindComplete() {
    }

    /**
     * Turning loading on also hides the empty message, so the two never show together. Turning it
     * off leaves the empty message hidden, so callers must call setEmpty to show it again.
     */
    fun setLoading(property: Boolean) {
        loading = property
        if (property)
            lytEmpty.visibility = View.GONE
        progressBar.visibility = if (property) View.VISIBLE else View.GONE
    }

    /**
     * Changes only the empty layout and leaves the spinner as it is.
     */
    fun setEmpty(property: Boolean) {
        empty = property
        lytEmpty.visibility = if (property) View.VISIBLE else View.GONE
    }


    private val contentView: View = context.frameLayout {
        backgroundColorResource = ThemeResIds.screenBackground

        // If viewType matches neither the SMALL nor the BIG code, no list is added, and only the
        // spinner, empty message and toolbar appear.
        if (viewType == Work.Size2.SMALL.code) {
            // The 80dp top margin keeps the list below the toolbar band, since the toolbar is
            // added last and draws on top.
            ankoView({ ScrollAwareRecyclerView(it) }, theme = 0) {
                // Column count comes from workType: 0 or 4 give 3 columns, and any other value,
                // for example 2, gives 2 columns.
                layoutManager = androidx.recyclerview.widget.GridLayoutManager(
                    context,
                    if (workType == 0 || workType == 4) 3 else 2
                )
                // A zero change duration makes item updates swap in place without a cross-fade.
                itemAnimator = DefaultItemAnimator().apply {
                    changeDuration = 0L
                }
                setScrollViewCallbacks(this@ActivityWorksUI)
                // With clipping off, the 4dp padding stays around the content, but items still
                // scroll through the padded edge.
                clipToPadding = false
                val paddingVal = dip(4)
                setPadding(paddingVal, paddingVal, paddingVal, paddingVal)
                // The footer's retry action calls back into the same adapter, so a failed page
                // load can be retried from the list's end.
                adapter = adapterWork.withLoadStateFooter(RetryableLoadingItem {
                    this@ActivityWorksUI.adapterWork.retry()
                })

            }.lparams(matchParent, matchParent) { topMargin = dip(80) }
        }
        if (viewType == Work.Size2.BIG.code) {
            // The pager does not report scroll offsets, so in this mode the toolbar shadow never
            // changes.
            ankoView({ ViewPager2(it) }, theme = 0) {
                adapter = adapterWork
            }.lparams(matchParent, matchParent) { topMargin = dip(80) }

        }
        // The spinner and the empty layout share the same centered spot, raised by a 64dp bottom
        // margin.
        progressBar = ankoView(
            MaterialProgressBarFactory(
                strokeWidth = 2F,
                isClockwise = true,
                radius = 0F,
                isRounded = false
            ),
            theme = 0
        ) {
            visibility = View.GONE
        }.lparams(wrapContent, wrapContent) {
            gravity = Gravity.CENTER
            bottomMargin = dip(64)
        }


        lytEmpty = verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            visibility = View.GONE

            ankoView({ AppCompatTextView(it) }, theme = 0) {
                textResource = ResourceIds.worksEmpty
                textColorResource = ThemeResIds.emptyStateText
            }.lparams(wrapContent, wrapContent)
        }.lparams(wrapContent, wrapContent) {
            gravity = Gravity.CENTER
            bottomMargin = dip(64)
        }

        // custom toolbar
        val title = when (workType) {
            // Work types 1 to 4 get their own titles, and any other value, including 0, falls back
            // to the general works title.
            1 -> context.getString(ResourceIds.titleWorkType1)
            2 -> context.getString(ResourceIds.titleWorkType2)
            3 -> context.getString(ResourceIds.titleWorkType3)
            4 -> context.getString(ResourceIds.titleWorkType4)
            else -> context.getString(ResourceIds.titleWorks)
        }

        // As the last child of the frame, the toolbar draws above the list, spinner and empty
        // message.
        toolbar = addComponent(ToolbarWorksUI(context, title, callback))
        if (viewType == Work.Size2.BIG.code) {

        }

    }.apply {
        layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
    }
    override fun contentView(): View = contentView


    /**
     * Any offset past the top shows the shadow: 0 hides it, and 1 or more shows it.
     */
    override fun onScrollChanged(scrollY: Int) {
        toolbar.setShadowVisible(scrollY > 0)
    }


    /**
     * Creates a [MaterialProgressBar] drawn with an [IndeterminateProgressDrawable] built from these values.
     */
    class MaterialProgressBarFactory(
        private val strokeWidth: Float,
        private val isClockwise: Boolean,
        private val radius: Float,
        private val isRounded: Boolean
    ) : (Context) -> MaterialProgressBar {
        /**
         * Implementing the function type lets an instance be passed directly to ankoView as the
         * view factory.
         */
        override fun invoke(it: Context): MaterialProgressBar {
            return MaterialProgressBar(it).apply {
                indeterminateDrawable = IndeterminateProgressDrawable(
                    it,
                    strokeWidth,
                    isClockwise,
                    radius,
                    isRounded
                )
                useIntrinsicPadding = false
            }
        }
    }
}
