/*
 * Gives the last-messages rows a shared set of views and binding, and each subclass differs only
 * in avatar size. A subclass calls buildRow once while it is constructed to place the shared views
 * into a horizontal row, and setMessage fills those views later. The row's click listener reads
 * the message stored by the latest setMessage, so a tap before any binding does nothing.
 * Subclasses return the built row from getView.
 */
package com.norletor.mahak.module.school.ui.view.lesson.chat.last

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import base.BaseItemView
import coil3.load
import messenger.model.MessageLast

// Used by MessageLastAdapter: a row of the last messages list (avatar, name, last text, time,
// unread count); a tap hands the row's message to the callback.

abstract class MessageLastItemUI(context: Context, private val callback: (MessageLast) -> Unit) : BaseItemView(context) {

    /**
     * The latest bound message; it is null until setMessage runs.
     */
    private var message: MessageLast? = null
    /**
     * Pixels per dp, used for every size in the row.
     */
    private val dp = context.resources.displayMetrics.density
    protected val avatar = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    protected val titleView = TextView(context).apply { setTypeface(typeface, Typeface.BOLD); isSingleLine = true; ellipsize = TextUtils.TruncateAt.END }
    protected val textView = TextView(context).apply { isSingleLine = true; ellipsize = TextUtils.TruncateAt.END }
    protected val timeView = TextView(context).apply { textSize = 12f }
    /**
     * Hidden until setMessage finds a positive unread count.
     */
    protected val unreadView = TextView(context).apply { textSize = 12f; gravity = Gravity.CENTER; visibility = View.GONE }

    /** The row: avatar, then name over text, then time over the unread count. */
    protected fun buildRow(avatarSize: Int): LinearLayout = LinearLayout(context).apply {
        // Adds the shared field views to a new layout, so it can run only once per instance
        // because a view has one parent; avatarSize is in dp, so 56 at density 3 gives 168 px.
        gravity = Gravity.CENTER_VERTICAL
        val pad = (8 * dp).toInt()
        setPadding(pad * 2, pad, pad * 2, pad)
        addView(avatar, LinearLayout.LayoutParams((avatarSize * dp).toInt(), (avatarSize * dp).toInt()))
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleView)
            // Weight 1 with zero width gives the name and text column all the width left over by
            // the avatar and time columns.
            addView(textView)
        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = pad * 2; marginEnd = pad })
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(timeView)
            addView(unreadView)
        })
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The message is read when the tap happens, so rebinding a recycled row redirects its
        // taps.
        setOnClickListener { message?.let(callback) }
    }

    fun setMessage(message: MessageLast) {
        this.message = message
        avatar.load(message.pic)
        titleView.text = message.title
        // The hint is shown only when the message has no text.
        textView.text = message.text ?: message.hint
        timeView.text = message.timeLabel
        unreadView.text = message.unreadMessageCount.toString()
        // A count of zero or below hides the badge, whatever text it holds.
        unreadView.visibility = if (message.unreadMessageCount > 0) View.VISIBLE else View.GONE
    }
}

/** The row of the adult layout. */
class MessageLastAdaultItemUI(context: Context, callback: (MessageLast) -> Unit) : MessageLastItemUI(context, callback) {
    /**
     * Adult rows use a 56dp avatar.
     */
    private val row = buildRow(56)
    override fun getView(): View = row
}

/** The row of the child layout: a larger avatar. */
class MessageLastChildItemUI(context: Context, callback: (MessageLast) -> Unit) : MessageLastItemUI(context, callback) {
    /**
     * Child rows use a 64dp avatar.
     */
    private val row = buildRow(64)
    override fun getView(): View = row
}
