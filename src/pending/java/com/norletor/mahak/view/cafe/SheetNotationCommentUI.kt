/*
 * Builds a full-screen bottom sheet that lists comments. The sheet is a rounded panel holding a
 * header with a back button, a divided RecyclerView, a hidden progress bar and a hidden empty-list
 * message, and a NotationCommentUI is pinned to the bottom of the same coordinator. The sheet
 * starts hidden and rises through a posted showSheet call once the view tree exists. The back
 * button calls hideSheet, and onHidden closes the host activity, so the sheet lives as long as the
 * screen. onTopChanged swaps the panel between rounded and flat backgrounds and recolors the
 * status bar, and setCommentVisible toggles the bottom comment UI.
 */
package com.norletor.mahak.view.cafe

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.norletor.mahak.R
import com.norletor.mahak.view.comment.CommentUI
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.google.android.material.bottomsheet.BottomSheetBehavior
import common.AppRecyclerView
import common.ProgressBarFactory
import common.SheetCoordinatorLayout
import org.jetbrains.anko.dip
import dimens.dpToPx
import extensions.setGone
import drawable.roundDrawable
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import recycler.BaseRecyclerView
import recycler.DividerDecoration
import utils.closeActivity
import utils.getColorCompat
import extensions.statusBarHeight
import viewdsl.customView
import viewdsl.frameLayout
import viewdsl.linearLayout
import viewdsl.textView
import viewdsl.verticalLayout
import viewprops.backgroundColor
import viewprops.bottomPadding
import viewprops.horizontalPadding
import viewprops.textResource
import viewprops.topPadding

class SheetNotationCommentUI(g: Context, commentCallback: CommentUI.CommentCallback) : BottomSheetUI(g) {

    /**
     * One color serves the rounded drawable, the flat top-state background and the status bar in
     * onTopChanged, so both states match.
     */
    val backgroundColor = g.getColorCompat(R.color.background)
    /**
     * Built once and reused, because onTopChanged puts this same drawable back each time the sheet
     * leaves the top.
     */
    val roundBackground = g.roundDrawable {
        color = backgroundColor
        cornerRadius = g.dip(24f)
    }

    /**
     * Assigned first in init, before the layout that binds it to the panel; the behavior getter
     * reads it, so behavior must not be read before init finishes.
     */
    lateinit var sheetBehavior: LockableBottomSheetBehavior<View>

    override val behavior: BottomSheetBehavior<*> get() = sheetBehavior

    lateinit var commentList: BaseRecyclerView
    lateinit var progressBar: MaterialProgressBar
    lateinit var contentLayout: FrameLayout
    lateinit var commentUI: NotationCommentUI

    override val rootView: View

    init {

        val padding = g.dip(8)
        val padding2 = g.dip(16)

        val statusBarHeight = g.statusBarHeight
        // This value only places the empty-list message, while the behavior's own peek height is
        // the fixed 360dp set below. For example, a 24px status bar on a 2000px-tall screen gives
        // 24 + 1400 = 1424px.
        val peekHeight = statusBarHeight + (g.resources.displayMetrics.heightPixels * 0.7f).toInt()

        // create bottom sheet behavior
        sheetBehavior = LockableBottomSheetBehavior<View>().apply {
            // The `this.` qualifier is needed because the local peekHeight above would otherwise
            // shadow the behavior's property.
            this.peekHeight = g.dip(360)
            isHideable = true
            // Starting hidden means nothing shows until showSheet runs, and isHideable lets the
            // sheet return to STATE_HIDDEN later.
            state = BottomSheetBehavior.STATE_HIDDEN
            addBottomSheetCallback(BottomSheetUI.SheetCallback())
        }

        rootView = g.customView(::SheetCoordinatorLayout, 0) {

            // Posted so showSheet runs after this builder returns and the root is attached, not
            // while the view tree is still half built.
            post { showSheet() }

            contentLayout = frameLayout {

                background = roundBackground

                verticalLayout {

                    linearLayout {

                        gravity = Gravity.CENTER_VERTICAL
                        horizontalPadding = padding

                        customView({
                            ImageView(it, null, R.style.ButtonTheme_Gray).apply {
                                setImageResource(R.drawable.ic_vector_back)
                            }
                        }, R.style.ButtonTheme_Gray) {
                            setPadding(padding, padding, padding, padding)
                            // Going back hides the sheet through the behavior rather than
                            // finishing directly; the activity closes only in onHidden.
                            setOnClickListener { hideSheet() }
                        }.lparams(WRAP_CONTENT, WRAP_CONTENT) {
                            marginEnd = padding2
                        }

                        textView {
                            textSize = 20f
                            textResource = R.string.cafe_book_comment_list_title
                        }.lparams(WRAP_CONTENT, WRAP_CONTENT)

                    }.lparams(MATCH_PARENT, context.dip(52))

                    commentList = customView(::AppRecyclerView, 0) {
                        layoutManager = LinearLayoutManager(context)
                        // A zero change duration makes updated rows swap in place instead of
                        // cross-fading.
                        itemAnimator = DefaultItemAnimator().apply { changeDuration = 0 }
                        // With clipping off, rows scroll through the 4dp top and 64dp bottom
                        // padding, so the padding only adds space before the first row and after
                        // the last one.
                        clipToPadding = false
                        topPadding = context.dip(4)
                        bottomPadding = context.dip(64)
                        val divider = DividerDecoration(g)
                        divider.dividerHeight = context.dpToPx(1f)
                        divider.dividerDrawable = ColorDrawable(0x40909095)
                        divider.setMargins(padding2, padding2, padding2, padding)
                        addItemDecoration(divider)
                    }.lparams(MATCH_PARENT, MATCH_PARENT)

                }.lparams(MATCH_PARENT, MATCH_PARENT) {
                    // Keeps the header below the status bar when the expanded sheet reaches the
                    // top of the screen.
                    topMargin = statusBarHeight
                }

                // Starts hidden and sits centered, lifted by the same 64dp as the list's bottom
                // padding.
                progressBar = customView(ProgressBarFactory(0f, true, 0f, false), 0) {
                    visibility = View.GONE
                }.lparams(WRAP_CONTENT, WRAP_CONTENT) {
                    gravity = Gravity.CENTER
                    bottomMargin = context.dip(64)
                }

                verticalLayout {

                    gravity = Gravity.CENTER_HORIZONTAL
                    // The empty-list message also starts hidden, and its topMargin of peekHeight
                    // places it that far below the panel's top edge.
                    visibility = View.GONE

                    textView {
                        textResource = R.string.cafe_book_comment_empty_list
                    }.lparams(WRAP_CONTENT, WRAP_CONTENT)

                }.lparams(WRAP_CONTENT, WRAP_CONTENT) {
                    gravity = Gravity.CENTER_HORIZONTAL
                    topMargin = peekHeight
                }

            }.apply {
                // A behavior only takes effect through CoordinatorLayout.LayoutParams, and this
                // attachment makes the panel the draggable sheet.
                layoutParams = CoordinatorLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                    setBehavior(sheetBehavior)
                }
            }

            // Added after the panel, so it is a later child that draws above the list, pinned to
            // the bottom by its gravity.
            commentUI = NotationCommentUI(g, commentCallback)

            addView(commentUI.rootLayout, CoordinatorLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                gravity = Gravity.BOTTOM
            })

        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, MATCH_PARENT)
        }
    }

    override fun onTopChanged(isOnTop: Boolean) {
        (activity as? SheetNotationComment)?.setStatusBarColor(if (isOnTop) backgroundColor else Color.TRANSPARENT)
        if (isOnTop)
            // At the top the panel fills the screen, so a flat color replaces the rounded corners;
            // away from the top the rounded drawable returns.
            contentLayout.backgroundColor = backgroundColor
        else
            contentLayout.background = roundBackground
    }

    override fun onHidden() {
        activity.closeActivity()
    }

    fun setCommentVisible(visible: Boolean) {
        // Passing false hides the view; note that this toggles commentUI.rootView, while the view
        // added to the coordinator above is commentUI.rootLayout.
        commentUI.rootView.setGone(!visible)
    }
}
