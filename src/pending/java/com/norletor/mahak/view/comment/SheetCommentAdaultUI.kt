/*
 * Hosts a CommentAdaultUI as a bottom sheet inside a CoordinatorLayout and forwards the sheet's
 * comment and playback events to it. The container holds a full-size view behind the comment panel
 * that closes the sheet on tap. The panel's layout params carry the behavior field, so the object
 * getBottomSheetBehavior returns is the one that drives the panel. Every override does nothing but
 * delegate to commentUI.
 */
package com.norletor.mahak.view.comment

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.norletor.mahak.model.Comment
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.google.android.material.bottomsheet.BottomSheetBehavior

import org.jetbrains.anko.ankoView
import org.jetbrains.anko.design._CoordinatorLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

import playback.PlayerState

import extensions.onClick

import viewprops.show

class SheetCommentAdaultUI(
    context: Context,
    commentCallback: CommentUI.CommentCallback
) :
    SheetCommentUI(context) {
    override fun getRoot(): View {
        return container
    }

    /**
     * Configured once at construction; this same instance is attached to the comment panel below
     * and returned by getBottomSheetBehavior.
     */
    var behavior: LockableBottomSheetBehavior<View> = LockableBottomSheetBehavior<View>().apply {
        J(true)
        I = false
        H = false
        I(true)
        L(5)
        z(BottomSheetUI.SheetCallback())
    }

    lateinit var commentUI: CommentAdaultUI

    val container: _CoordinatorLayout = context.ankoView({ _CoordinatorLayout(it) }, theme = 0) {

        post {
        }

        // tapping outside the comment panel closes the sheet
        view {
            // Outside taps close the sheet without playing a click sound.
            isSoundEffectsEnabled = false
            onClick { hideSheet() }
        }.lparams(matchParent, matchParent)


        // The true argument is passed to CommentAdaultUI's constructor along with the callback.
        commentUI = CommentAdaultUI(context, commentCallback, true)


        // Added after the tap-catching view, so the panel sits above it and gets touches within
        // its own bounds first.
        addView(
            commentUI.rootLayout,
            CoordinatorLayout.LayoutParams(matchParent, wrapContent).apply {
                // Qualified with this@, because inside apply a bare behavior would refer to the
                // layout params' own property.
                behavior = this@SheetCommentAdaultUI.behavior
            }
        )
    }.apply {
        layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
    }

    override fun showComment(comment: Comment) {
        // Hands the comment to the embedded panel to add.
        commentUI.addComment(comment)
    }

    override fun updateProgress(currentPositionMs: Long, totalDuration: Long) {
        // Forwards the position and total duration to the panel.
        commentUI.setPlaybackProgress(currentPositionMs, totalDuration)
    }

    override fun onPlaybackStopped() {
        commentUI.resetPlayback()
    }

    override fun onPlayerState(playerState: PlayerState?) {
        commentUI.setPlayerState(playerState)
    }

    override fun setCommentHidden(isHidden: Boolean) {
        commentUI.getRoot().show(!isHidden)
    }

    override fun showReplies(comment: Comment) {
        commentUI.replyTo(comment)
    }

    override fun getBottomSheetBehavior(): BottomSheetBehavior<*> {
        return behavior
    }
}
