/*
 * Builds the comment sheet's view tree: a full-screen CoordinatorLayout holding a tap-to-close
 * overlay and the CommentUI view, which moves under a LockableBottomSheetBehavior. The sheet
 * starts hidden and is expanded once the container has been laid out. When it is hidden again,
 * onHidden finishes the host activity. The remaining methods forward comment display, playback
 * timing, voice mode and posting state to CommentUI.
 */
package com.norletor.mahak.view.comment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import audio.AudioRecorder
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.norletor.mahak.module.comment.model.Comment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import internals.ContextHelper
import extensions.onClick
import layout.LayoutFactory
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

@SuppressLint("UnsafeOptInUsageError")
internal class SheetCommentUI(
    context: Context,
    commentCallback: CommentBasicUI.Callback
) : BottomSheetUI(context) {

    private val rootView: View
    private val callback: CommentBasicUI.Callback = commentCallback
    private var behavior: LockableBottomSheetBehavior<View>
    private lateinit var commentUI: CommentUI

    init {
        behavior = LockableBottomSheetBehavior()
        behavior.isHideable = true
        // With collapsing skipped, a downward swipe or a dismissal goes from expanded straight to
        // hidden.
        behavior.skipCollapsed = true
        behavior.isFitToContents = true
        behavior.isDraggable = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        behavior.addBottomSheetCallback(this.SheetCallback())

        val view: View = CoordinatorLayout(ContextHelper.wrapContext(context, 0))
        val container = view as CoordinatorLayout
        // Posting defers expansion until the container is attached and laid out, so the sheet
        // moves from the hidden state set above to expanded instead of appearing already open.
        container.post { expandSheet() }
        // Full-screen overlay behind the sheet; tapping it closes the sheet.
        val overlay: View = LayoutFactory.view(ContextHelper.wrapContext(ContextHelper.contextOf(container), 0))
        // Disabling click sounds keeps the overlay's tap silent.
        overlay.isSoundEffectsEnabled = false
        overlay.onClick {
            onRootClicked(it)
        }
        // The overlay is added before the sheet view, so it lies beneath the sheet and receives
        // only taps outside it.
        ContextHelper.addToParent(container, overlay)
        overlay.layoutParams = CoordinatorLayout.LayoutParams(matchParent, matchParent)
        commentUI = CommentUI(context, callback)

        val commentView = commentUI.getRootView()
        // Wrap-content height together with isFitToContents lets the sheet's height follow the
        // comment view.
        val params = CoordinatorLayout.LayoutParams(matchParent, wrapContent)
        params.behavior = behavior
        container.addView(commentView, params)
        ContextHelper.attachToContext(context, view)
        val root = view as CoordinatorLayout
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        rootView = root
    }

    private fun expandSheet() {
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun onRootClicked(view: View) {
        dismiss()
    }

    override fun getSheetBehavior(): BottomSheetBehavior<*> = behavior

    fun showComment(comment: Comment) {
        commentUI.updateComment(comment)
    }

    fun setComment(comment: Comment) {
        commentUI.setComment(comment)
    }

    override fun getRootView(): View = rootView

    /**
     * If the context is not a FragmentActivity, the cast yields null and nothing is finished.
     */
    override fun onHidden() {
        (context as? FragmentActivity)?.finishAfterTransition()
    }

    fun updatePlayback(duration: Long, position: Long) {
        commentUI.updateTimer(duration, position)
    }

    fun resetComment() {
        commentUI.showVoiceMode()
    }

    fun setRecorder(recorder: AudioRecorder) {
        commentUI.showRecordedVoice(recorder)
    }

    fun setPosting(posting: Boolean) {
        commentUI.setPosting(posting)
    }

}
