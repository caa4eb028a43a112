/*
 * Builds the lesson chat screen as a FrameLayout of overlapping layers: a reversed message list, a
 * centred progress spinner, a message editor pinned to the bottom and a chat toolbar across the
 * top. They are added in that order, so later layers draw above the list. The list reports
 * scrolling back to this class, which shows the toolbar shadow once the list is scrolled. Swipes
 * on message rows go through SwipeAction, which allows them only after chatId is set and the group
 * lets that chat send. A left swipe then becomes a reply in the editor, and a right swipe on an
 * outgoing row becomes a callback.onProgress call.
 */
package com.norletor.mahak.view.lesson.chat

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Vibrator
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norletor.mahak.R
import com.norletor.mahak.model.Group
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.view.message.ItemMessageUI
import com.norletor.mahak.view.message.MessageAdapter
import com.norletor.mahak.view.message.MessageOptionsListener
import com.norletor.mahak.view.other.contact.MessageEditorChildUI
import com.norletor.mahak.view.other.contact.MessageEditorUI

import base.BaseItemView
import org.jetbrains.anko.dip

import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar

import scroll.ObservableRecyclerView
import scroll.ScrollCallbacks

import state.BooleanState


class ActivityLessonChatUI(
    context: Context,
    val callback: MessageEditorUI.Listener
) : BaseItemView(context), ScrollCallbacks {

    /**
     * Read by SwipeAction on every swipe check; while it is null, no row can be swiped.
     */
    var group : Group? = null
    var userData : UserData? = null

    val visibilityState = BooleanState(false)

    lateinit var swipeCallback : SwipeAction
    lateinit var listView : ObservableRecyclerView
    lateinit var messageUI : MessageEditorChildUI
    lateinit var toolbarUI : ToolbarChatUI

    val rootLayout: FrameLayout

    init {
        val root = FrameLayout(context)
        val listContext = context.also { root.setBackgroundResource(R.color.background) }
        val list = ObservableRecyclerView(listContext)
        // Orientation 1 is vertical and reverse layout is on, so position 0 sits at the bottom and
        // the list fills upward.
        list.layoutManager = LinearLayoutManager(listContext, 1, true)
        val itemAnimator: RecyclerView.ItemAnimator = DefaultItemAnimator()
        // A zero change duration makes the notifyItemChanged that follows each swipe rebind the
        // row without a cross-fade.
        itemAnimator.changeDuration = 0L
        list.itemAnimator = itemAnimator
        list.updatePadding(bottom = list.context.dip(92))
        list.updatePadding(top = list.context.dip(52))
        // The 52dp top and 92dp bottom padding keep the end rows clear of the toolbar and editor
        // overlays, and turning off clipping lets rows scroll under those overlays.
        list.clipToPadding = false
        list.setScrollViewCallbacks(this)
        // Swipes stay disabled until chatId is set, because getSwipeDirs returns 0 while chatId is 0.
        val swipe = SwipeAction(list)
        swipeCallback = swipe
        ItemTouchHelper(swipe).attachToRecyclerView(list)
        root.addView(list)
        list.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        listView = list

        val progressBar = MaterialProgressBar(context).apply {
            indeterminateDrawable = IndeterminateProgressDrawable(context, 0.0f, true, 0.0f, false)
        }
        progressBar.visibility = View.GONE
        // The spinner starts GONE, matching the false initial state, and then follows every change
        // of visibilityState.
        visibilityState.observe(ProgressVisibilityListener(progressBar))
        root.addView(progressBar)
        val progressParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        progressParams.gravity = Gravity.CENTER
        progressBar.layoutParams = progressParams

        val editor = MessageEditorChildUI(context, callback)
        messageUI = editor
        val editorParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        editorParams.gravity = Gravity.BOTTOM
        root.addView(editor.rootLayout, editorParams)

        // If the callback is not also a MessageOptionsListener, the toolbar's live click does
        // nothing.
        val toolbar = ToolbarChatUI(context) { (callback as? MessageOptionsListener)?.onLiveClick() }
        toolbarUI = toolbar
        root.addView(
            toolbar.getContentView(),
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rootLayout = root
    }


    override fun getRootView(): View = rootLayout

    /**
     * Rebinds every row; does nothing while the list has no adapter.
     */
    fun refreshMessages() {
        listView.adapter?.notifyDataSetChanged()
    }

    fun setEditorHidden(hidden: Boolean) {
        messageUI.getRootView().visibility = if (hidden) View.GONE else View.VISIBLE
    }

    override fun onScrollEnded() {
    }

    /**
     * scrollY is ignored; the shadow shows whenever the list's own scroll offset is above zero, so
     * an offset of 1px shows it and 0 hides it.
     */
    override fun onScrollChanged(scrollY: Int) {
        toolbarUI.setShadowVisible(listView.computeVerticalScrollOffset() > 0)
    }

    /**
     * Drag directions 0 turn off moving; swipe directions 12 are LEFT (4) plus RIGHT (8), narrowed
     * for each row by getSwipeDirs.
     */
    inner class SwipeAction(list: ObservableRecyclerView) : ItemTouchHelper.SimpleCallback(0, 12) {

        val recyclerView: RecyclerView = list

        /**
         * Zero means no chat yet; getSwipeDirs blocks all swipes until a caller sets a nonzero id.
         */
        var chatId : Long = 0

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean = false


        /**
         * Lint's permission check is suppressed for the vibrator calls below.
         */
        @SuppressLint("MissingPermission")
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            if (viewHolder is MessageAdapter.Holder) {
                val component = viewHolder.ui
                if (component is ItemMessageUI) {

                    val message = component.currentMessage
                    when (direction) {
                        // A left swipe puts the row's message into the editor as a reply when the
                        // row has one, and vibrates for 50 ms either way.
                        4 -> {
                            if (message != null) {
                                messageUI.showReply(message)
                            }
                            (this@ActivityLessonChatUI.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(50L)
                        }

                        8 -> {
                            // A right swipe acts only on outgoing rows, passing the message id to
                            // callback.onProgress and vibrating; other rows are only redrawn.
                            if (component.outgoing) {
                                if (message != null) {
                                    callback.onProgress(message.id)
                                }
                                (this@ActivityLessonChatUI.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(50L)
                            }
                        }

                    }

                }

                // Runs for every MessageAdapter.Holder, whatever its ui is, so the swiped row is
                // rebound and drawn back in place instead of staying swiped off.
                recyclerView.adapter?.notifyItemChanged(viewHolder.bindingAdapterPosition)
            }
        }

        override fun getSwipeDirs(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {

            if (chatId == 0L) return 0

            return if (viewHolder is MessageAdapter.Holder && viewHolder.ui is ItemMessageUI) {
                // A null group gives false here, so swipes stay off until both group and chatId
                // are set.
                if (group?.allowSendMessage(chatId) == true) {
                    // Own messages can be swiped both ways, others only to the left
                    if ((viewHolder.ui as ItemMessageUI).outgoing)
                        // 12 combines 4 and 8, so both direction branches of onSwiped can run for
                        // outgoing items.
                        12
                    else
                        4
                } else 0
            } else 0
        }

        /**
         * Both icons load once, when SwipeAction is built; the not-null assertion throws there if
         * a drawable cannot be loaded.
         */
        val deleteIcon: Drawable =
            ContextCompat.getDrawable(this@ActivityLessonChatUI.context, R.drawable.ic_vector_delete2)!!

        val replyIcon: Drawable =
            ContextCompat.getDrawable(this@ActivityLessonChatUI.context, R.drawable.ic_vector_reply)!!

        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

            val itemView = viewHolder.itemView
            // Centres the icon vertically on the row: top 100, height 80 and a 24px icon give
            // bounds from 128 to 152.
            val iconTop = itemView.top + (itemView.height - deleteIcon.intrinsicHeight) / 2
            val iconBottom = iconTop + deleteIcon.intrinsicHeight

            when {
                dX > 0 -> {
                    // Swiping to the right (show delete icon)
                    replyIcon.setBounds(0, 0, 0, 0)
                    // The icon starts one icon width in from the list's left edge, so a 24px icon
                    // spans 24 to 48.
                    val iconLeft = deleteIcon.intrinsicWidth
                    val iconRight = iconLeft + deleteIcon.intrinsicWidth
                    deleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom)
                    deleteIcon.draw(c)
                }

                dX < 0 -> {
                    // Swiping to the left (show reply icon)
                    deleteIcon.setBounds(0, 0, 0, 0)
                    // Mirrors the delete icon from the row's right edge: with right 400 and a 24px
                    // icon it spans 352 to 376.
                    val iconRight = itemView.right - replyIcon.intrinsicWidth
                    val iconLeft = iconRight - replyIcon.intrinsicWidth
                    replyIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom)
                    replyIcon.draw(c)
                }

                else -> {
                    // Once the row is back at rest, both icons are reset to empty bounds.
                    deleteIcon.setBounds(0, 0, 0, 0)
                    replyIcon.setBounds(0, 0, 0, 0)
                }
            }
        }

    }

    /**
     * Implements the (old value, new value) function type so it can be passed straight to
     * BooleanState.observe; only the new value is used.
     */
    inner class ProgressVisibilityListener(private val bar: MaterialProgressBar) :
        (Boolean, Boolean) -> Unit {
        override fun invoke(oldValue: Boolean, visible: Boolean) {
            bar.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
