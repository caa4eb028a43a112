/*
 * Builds the billing screen in code as a FrameLayout that stacks, in order, the scrolling bill
 * list, a progress bar, an empty-state message and the toolbar, so later children draw over
 * earlier ones. The list, toolbar, progress bar and empty layout are stored in lateinit fields
 * while the builder runs in init. The activity then reads those fields to attach its adapter and
 * toggle visibility. This class also listens to the list's scrolling and raises the toolbar's
 * elevation once the content has scrolled away from the top.
 */
package com.norletor.mahak.view.payment.billing

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bj.DividerDecoration
import bj.ScrollViewCallbacks
import drawable.roundDrawable
import com.norletor.mahak.R
import com.norletor.mahak.view.general.ToolbarSimpleUI
import dj.include
import scroll.ObservableRecyclerView
import e6.materialProgressBar
import base.MembersView
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ActivityBillingUI(context: Context) : MembersView(context),
    ScrollViewCallbacks {


    val root: FrameLayout

    lateinit var listView: RecyclerView
    lateinit var toolbar: ToolbarSimpleUI
    lateinit var progressBar: MaterialProgressBar
    lateinit var lytEmpty: LinearLayout


    override fun onScrollStopped() {
    }


    init {
        val layout = context.frameLayout {


            ankoView({ ObservableRecyclerView(it) }, theme = 0) {


                listView = this

                layoutManager = LinearLayoutManager(context)

                setScrollViewCallbacks(this@ActivityBillingUI)
                topPadding = dip(8)
                bottomPadding = dip(8)
                // With clipToPadding off, rows scroll through the 8dp top and bottom padding
                // instead of being cut off at its edge.
                clipToPadding = false


                addItemDecoration(DividerDecoration(context).apply {
                    // Each divider is a 1dp drawable inset 24dp from the left and right sides.
                    setInsets(dip(24), 0, dip(24), 0)
                    drawable = roundDrawable {
                        solidColorResource = R.color.divider3
                        size = dip(1)
                    }
                })

            }.lparams(matchParent, matchParent) {
                // Leaves the top 56dp of the frame free for the toolbar, which is added last and
                // drawn above the list.
                topMargin = dip(56)
            }




            materialProgressBar {
                isVisible = false

                progressBar = this

            }.lparams {
                gravity = Gravity.CENTER
                // The progress bar and the empty layout use the same centered gravity and the same
                // 64dp bottom margin, so they overlap in the same place.
                bottomMargin = dip(64)
            }



            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                visibility = View.GONE

                lytEmpty = this

                textView(R.string.wallet_billing_empty_message) {
                    textColorResource = R.color.blueGray4
                }.lparams(wrapContent, wrapContent)



            }.lparams {
                gravity = Gravity.CENTER
                bottomMargin = dip(64)
            }


            toolbar = ToolbarSimpleUI(context, context.getString(R.string.wallet_billing_title)).also {
                include(it)
            }

        }

        layout.layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        root = layout
    }

    override fun getView(): View = root


    override fun onScrollChanged(scrollY: Int) {
        // Any scrollY above 0 turns elevation on, so a value of 1 passes true and scrolling back
        // to 0 passes false.
        toolbar.showWithElevation(scrollY > 0)
    }
}
