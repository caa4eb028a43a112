/*
 * Shows the comment list as a bottom sheet over a dimmed, full-screen coordinator container. The
 * constructor builds the container, adds a tappable background that calls hideSheet, then adds the
 * root view of a CommentChildUI as a child driven by sheetBehavior. The comment methods forward to
 * that CommentChildUI, so its state, paging, refreshes and new comments live there.
 */
package com.norletor.mahak.view.comment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import base.CoordinatorContainer
import com.norletor.mahak.model.Comment
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.google.android.material.bottomsheet.BottomSheetBehavior
import listeners.click
import no.b_2
import oo.a_2
import state.CommentState
import views.setEnabledState

class SheetCommentChildUI(
    context: Context,
    commentCallback: CommentUI.CommentCallback
) : SheetCommentUI(context) {
    override val view: View
    override val behavior: BottomSheetBehavior<*>
        get() = sheetBehavior

    /**
     * One behavior instance is shared: it is attached to the comment child's layout params below
     * and returned through the behavior property.
     */
    var sheetBehavior: LockableBottomSheetBehavior<View> =
        LockableBottomSheetBehavior<View>().apply {
            J(true)
            I = false
            H = false
            I(true)
            L(BottomSheetBehavior.STATE_HIDDEN)
            z(BottomSheetUI.SheetCallback())
        }

    override fun showComment(comment: Comment) {
        commentUI.showComment(comment)
    }

    override fun setPageRange(from: Long, count: Long) {
        commentUI.setPageRange(from, count)
    }

    override fun refresh() {
        commentUI.refresh()
    }

    override fun setState(state: CommentState) {
        commentUI.state = state
    }

    /**
     * Locking only toggles the enabled state of the comment view, inverted: locked = true passes
     * false.
     */
    override fun setLocked(locked: Boolean) {
        this.commentUI.view.setEnabledState(!locked)
    }

    override fun addComment(comment: Comment) {
        commentUI.addComment(comment)
    }

    /**
     * Assigned inside the init block, so it is set before any forwarding method can be called on a
     * constructed instance.
     */
    lateinit var commentUI: CommentChildUI

    init {
        val container =
            CoordinatorContainer(a_2.d(context, 0)).apply {
                // Posting defers this until the constructor has finished and the comment child
                // below has been added with sheetBehavior attached.
                post {
                    sheetBehavior.L(BottomSheetBehavior.STATE_EXPANDED)
                }
                // Dimmed background that closes the sheet when tapped
                val background = b_2.a_6(a_2.d(a_2.c(this), 0)).apply {
                    // Taps on the background make no click sound.
                    isSoundEffectsEnabled = false
                }
                background.click {
                    hideSheet()
                }
                a_2.b(this, background)
                CoordinatorContainer.setupChild(background)

                commentUI = CommentChildUI(context, commentCallback)
                addView(
                    commentUI.rootView,
                    CoordinatorLayout.LayoutParams(-1, -2).apply {
                        behavior = sheetBehavior
                    }
                )
            }
        a_2.a(context, container)
        // -1, -1 makes the container fill its parent in both directions.
        container.layoutParams = ViewGroup.MarginLayoutParams(-1, -1)
        this.view = container
    }
}
