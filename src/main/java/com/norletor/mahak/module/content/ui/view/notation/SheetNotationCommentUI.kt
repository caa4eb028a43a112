/*
 * Builds a bottom-sheet screen that shows a list of comments, with a comment composer pinned to
 * the bottom of a coordinator layout. The constructor builds the whole view tree once. It attaches
 * a lockable bottom-sheet behavior to the content frame and posts an expand request. Most public
 * methods pass comment binding, playback, timer, voice-recording and posting state on to the
 * embedded comment view, and setLoading toggles the spinner. The onTopChanged and onHidden
 * overrides swap between a rounded and a flat background and close the hosting screen.
 */
package com.norletor.mahak.module.content.ui.view.notation

import audio.AudioRecorder
import base.R
import drawable.roundDrawable
import strings.R as StringsR
import helpers.ColorHelper
import util.Navigator
import androidx.recyclerview.widget.RecyclerView as CommentList
import androidx.recyclerview.widget.RecyclerView as CommentListView
import recycler.ItemDividerDecoration as ItemDivider
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.norletor.mahak.module.comment.model.Comment
import com.norletor.mahak.view.comment.CommentBasicUI
import com.norletor.mahak.view.comment.CommentUI as NotationCommentUI
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.sp
import org.jetbrains.anko.textResource
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class SheetNotationCommentUI(
    context: Context,
    private val commentCallback: CommentBasicUI.Callback
) : BottomSheetUI(context) {

    /**
     * One colour is shared by the rounded background, the flat background used while expanded, and
     * the status-bar tint set in onTopChanged.
     */
    private val color: Int
    /**
     * The rounded drawable is built once and put back on lytContent whenever the sheet stops being
     * expanded.
     */
    private val background: Drawable
    /**
     * The frame's layout params take this behavior, which makes the frame the sheet, and
     * getSheetBehavior returns the same instance.
     */
    private var behavior: LockableBottomSheetBehavior<View>
    lateinit var recyclerView: CommentList
    private lateinit var progressBar: MaterialProgressBar
    private lateinit var lytContent: ViewGroup
    private lateinit var lytComment: ViewGroup
    private var loading = false
    private lateinit var commentUI: NotationCommentUI
    private val rootView: View

    init {
        color = ColorHelper.getColor(context, R.color.colorLowA)
        background = context.roundDrawable {
            solidColor(this@SheetNotationCommentUI.color)
            cornerRadius(context.sp(24f))
        }
        val _8dp = context.dip(8)
        val _16dp = context.dip(16)
        // The status-bar height becomes the top margin of the header and list column.
        val swiperHeight = Navigator.getStatusBarHeight(context)
        // This is 70% of the screen height plus the status bar, e.g. a 2000 px screen with an 80
        // px status bar gives 1400 + 80 = 1480 px.
        val bottomSheetHeight =
            (context.resources.displayMetrics.heightPixels * 0.70f).toInt() + swiperHeight

        // The sheet starts hidden with a 360dp peek height, and isHideable lets it be dragged back
        // to STATE_HIDDEN.
        behavior = LockableBottomSheetBehavior<View>().apply {
            peekHeight = context.dip(360)
            isHideable = true
            state = BottomSheetBehavior.STATE_HIDDEN
            addBottomSheetCallback(SheetCallback())
        }


        rootView = context.coordinatorLayout {
            // Expand once the sheet has been attached and laid out
            post { behavior.state = BottomSheetBehavior.STATE_EXPANDED }

            lytContent = frameLayout {
                // The sheet starts with rounded corners, and onTopChanged replaces this background
                // while it is expanded.
                background = this@SheetNotationCommentUI.background

                verticalLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        padding = _8dp

                        ankoView({ AppCompatImageView(it, null, R.style.IconButton) }, R.style.IconButton) {
                            imageResource = R.drawable.ic_back
                            setPadding(_8dp, _8dp, _8dp, _8dp)
                            // The back icon dismisses the sheet through the base class rather than
                            // finishing the screen directly.
                            setOnClickListener { dismiss() }
                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = _16dp
                        }

                        ankoView({ AppCompatTextView(it) }, 0) {
                            textSize = 20f
                            textResource = StringsR.string.comments
                        }.lparams(wrapContent, wrapContent)

                    }.lparams(matchParent, dip(52))


                    // The list is exposed publicly so the owner can attach an adapter after
                    // construction.
                    recyclerView = ankoView({ CommentListView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        val itemAnimator = DefaultItemAnimator()
                        // A zero change duration removes the cross-fade when an item is rebound,
                        // for example through updateComment.
                        itemAnimator.changeDuration = 0L
                        this.itemAnimator = itemAnimator
                        // With clipping off, rows draw into the 64dp bottom padding, so the last
                        // row can scroll up clear of the bottom area.
                        clipToPadding = false
                        topPadding = dip(4)
                        bottomPadding = dip(64)
                        val divider = ItemDivider(context, DividerItemDecoration.VERTICAL).apply {
                            setDividerSize(dip(1f))
                            // This ARGB value is a grey at about 25% opacity.
                            setDividerColor(0x40909095)
                            setDividerPadding(_16dp, _16dp, _16dp, _8dp)
                        }
                        addItemDecoration(divider)
                    }.lparams(matchParent, matchParent)

                }.lparams(matchParent, matchParent) {
                    topMargin = swiperHeight
                }

                // The spinner is centred, raised by the same 64dp as the list's bottom padding,
                // and hidden until setLoading(true).
                progressBar = ankoView({
                    MaterialProgressBar(it).apply {
                        indeterminateDrawable = IndeterminateProgressDrawable(it, 2f, true, 0f, false)
                        setUseIntrinsicPadding(false)
                    }
                }, 0) {
                    isVisible = false
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER
                    bottomMargin = dip(64)
                }

                lytComment = verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    isVisible = false
                    ankoView({ AppCompatTextView(it) }, 0) {
                        textResource = StringsR.string.notation_comment_empty
                    }.lparams(wrapContent, wrapContent)

                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER_HORIZONTAL
                    // The empty-state message is pushed down by bottomSheetHeight, 1480 px in the
                    // example above.
                    topMargin = bottomSheetHeight

                }

            }.lparams(matchParent, matchParent) {
                behavior = this@SheetNotationCommentUI.behavior
            }

            // The composer is added after the sheet frame, so it draws above it and stays anchored
            // to the bottom edge.
            commentUI = NotationCommentUI(context, commentCallback)
            addView(
                commentUI.contentView,
                CoordinatorLayout.LayoutParams(matchParent, wrapContent).apply {
                    gravity = Gravity.BOTTOM
                }
            )

        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }

    }


    /**
     * The root view is built once in init, so every call returns the same view.
     */
    override fun getContentView(): View
        = rootView

    override fun getSheetBehavior(): BottomSheetBehavior<*> = behavior


    /**
     * bindComment sets a comment on the composer, and updateComment refreshes one already shown.
     */
    fun bindComment(comment: Comment) = commentUI.setComment(comment)
    fun updateComment(comment: Comment) = commentUI.updateComment(comment)

    /**
     * Playback queries and stop requests are answered by the embedded comment view.
     */
    fun isPlaying() = commentUI.isPlaying()
    fun stopPlayback() = commentUI.stopPlayback()

    fun updateTimer(duration: Long, position: Long) {
        commentUI.updateTimer(duration, position)
    }

    fun showVoiceMode() {
        commentUI.showVoiceMode()
    }

    fun showRecordedVoice(recorder: AudioRecorder) {
        commentUI.showRecordedVoice(recorder)
    }

    /**
     * When expanded, the status bar takes the sheet colour and the frame goes flat; otherwise the
     * status bar turns transparent and the rounded corners return. The tint applies only when the
     * context is a SheetNotationComment.
     */
    override fun onTopChanged(isExpanded: Boolean) {
        (context as? SheetNotationComment)?.applyStatusBarColor(if (isExpanded) color else Color.TRANSPARENT)

        if (isExpanded) lytContent.setBackgroundColor(color)
        else lytContent.setBackground(background)
    }

    /**
     * Once the sheet is fully hidden, the hosting screen is closed through the navigator.
     */
    override fun onHidden() {
        Navigator.close(context)
    }


    /**
     * Only the spinner's visibility changes; the list stays as it is.
     */
    fun setLoading(value: Boolean) {
        this.loading = value
        progressBar.isVisible = value
    }

    /**
     * Posting state is passed to the composer.
     */
    fun setPosting(posting: Boolean) {
        commentUI.setPosting(posting)
    }

}
