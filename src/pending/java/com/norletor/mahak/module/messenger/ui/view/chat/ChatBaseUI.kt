/*
 * Base screen for a chat, tying together a reversed message list, a toolbar and a message editor
 * around the selected message group. Assigning currentGroup passes the group to the toolbar and
 * shows or hides the editor. Swipes on message rows either start a reply or pass the message id to
 * editorCallback, gated by the group's canMessage rule and the user id given to setUserData.
 * toolbarUI and messageUI are lateinit, so the subclass must assign them before currentGroup is
 * set. swipeItem is also lateinit, so setupListView must run before setUserData. Request outcomes
 * reach requestState through updateRequestState.
 */
package com.norletor.mahak.module.messenger.ui.view.chat

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Vibrator
import android.view.View
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.AnimResourceIds
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.messenger.ui.view.adault.ItemMessageAdaultUI
import com.norletor.mahak.module.messenger.ui.view.editor.MessageEditorUI
import helper.getDrawableCompat
import base.BaseItemView
import itemview.ItemViewHolders
import load.CityFilter
import model.Message
import messenger.model.MessageGroup
import app.base.ui.ImageResourceIds
import scroll.ObservableRecyclerView
import scroll.ScrollViewCallbacks
import state.ReportPostStateFlow

abstract class ChatBaseUI(
    context: Context,
    protected val editorCallback: MessageEditorUI.MessageEditorCallback
) : BaseItemView(context), ScrollViewCallbacks {
    /**
     * Holds the request state that updateRequestState writes; it starts as Idle.
     */
    protected val requestState = ReportPostStateFlow(FetchState.Idle())
    protected val messageGroupFetchStateHolder = ReportPostStateFlow(FetchState.Idle())
    lateinit var listView: ObservableRecyclerView
    protected lateinit var toolbarUI: ToolbarChatBaseUI
    protected lateinit var messageUI: MessageEditorUI
    /**
     * Delegated to messageGroupFetchStateHolder, so reading or writing this property goes through
     * that holder.
     */
    var messageGroupFetchState by messageGroupFetchStateHolder

    /**
     * The setter ignores a value equal to the current one, so the toolbar and editor are touched
     * only on a real change; setting the same group twice does nothing the second time.
     */
    var currentGroup: MessageGroup? = null
        set(value) {
            if (field != value){
                field = value
                setMessageGroup(value)
            }
        }
    /**
     * For a null group the editor slides down by its own height and becomes GONE only when the
     * animation ends. For a group it is made VISIBLE first, so the slide back to 0 can be seen.
     */
    private fun setMessageGroup(value: MessageGroup?){
        toolbarUI.setGroup(value)
        if (value == null){
            // No group: hide the message editor.
            messageUI.view.animate()
                .translationY(messageUI.view.height.toFloat())
                .withEndAction {
                    messageUI.view.visibility = View.GONE
                }
        } else {
            // canMessage decides whether input is allowed; with no user data the id 0 is passed.
            messageUI.setInputEnabled(value.canMessage(userData?.userId ?: 0L))
            messageUI.view.visibility = View.VISIBLE
            messageUI.view.animate()
                .translationY(0f)
        }
    }
    private lateinit var swipeItem: SwipeActionCallback
    private var userData: UserData? = null
    private var editorEnabled = false

    /**
     * The scrollY argument is ignored; the toolbar gets the list's own computed vertical offset
     * instead.
     */
    override fun onScrollChanged(scrollY: Int) {
        toolbarUI.setScrollOffset(listView.computeVerticalScrollOffset())
    }

    override fun onDownMotionEvent() {
    }

    fun clearEditor() {
        messageUI.resetEditor()
    }

    /**
     * Delegates to cancelEditOrReply, so asking also runs that call each time rather than only
     * reading state.
     */
    fun isEditorActive(): Boolean {
        return messageUI.cancelEditOrReply()
    }

    /**
     * Must run before setUserData, because it creates swipeItem. reverseLayout true puts adapter
     * position 0 at the bottom of the list.
     */
    protected fun setupListView(listView: ObservableRecyclerView) {
        listView.layoutManager = LinearLayoutManager(listView.context, LinearLayoutManager.VERTICAL, true)

        listView.itemAnimator = DefaultItemAnimator().apply {
            w(0L)
        }
        listView.setScrollViewCallbacks(this)
        swipeItem = SwipeActionCallback(listView)
        ItemTouchHelper(swipeItem).attachToRecyclerView(listView)
        listView.layoutAnimation = AnimationUtils.loadLayoutAnimation(listView.context, AnimResourceIds.layout_animation_fall_down)
    }

    /**
     * Swipe-only helper: the drag directions are 0 and onMove refuses every move. The swipe
     * directions actually allowed for each row come from getSwipeDirs.
     */
    private inner class SwipeActionCallback(private val recyclerView: RecyclerView) : ItemTouchHelper.SimpleCallback(
        0,
        ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
    ) {
        private val startIcon: Drawable = context.getDrawableCompat(ImageResourceIds.ic_arrow_topbottom)!!
        private val endIcon: Drawable = context.getDrawableCompat(ImageResourceIds.ic_trash)!!
        /**
         * Stays 0 until setUserData is called, and 0 disables all swipes.
         */
        private var userId: Long = 0

        /**
         * Worked cases: userId 0 gives 0, a non-message row gives 0, and no group or canMessage
         * false gives 0. A message row in a group the user can post to gives LEFT only, or LEFT
         * and RIGHT when isMyMessage.
         */
        override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            if (userId == 0L) return 0

            return if (viewHolder is ItemViewHolders.ItemViewHolder && viewHolder.ui is ItemMessageAdaultUI) {
                val policy = currentGroup
                if (policy != null && policy.canMessage(userId)) {
                    if ((viewHolder.ui as ItemMessageAdaultUI).isMyMessage)
                        ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT // Own message: both directions
                    else
                        ItemTouchHelper.LEFT // Other messages: reply only
                } else {
                    0
                }
            } else {
                0
            }
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            return false
        }

        /**
         * LEFT starts a reply on the swiped message. RIGHT acts only on the user's own message and
         * passes its id to editorCallback.onPlaybackPositionChanged. Both vibrate for 50 ms; a
         * null message skips the action but not the vibration.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            if (viewHolder is ItemViewHolders.ItemViewHolder) {
                if (viewHolder.ui is ItemMessageAdaultUI) {
                    val itemUI = viewHolder.ui as ItemMessageAdaultUI
                    when (direction) {
                        ItemTouchHelper.LEFT -> {
                            itemUI.message?.let { messageUI.startReplying(it) }
                            val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                            @Suppress("DEPRECATION")
                            v.vibrate(50)
                        }
                        ItemTouchHelper.RIGHT -> {
                            if (itemUI.isMyMessage) {
                                itemUI.message?.let { editorCallback.onPlaybackPositionChanged(it.id) }
                                val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                @Suppress("DEPRECATION")
                                v.vibrate(50)
                            }
                        }
                    }
                }
                
                // Runs for every ItemViewHolder row after any swipe, including rows whose ui is
                // not a message.
                recyclerView.adapter?.n(viewHolder.k())
            }
        }

        /**
         * Draws an icon beside the row only while it is offset: the start icon for a rightward
         * swipe and the end icon for a leftward one. The other icon's bounds are emptied.
         */
        override fun onChildDraw(
            c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
            dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
        ) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

            val itemView = viewHolder.itemView
            // Both icons are centred on the start icon's height. For example, row top 100, height
            // 80 and icon height 24 give top 128 and bottom 152.
            val textTop = itemView.top + (itemView.height - startIcon.intrinsicHeight) / 2
            val textBottom = textTop + startIcon.intrinsicHeight

            when {
                dX > 0 -> {
                    // The start icon sits one icon width in from x 0, so a 24-wide icon spans 24
                    // to 48.
                    val drawableStartLeft = startIcon.intrinsicWidth
                    val drawableStartRight = drawableStartLeft + startIcon.intrinsicWidth
                    startIcon.setBounds(drawableStartLeft, textTop, drawableStartRight, textBottom)
                    startIcon.draw(c)
                    endIcon.setBounds(0, 0, 0, 0)
                }
                dX < 0 -> {
                    // The end icon sits one icon width in from the row's right edge: with right
                    // 1080 and width 24 it spans 1032 to 1056.
                    val drawableEndRight = itemView.right - endIcon.intrinsicWidth
                    val drawableEndLeft = drawableEndRight - endIcon.intrinsicWidth
                    endIcon.setBounds(drawableEndLeft, textTop, drawableEndRight, textBottom)
                    endIcon.draw(c)
                    startIcon.setBounds(0, 0, 0, 0)
                }
                else -> {
                    startIcon.setBounds(0, 0, 0, 0)
                    endIcon.setBounds(0, 0, 0, 0)
                }
            }
        }

        fun setUserId(id: Long) {
            userId = id
        }
    }

    /**
     * Loads the message into the editor through startEditing, not startReplying.
     */
    fun quoteMessage(message: Message) {
        messageUI.startEditing(message)
    }

    fun replyToMessage(message: Message) {
        messageUI.startReplying(message)
    }

    /**
     * A Completed result that is not a success becomes Idle, not Error. Failure carries the
     * throwable's message, which may be null.
     */
    fun updateRequestState(state: CityFilter) {
        requestState.set(when (state){
            is CityFilter.Completed -> if(state.isSuccess) FetchState.Success() else FetchState.Idle()
            is CityFilter.Failure -> FetchState.Error(state.throwable.message, null)
            is CityFilter.Loading -> FetchState.Loading()
        })
    }

    /**
     * Requires setupListView first, because swipeItem is lateinit. A null userData sets id 0,
     * which disables swipes.
     */
    fun setUserData(userData: UserData?) {
        this.userData = userData
        swipeItem.setUserId(userData?.userId ?: 0L)
    }

    fun setEditorEnabled(enabled: Boolean) {
        editorEnabled = enabled
        messageUI.setPostingState(enabled)
    }
}
