/*
 * Builds the comment bar's views in code and stores them in fields inherited from CommentBasicUI,
 * which drives them from then on. This class only lays the views out and connects clicks and
 * touches to base-class behaviour. The text field, the timer strip and the playback strip share
 * the middle of the row, each at weight 1. Only the text field starts visible, and the base class
 * decides which of the three shows.
 */
package com.norletor.mahak.view.comment

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import com.norletor.mahak.R
import com.norletor.mahak.component.player.ui.VoiceControlView
import layout.DimenUtils

/**
 * The comment input bar under a comment list or in the comment sheet: the reply strip (whom the
 * comment answers), then a row with the record button, the text field (or, while recording, the
 * timer; after recording, the recorded voice with its controls) and the send button. Holding the
 * record button records; releasing it stops.
 */
@SuppressLint("ClickableViewAccessibility")
open class CommentUI(context: Context, callback: CommentBasicUI.Callback) : CommentBasicUI(context, callback) {

    /**
     * Assigned once, at the end of init, to the outer column.
     */
    private val rootView: View

    init {
        // small is 8dp, used for padding. button is 44dp, used for the two row buttons; the close
        // icons use half of it, 22dp.
        val small = DimenUtils.dip(context, 8)
        val button = DimenUtils.dip(context, 44)

        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(ThemeResIds.background)
            setPadding(small, small, small, small)
        }

        // Starts GONE and only shows when the base class sets up a reply.
        lytReply = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            visibility = View.GONE
        }
        txtReplyUser = AppCompatTextView(context).apply { setTextColor(context.getColor(ThemeResIds.textPrimary)) }
        txtReplyComment = AppCompatTextView(context).apply {
            isSingleLine = true
            setTextColor(context.getColor(ThemeResIds.textSecondary))
        }
        val closeReply = AppCompatImageView(context).apply {
            setImageResource(ImageResourceIds.icClose)
            // Closing the reply strip goes through the base class's clearComment.
            setOnClickListener { clearComment() }
        }
        lytReply.addView(txtReplyUser)
        // Zero width with weight 1 gives the single-line reply text the room left after the user
        // name and the close icon.
        lytReply.addView(txtReplyComment, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        lytReply.addView(closeReply, LinearLayout.LayoutParams(button / 2, button / 2))
        column.addView(lytReply, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        btnVoice = AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_mic)
            scaleType = android.widget.ImageView.ScaleType.CENTER_INSIDE
            // A touch listener rather than a click listener, since recording follows press and
            // release.
            setOnTouchListener(TouchListener())
        }
        row.addView(btnVoice, LinearLayout.LayoutParams(button, button))

        edtComment = AppCompatEditText(context).apply {
            setHint(R.string.comment_hint)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            // The field grows to four lines, then scrolls.
            maxLines = 4
        }
        row.addView(edtComment, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))

        txtTimer = AppCompatTextView(context).apply { gravity = Gravity.CENTER }
        lytTimer = LinearLayout(context).apply {
            gravity = Gravity.CENTER
            visibility = View.GONE
            addView(txtTimer)
        }
        // The timer strip is fixed at button height and takes the same weighted slot as the text
        // field.
        row.addView(lytTimer, LinearLayout.LayoutParams(0, button, 1f))

        // The voice controls are bound to the base class's player.
        voiceControlView = VoiceControlView(context).apply { setPlayer(player) }
        lytPlay = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            visibility = View.GONE
            addView(voiceControlView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(AppCompatImageView(context).apply {
                setImageResource(ImageResourceIds.icClose)
                // This close icon ends playback through the base class's stopPlayback.
                setOnClickListener { stopPlayback() }
            }, LinearLayout.LayoutParams(button / 2, button / 2))
        }
        row.addView(lytPlay, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))

        btnComment = AppCompatImageView(context).apply {
            setImageResource(ImageResourceIds.icSend)
            scaleType = android.widget.ImageView.ScaleType.CENTER_INSIDE
            setOnClickListener { submitComment() }
        }
        row.addView(btnComment, LinearLayout.LayoutParams(button, button))
        column.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // Matches the parent's width and wraps its height, so the bar is only as tall as its reply
        // strip and row.
        column.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rootView = column
    }

    override fun getRootView(): View = rootView
}
