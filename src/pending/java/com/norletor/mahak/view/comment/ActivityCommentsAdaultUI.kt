/*
 * Builds the adult comments screen: a CoordinatorLayout holding a scrollable comment list, a
 * centred progress spinner, a CommentAdaultUI panel run as a bottom sheet, and a titled toolbar.
 * Every lateinit field is assigned while the rootView initializer runs during construction, so the
 * contract methods work only once construction has finished. Comment, time-range and callback
 * calls are forwarded to the panel. Visibility calls toggle the panel, the spinner or the toolbar
 * directly.
 */
package com.norletor.mahak.view.comment

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.activity.o_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import colors.resolveColor
import com.norletor.mahak.R
import com.norletor.mahak.model.Comment
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.view.general.ToolbarSimpleUI
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dimens.DpConverter
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import recycler.CommentsActivityContract
import recycler.ScrollableRecycler
import recycler.StrokeItemDecoration
import selection.SelectionCallback
import views.materialProgressBar
import views.observableRecyclerView
import visibility.ViewVisibility

class ActivityCommentsAdaultUI(context: Context,callback: CommentUI.CommentCallback,isUser:Boolean):
    CommentsActivityContract, ActivityCommentsUI(context) {

    lateinit var progressBar: MaterialProgressBar
    override lateinit var recyclerView: ScrollableRecycler
    lateinit var commentUI: CommentAdaultUI
    lateinit var toolbar: ToolbarSimpleUI

    /**
     * Set as the panel's layout behavior, so the panel acts as a bottom sheet inside the
     * CoordinatorLayout.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>


    override fun getView(): View {
        return rootView
    }

    override fun hideComments() {
        commentUI.hideComments()
    }

    /**
     * Returns true when the press was used to collapse an expanded panel or an open rate view, and
     * false so the caller handles it.
     */
    override fun onBackPressed(): Boolean {
        return if (commentUI.isExpanded || commentUI.isRateOpen){
            commentUI.hideComments()
            true
        } else
            false
    }

    /**
     * A zero or negative offset hides the toolbar; any positive one, such as 12, shows it.
     */
    override fun setToolbarScrolled(scrolledY: Int) {
        toolbar.isShown = scrolledY > 0
    }

    override fun onTimeRange(start: Long, end: Long) {
        commentUI.onTimeRange(start, end)
    }

    /**
     * States 0, 1 and 2 force the panel shown or hidden; any state not listed leaves it as it is.
     */
    override fun setCommentsState(state: Int, time: Long?) {
        when(state) {
            0 -> {
                commentUI.rootView.isVisible = true
            }
            1, 2 -> {
                commentUI.rootView.isVisible = false
            }
            // Example: at 5,000,000 ms the clock reads 5,000 s, so a time of 5,060 or 5,000 hides
            // the panel, while 4,999 or null shows it.
            3 -> {
                // hidden while the given time (in seconds) is still ahead
                commentUI.rootView.isVisible =
                        !(time != null && time >= System.currentTimeMillis() / 1000)

            }
        }


    }

    override fun addComment(comment: Comment) {
        commentUI.addComment(comment)
    }

    override fun showComment(comment: Comment) {
        commentUI.showComment(comment)
    }

    override fun showRate(rate: Rate) {
        commentUI.rateUI.setRate(rate)
    }

    override fun setRateVisible(isVisible: Boolean) {
        commentUI.rateUI.setInteractive(false)
    }

    override fun onNoop() {

    }

    override fun refreshComments() {
        commentUI.refreshComments()
    }
    override fun setCallback(callback: SelectionCallback) {
        commentUI.setCallback(callback)
    }

    override fun setProgressVisible(isVisible: Boolean) {
        progressBar.isVisible = isVisible
    }

    /**
     * The panel gets the opposite flag, so showing the empty state hides the comment panel.
     */
    override fun setEmptyVisible(isVisible: Boolean) {
        ViewVisibility.setVisible(commentUI.getView(), !isVisible)
    }






    /**
     * The initializer runs at construction, building the view tree and assigning every lateinit
     * field above.
     */
    private val rootView = context.coordinatorLayout {
        val rootView = this

        val spacing = DpConverter.dp(context, 8)
        val largeSpacing = DpConverter.dp(context, 16)
        val bottomSpace = DpConverter.dp(context, 160)


        bottomSheetBehavior = BottomSheetBehavior<View>().apply {
            J(false)
            I = false
            H = false
            I(true)
            L(3)
        }


        // The 50 dp top margin keeps the list clear of the strip where the toolbar is added later.
        recyclerView = observableRecyclerView {
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator().apply {
                f = 0L
            }
            setHasFixedSize(true)
            setScrollViewCallbacks(this@ActivityCommentsAdaultUI)
            o_2.d0(this, spacing)
            o_2.W(this, bottomSpace)
            // With clipToPadding off, rows keep drawing into the padding while scrolling instead
            // of being cut at its edge.
            isClipToPadding = false
            addItemDecoration(StrokeItemDecoration(context).apply {
                strokeWidth = DpConverter.dpToPxFloat(context, 1.5f)
                padding(spacing, largeSpacing, spacing, spacing)
                strokeColor = resolveColor(R.color.round_stroke_color_normal)
            })
        }
            .lparams(matchParent, matchParent) {
                topMargin = DpConverter.dp(context, 50)
            }

        progressBar = materialProgressBar(0f, true, 0f, false) {
            isVisible = false
        }.lparams(wrapContent, wrapContent) {
            bottomMargin = DpConverter.dp(context, 48)
            gravity = Gravity.CENTER
        }

        // Added to the root after the list and spinner, and kept hidden until setCommentsState
        // shows it.
        commentUI = CommentAdaultUI(context, callback, isUser)
        rootView.addView(commentUI.rootView, CoordinatorLayout.LayoutParams(matchParent, wrapContent).apply {
            behavior = bottomSheetBehavior
        })
        commentUI.rootView.isVisible = false





        // Added as the last child, at the top of the layout where the list's 50 dp margin leaves
        // room; setToolbarScrolled then controls whether it is shown.
        toolbar = ToolbarSimpleUI(context,context.getString(R.string.comment_list_title)).also{
                v->

            rootView.addView(v.layout, ViewGroup.LayoutParams(matchParent, wrapContent))
        }



    }.apply {
        layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
    }



}
