package com.norletor.mahak.view.lesson.chat

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Vibrator
import android.support.v4.media.session.e_2
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.activity.o_2
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norletor.mahak.R
import com.norletor.mahak.model.Group
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.view.message.ItemMessageUI
import com.norletor.mahak.view.other.contact.MessageEditorChildUI
import com.norletor.mahak.view.other.contact.MessageEditorUI

import component.BaseUI
import component.ViewComponent
import component.ViewExtensions

import custom.CustomViewCreator

import extensions.BackgroundExtensions
import extensions.DimensionExtensions

import factories.FrameLayoutBuilder
import dsl.ViewGroupFactories

import internals.ViewInternals

import ir.afraapps.gviews.progressbar.MaterialProgressBar

import scroll.ObservableRecyclerView
import scroll.ScrollViewCallbacks

import state.BooleanState

import viewutils.ResourceUtils

import widget.ProgressBarFactory
import widget.RecyclerListView

/**
 * Chat screen: a message list, a centred progress bar, a bottom editor and a top toolbar, stacked
 * in one FrameLayout.
 */
class ActivityLessonChatUI(
    context: Context,
    val callback: MessageEditorUI.Listener
) : ViewComponent(context), ScrollViewCallbacks {

    var group : Group? = null
    var userData : UserData? = null

    val visibilityState = BooleanState(false)

    lateinit var swipeCallback : SwipeAction
    lateinit var listView : ObservableRecyclerView
    lateinit var messageUI : MessageEditorChildUI
    lateinit var toolbarUI : ToolbarChatUI

    val rootLayout: FrameLayout

    init {
        val root = ViewGroupFactories.FRAME_LAYOUT.invoke(ViewInternals.wrapContext(context, 0)) as FrameLayoutBuilder
        val listContext = BackgroundExtensions.backgroundContext(root, R.color.background, root, 0)
        val list = RecyclerListView(listContext)
        list.layoutManager = LinearLayoutManager(1, true)
        val itemAnimator: RecyclerView.ItemAnimator = DefaultItemAnimator()
        itemAnimator.f = 0L
        list.itemAnimator = itemAnimator
        o_2.W(list, DimensionExtensions.dip(list.context, 92))
        o_2.d0(list, DimensionExtensions.dip(list.context, 52))
        // Lets items draw into the list's padding instead of being cut off at its edge.
        list.clipToPadding = false
        list.setScrollViewCallbacks(this)
        // Swipes stay disabled until chatId is set, because i() returns 0 while chatId is 0.
        val swipe = SwipeAction(list)
        swipeCallback = swipe
        ItemTouchHelper(swipe).attachToRecyclerView(list)
        ViewInternals.addView(root, list)
        FrameLayoutBuilder.applyFrameSize(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        listView = list

        val progressBar = CustomViewCreator.create(
            root, 0, ProgressBarFactory(0.0f, true, 0.0f, false)
        ) as MaterialProgressBar
        // Matches the initial false of visibilityState.
        progressBar.visibility = View.GONE
        visibilityState.observe(ProgressVisibilityListener(progressBar))
        ViewInternals.addView(root, progressBar)
        val progressParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        progressParams.gravity = Gravity.CENTER
        progressBar.layoutParams = progressParams

        // The editor and toolbar are added after the list, so FrameLayout draws them on top of it.
        val editor = MessageEditorChildUI(context, callback)
        messageUI = editor
        val editorParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        editorParams.gravity = Gravity.BOTTOM
        root.addView(editor.editorLayout, editorParams)

        val toolbar = ToolbarChatUI(context) { callback.onToolbarAction() }
        toolbarUI = toolbar
        root.addView(
            toolbar.toolbarLayout,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        ViewInternals.addToContext(context, root)
        e_2.b(-1, -1, root)
        rootLayout = root
    }


    override fun getRootView(): View = rootLayout

    fun refreshMessages() {
        messageUI.refreshMessages()
    }

    fun setEditorHidden(hidden: Boolean) {
        ViewExtensions.setVisible(messageUI.getRootView(), !hidden)
    }

    override fun onScrollEnd() {
    }

    override fun onScrollChanged(scrollY: Int) {
        // scrollY is ignored; the toolbar is shown whenever the list has moved away from its
        // starting offset.
        toolbarUI.setShown(listView.computeVerticalScrollOffset() > 0)
    }

    inner class SwipeAction(list: RecyclerListView) : ItemTouchHelper.g_2() {

        val recyclerView: RecyclerView = list

        var chatId : Long = 0

        override fun f(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean = false


        @SuppressLint("MissingPermission")
        override fun h(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // For every BaseUI.Holder the adapter call at the end runs, whatever the direction or
            // component type.
            if (viewHolder is BaseUI.Holder) {
                val component = viewHolder.component
                if (component is ItemMessageUI) {

                    val message = component.currentMessage
                    when (direction) {
                        4 -> {
                            if (message != null) {
                                messageUI.replyTo(message)
                            }
                            (this@ActivityLessonChatUI.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(50L)
                        }

                        8 -> {
                            if (component.outgoing) {
                                if (message != null) {
                                    callback.onLongPress2(message.id)
                                }
                                (this@ActivityLessonChatUI.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(50L)
                            }
                        }

                    }

                }

                recyclerView.adapter?.g(viewHolder.d())
            }
        }

        override fun i(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {

            // chatId 0 means no chat is set, so no swipe is allowed.
            if (chatId == 0L) return 0

            return if (viewHolder is BaseUI.Holder && viewHolder.component is ItemMessageUI) {
                // A swipe is allowed only when the group exists and allowSendMessage(chatId)
                // returns true.
                if (group?.allowSendMessage(chatId) == true) {
                    // Own messages can be swiped both ways, others only to the left
                    if ((viewHolder.component as ItemMessageUI).outgoing)
                        // 12 combines 4 and 8, so both direction branches of h() can run for
                        // outgoing items.
                        12
                    else
                        4
                } else 0
            } else 0
        }

        val deleteIcon: Drawable =
            ResourceUtils.getDrawable(this@ActivityLessonChatUI.context, R.drawable.ic_vector_delete2)!!

        val replyIcon: Drawable =
            ResourceUtils.getDrawable(this@ActivityLessonChatUI.context, R.drawable.ic_vector_reply)!!

        override fun e(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            // The icons are drawn after the super call, so they paint over whatever it draws.
            super.e(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

            val itemView = viewHolder.itemView
            // Centres the icon vertically on the item; e.g. top 100, height 80 and icon height 24
            // give 128..152. The delete icon's height is also used for the reply icon.
            val iconTop = itemView.top + (itemView.height - deleteIcon.intrinsicHeight) / 2
            val iconBottom = iconTop + deleteIcon.intrinsicHeight

            when {
                dX > 0 -> {
                    // Swiping to the right (show delete icon)
                    replyIcon.setBounds(0, 0, 0, 0)
                    // The icon is inset one icon width from the left edge; e.g. with width 24 its
                    // bounds are 24..48.
                    val iconLeft = deleteIcon.intrinsicWidth
                    val iconRight = iconLeft + deleteIcon.intrinsicWidth
                    deleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom)
                    deleteIcon.draw(c)
                }

                dX < 0 -> {
                    // Swiping to the left (show reply icon)
                    deleteIcon.setBounds(0, 0, 0, 0)
                    // The icon is inset one icon width from the right edge; e.g. right 1080 and
                    // width 24 give 1032..1056.
                    val iconRight = itemView.right - replyIcon.intrinsicWidth
                    val iconLeft = iconRight - replyIcon.intrinsicWidth
                    replyIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom)
                    replyIcon.draw(c)
                }

                else -> {
                    // At rest both icons get empty bounds, so neither keeps stale bounds from the
                    // last swipe.
                    deleteIcon.setBounds(0, 0, 0, 0)
                    replyIcon.setBounds(0, 0, 0, 0)
                }
            }
        }

    }

    inner class ProgressVisibilityListener(private val bar: MaterialProgressBar) :
        (Boolean, Boolean) -> Unit {
        /**
         * The previous value is ignored; only the new value sets the visibility.
         */
        override fun invoke(oldValue: Boolean, visible: Boolean) {
            bar.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
