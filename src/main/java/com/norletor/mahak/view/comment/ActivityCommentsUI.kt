/*
 * Builds the comments screen as one CoordinatorLayout holding a recycler list, a centered progress
 * bar, a comment composer attached to a bottom-sheet behavior, and a toolbar. All child views are
 * created once in init; most public methods forward to the CommentUI composer, and the host
 * controls visibility through updateState and setLoading. The list reports its scroll offset back
 * through ScrollCallbacks, which toggles the toolbar. Children are added in the order list,
 * progress bar, composer, toolbar, so the toolbar is drawn above the others.
 */
package com.norletor.mahak.view.comment

import audio.AudioRecorder
import app.config.ResourceIds
import helpers.ColorHelper
import extensions.includeUI
import base.BaseItemView
import recycler.ItemDividerDecoration
import scroll.ObservableRecyclerView
import scroll.ScrollCallbacks
import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ui.ThemeResIds
import layout.DimenUtils
import layout.LayoutParamsHelper
import layout.ViewStyler
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import com.norletor.mahak.module.comment.model.Comment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import internals.ContextHelper
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar

@SuppressLint("UnsafeOptInUsageError")
class ActivityCommentsUI(
    context: Context,
    private val callback: CommentBasicUI.Callback,
): BaseItemView(context), ScrollCallbacks {
    /**
     * Configured in init as non-hideable, draggable and starting expanded, then attached to the
     * composer's layout params so the composer behaves as a bottom sheet.
     */
    private val behavior = BottomSheetBehavior<View>()
    private lateinit var progressBar: MaterialProgressBar
    private lateinit var toolbar: ToolbarSimpleUI
    private lateinit var commentUI: CommentUI

    /**
     * Assigned once in init; the host reaches the list through this property, for example to set
     * its adapter.
     */
    lateinit var recyclerView: ObservableRecyclerView

    override fun getView(): View = view

    /**
     * Assigned at the end of init, after every child has been added; getView returns it.
     */
    private val view: View

    init {
        val margin8 = DimenUtils.dip(context, 8)
        val margin16 = DimenUtils.dip(context, 16)
        val margin160 = DimenUtils.dip(context, 160)
        behavior.run {
            isHideable = false
            isFitToContents = false
            skipCollapsed = false
            isDraggable = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        val view = CoordinatorLayout(ContextHelper.wrapContext(context, 0))

        val list = ObservableRecyclerView(ContextHelper.wrapContext(ContextHelper.contextOf(view), 0))
        list.layoutManager = LinearLayoutManager(context)
        // With addDuration set to 0, inserted rows appear at once instead of fading in; other
        // animations keep their defaults.
        list.itemAnimator = DefaultItemAnimator().apply {
            addDuration = 0
        }
        list.setHasFixedSize(true)
        // Makes onScrollChanged below receive the list's scroll offset.
        list.setScrollViewCallbacks(this@ActivityCommentsUI)
        ViewStyler.setTopPadding(list, margin8)
        // The 160dp bottom padding, with clipToPadding off, lets the last rows scroll up past the
        // composer that overlays the bottom while rows still draw inside the padding.
        ViewStyler.setBottomPadding(list, margin160)
        list.clipToPadding = false
        val dividerDecoration = ItemDividerDecoration(context, 1)
        dividerDecoration.setDividerSize(DimenUtils.dipOf(list.context, 1.5f))
        dividerDecoration.setDividerPadding(margin8, margin16, margin8, margin8)
        dividerDecoration.setDividerColor(ColorHelper.attrColor(list, ThemeResIds.dividerColor))
        list.addItemDecoration(dividerDecoration)
        ContextHelper.addToParent(view, list)
        list.layoutParams = CoordinatorLayout.LayoutParams(
            LayoutParamsHelper.matchParent(),
            LayoutParamsHelper.matchParent()
        ).apply {
            // The 50dp top margin keeps the first rows clear of the toolbar, which is added last
            // and overlays the top.
            topMargin = DimenUtils.dip(view.context, 50)
        }
        recyclerView = list

        val bar = IndeterminateProgressFactory(2f, true, 0f, false)
            .invoke(ContextHelper.wrapContext(ContextHelper.contextOf(view), 0))
        // Starts hidden; only setLoading(true) shows it.
        bar.visibility = View.GONE
        ContextHelper.addToParent(view, bar)
        bar.layoutParams = CoordinatorLayout.LayoutParams(
            LayoutParamsHelper.wrapContent(),
            LayoutParamsHelper.wrapContent()
        ).apply {
            // With center gravity, the 48dp bottom margin nudges the bar up from the exact center.
            bottomMargin = DimenUtils.dip(view.context, 48)
            gravity = Gravity.CENTER
        }
        progressBar = bar

        // The cast below needs the composer's layout params to be CoordinatorLayout.LayoutParams;
        // any other type would throw ClassCastException.
        commentUI = view.includeUI(CommentUI(context, callback))
        (commentUI.view.layoutParams as CoordinatorLayout.LayoutParams).behavior = behavior
        // The composer stays hidden until updateState shows it.
        commentUI.view.visibility = View.GONE

        toolbar = ToolbarSimpleUI(context, context.getString(ResourceIds.commentsTitle))
        view.addView(toolbar.view, ViewGroup.LayoutParams(
            LayoutParamsHelper.matchParent(),
            LayoutParamsHelper.wrapContent()
        ))
        ContextHelper.addToContext(context, view)
        this.view = (view as CoordinatorLayout).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                LayoutParamsHelper.matchParent(),
                LayoutParamsHelper.matchParent()
            )
        }
    }

    fun updateComment(comment: Comment) {
        commentUI.updateComment(comment)
    }

    fun setComment(comment: Comment) {
        commentUI.setComment(comment)
    }

    fun bind() = Unit

    /**
     * An offset of 0 hides the toolbar; any positive offset shows it.
     */
    override fun onScrollChanged(scrollY: Int) {
        toolbar.shown = scrollY > 0
    }

    fun clearComment() {
        commentUI.clearComment()
    }

    /**
     * Returns true when back was consumed by leaving edit or reply mode, and false so the host
     * handles back itself.
     */
    fun handleBackPress(): Boolean {
        if (commentUI.isEditing || commentUI.isReplying) {
            commentUI.clearComment()
            return true
        }
        return false
    }

    fun updateState(
        commentPosition: Int,
        commentedAt: Long?
    ) {
        // Example for case 3: commentedAt 1000 while the clock reads 999 seconds gives GONE, 1001
        // seconds gives VISIBLE, and null gives VISIBLE. Values other than 0 to 3 leave visibility
        // unchanged.
        when (commentPosition) {
            0 -> {
                commentUI.view.visibility = View.VISIBLE
            }
            1, 2 -> {
                commentUI.view.visibility = View.GONE
            }
            3 -> {
                // Hidden while the timestamp (in seconds) has not passed yet
                commentUI.view.visibility =
                    if (commentedAt != null && commentedAt >= System.currentTimeMillis() / 1000) View.GONE else View.VISIBLE
            }
        }

    }

    fun updateTimer(
        d: Long,
        currentPosition: Long
    ) {
        // The composer only displays currentPosition; d is passed along unused there.
        commentUI.updateTimer(d, currentPosition)
    }
    fun showVoiceMode() {
        commentUI.showVoiceMode()
    }

    fun showRecordedVoice(recorder: AudioRecorder) {
        commentUI.showRecordedVoice(recorder)
    }


    fun setLoading(loading: Boolean) {
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun setPosting(posting: Boolean) {
        commentUI.setPosting(posting)
    }

    /**
     * Implements the function type (Context) -> MaterialProgressBar, so an instance can be called
     * like a function, as init does, to build a bar with the stored drawable settings.
     */
    class IndeterminateProgressFactory(
        private val size: Float,
        private val isCircular: Boolean,
        private val animationSpeedMultiplier: Float,
        private val isReverseAnimation: Boolean
    ) : (Context) -> MaterialProgressBar {
        override fun invoke(context: Context): MaterialProgressBar = MaterialProgressBar(context).apply {
            indeterminateDrawable = IndeterminateProgressDrawable(
                context,
                size,
                isCircular,
                animationSpeedMultiplier,
                isReverseAnimation
            )
            // Turns off the bar's intrinsic padding.
            setUseIntrinsicPadding(false)
        }
    }
}
