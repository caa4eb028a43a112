/*
 * Builds the child comments screen: a CoordinatorLayout holding the comment list, a centred
 * progress spinner, a CommentChildUI panel laid out as a bottom sheet, and a titled toolbar.
 * Compared with the adult layout, it keeps the default item animator and uses 80 dp of bottom
 * space. The rootView initializer sets all the lateinit fields during construction. Comment calls
 * are then forwarded to the panel, and visibility is toggled on the panel's root view.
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

class ActivityCommentsChildUI(context: Context,callback: CommentUI.CommentCallback):
    CommentsActivityContract, ActivityCommentsUI(context) {

    lateinit var progressBar: MaterialProgressBar
    override lateinit var recyclerView: ScrollableRecycler
    lateinit var commentUI: CommentChildUI
    lateinit var toolbar: ToolbarSimpleUI

    /**
     * Used as the layout behavior of the panel's root, which makes that root a bottom sheet in the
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
     * True means the back press was consumed by collapsing the expanded panel or the open rate
     * view; false hands the press back to the caller.
     */
    override fun onBackPressed(): Boolean {
        return if (commentUI.isExpanded || commentUI.isRateOpen){
            commentUI.hideComments()
            true
        } else
            false
    }

    /**
     * Only a positive scroll offset shows the toolbar; 0 or below hides it.
     */
    override fun setToolbarScrolled(scrolledY: Int) {
        toolbar.isShown = scrolledY > 0
    }

    override fun onTimeRange(start: Long, end: Long) {
        commentUI.onTimeRange(start, end)
    }

    /**
     * Only states 0 to 3 are handled: 0 shows the panel, 1 and 2 hide it, 3 depends on the time,
     * and any other value changes nothing.
     */
    override fun setCommentsState(state: Int, time: Long?) {
        when(state) {
            0 -> {
                commentUI.root.isVisible = true
            }
            1, 2 -> {
                commentUI.root.isVisible = false
            }
            // Worked case: with currentTimeMillis at 9,000,000 the cutoff is 9,000 s, so times of
            // 9,000 and 9,100 keep the panel hidden, while 8,999 or null show it.
            3 -> {
                // hidden while the given time (in seconds) is still ahead
                commentUI.root.isVisible =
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

    }

    override fun setRateVisible(isVisible: Boolean) {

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
     * Visibility is inverted, so the comment panel disappears while the empty state is shown.
     */
    override fun setEmptyVisible(isVisible: Boolean) {
        ViewVisibility.setVisible(commentUI.getView(), !isVisible)
    }



    /**
     * Evaluated during construction; it creates the views and assigns all the lateinit fields,
     * which throw if they are read before that.
     */
    private val rootView = context.coordinatorLayout {
        val rootView = this


        val spacing = DpConverter.dp(context, 8)
        val largeSpacing = DpConverter.dp(context, 16)
        val bottomSpace = DpConverter.dp(context, 80)


        bottomSheetBehavior = BottomSheetBehavior<View>().apply {
            J(false)
            I = false
            H = false
            I(true)
            L(3)
        }


        recyclerView = observableRecyclerView {
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            // setHasFixedSize lets RecyclerView skip a full relayout when the adapter contents
            // change, because the list's own size does not depend on them.
            setHasFixedSize(true)
            setScrollViewCallbacks(this@ActivityCommentsChildUI)
            o_2.d0(this, spacing)
            o_2.W(this, bottomSpace)
            isClipToPadding = false
            // Rows are framed by a 1.5 dp stroke, and paddings of 8, 16, 8 and 8 dp are passed in
            // that order.
            addItemDecoration(StrokeItemDecoration(context).apply {
                strokeWidth = DpConverter.dpToPxFloat(context, 1.5f)
                padding(spacing, largeSpacing, spacing, spacing)
                strokeColor = resolveColor(R.color.round_stroke_color_normal)
            })
        }
            .lparams(matchParent, matchParent) {
                topMargin = DpConverter.dp(context, 50)
            }

        // A 48 dp bottom margin lifts the spinner slightly above the exact centre; it starts
        // hidden.
        progressBar = materialProgressBar(0f, true, 0f, false) {
            isVisible = false
        }.lparams(wrapContent, wrapContent) {
            bottomMargin = DpConverter.dp(context, 48)
            gravity = Gravity.CENTER
        }

        // The panel is created after the list and the spinner, then hidden until setCommentsState
        // shows it.
        commentUI = CommentChildUI(context, callback)
        rootView.addView(commentUI.root, CoordinatorLayout.LayoutParams(matchParent, wrapContent).apply {
            behavior = bottomSheetBehavior
        })
        commentUI.root.isVisible = false





        // Added as the final child, at the top of the layout where the list's 50 dp margin leaves
        // room for it.
        toolbar = ToolbarSimpleUI(context,context.getString(R.string.comment_list_title)).also{
                v->

            rootView.addView(v.layout, ViewGroup.LayoutParams(matchParent, wrapContent))
        }



    }.apply {
        layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
    }



}
