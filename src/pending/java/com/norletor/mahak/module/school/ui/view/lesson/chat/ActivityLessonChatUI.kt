/*
 * Builds the lesson chat screen's whole view tree in its constructor: a themed root holding the
 * chat list, a centered loading spinner, a tappable error panel, the message editor and the
 * toolbar. The spinner, the error panel and the error text are driven by observers on two fetch
 * states, requestState and the message group state, and the spinner and panel also check whether
 * listView is empty. The child theme flag switches the background, a list spacing value, the
 * editor class and the toolbar class. rootView is assigned only as the last step of init.
 */
package com.norletor.mahak.module.school.ui.view.lesson.chat

import helpers.ColorHelper
import util.Dimens
import util.Navigator
import extensions.includeUI
import uihelpers.includeView
import extensions.onClick
import callbacks.RetryCallback
import Z1.b_2
import chatui.ChatListView
import chatui.RootViewHolder
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import extensions.isEmpty
import app.widget.TiledBackgroundDrawable
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import cl.d_2
import cl.l0_2
import cl.p0_2
import cl.q0_2
import cl.s0_2
import cl.v0_2
import el.a_2
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.messenger.ui.view.chat.ChatBaseUI
import com.norletor.mahak.module.messenger.ui.view.editor.MessageEditorAdultUI
import com.norletor.mahak.module.messenger.ui.view.editor.MessageEditorChildUI
import com.norletor.mahak.module.messenger.ui.view.editor.MessageEditorUI
import ir.afraapps.form.FormColors
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar

/**
 * یوآی اکتیویتی چت درس
 */
class ActivityLessonChatUI(
    context: Context,
    isChildTheme: Boolean,
    isPrivateChate: Boolean,
    callback: RetryCallback,
    editorCallback: MessageEditorUI.MessageEditorCallback
) : ChatBaseUI(context, editorCallback), RootViewHolder {

    /**
     * Holds the four drawable settings and turns them into a MaterialProgressBar with an
     * IndeterminateProgressDrawable each time createBar is called. The spinner below uses size
     * factor 2, rounded, zero spacing and not reversed.
     */
    internal class IndeterminateBarFactory(
        private val sizeFactor: Float,
        private val isRounded: Boolean,
        private val spacing: Float,
        private val isReversed: Boolean
    ) {
        fun createBar(context: Context) = MaterialProgressBar(context).apply {
            indeterminateDrawable = IndeterminateProgressDrawable(
                context,
                sizeFactor, isRounded, spacing, isReversed
            )
            useIntrinsicPadding = false
        }
    }

    /**
     * Set once at the end of init; getRootView returns it.
     */
    private val rootView: View

    override fun getRootView(): View {
        return rootView
    }

    init {
        val viewInternals = a_2.a

        val root = l0_2.a.G().invoke(viewInternals.e(context, 0))
        // The child theme tiles the chat pattern with a color read from ThemeResIds.patternTint.
        // The cast requires that drawable to be a BitmapDrawable.
        if (isChildTheme) {
            root.background = TiledBackgroundDrawable(
                Navigator.getDrawable(context, ImageResourceIds.chatPattern) as BitmapDrawable,
                ColorHelper.getColor(root, ThemeResIds.patternTint)
            )
        } else {
            q0_2.a(root, ThemeResIds.chatBackground)
        }

        /** لیست نظرات ***/
        val chatList = ChatListView(viewInternals.e(viewInternals.d(root), 0))
        q0_2.b(chatList, s0_2.c(chatList.context, 92))
        // The value passed differs by theme: 80 for the child theme, 52 otherwise.
        if (isChildTheme)
            q0_2.i(chatList, s0_2.c(chatList.context, 80))
        else
            q0_2.i(chatList, s0_2.c(chatList.context, 52))
        chatList.clipToPadding = false
        /**
         * تنظیم ظاهر لیست
         */
        setupListView(chatList)
        viewInternals.c(root, chatList)
        // listView is taken from this call and is read by every visibility observer below.
        listView = root.a(chatList, p0_2.a(), p0_2.a())

        /** نماد بارگذشای در محتوای کامنت ها ***/
        val progressBar = IndeterminateBarFactory(
            2f,
            true,
            0f,
            false
        ).createBar(viewInternals.e(viewInternals.d(root), 0))
        progressBar.visibility = View.GONE
        // Each observer combines the new value of one state with the current value of the other,
        // so a change from either source recomputes visibility. Example: if the list is empty and
        // requestState turns Loading while the group state is not loading, the spinner shows; once
        // neither state is Loading, it hides.
        requestState.observe { _, state ->
            progressBar.visibility =
                if (listView.isEmpty() && (state is FetchState.Loading || messageGroupFetchState is FetchState.Loading)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
        messageGroupFetchStateHolder.observe { _, state ->
            progressBar.visibility =
                if (listView.isEmpty() && (state is FetchState.Loading || requestState.value is FetchState.Loading)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
        viewInternals.c(root, progressBar)
        progressBar.layoutParams = FrameLayout.LayoutParams(p0_2.b(), p0_2.b()).apply {
            gravity = Gravity.CENTER
        }

        /** خطا **/
        val errorLayout = d_2.a.g().invoke(viewInternals.e(viewInternals.d(root), 0))
        errorLayout.gravity = Gravity.CENTER_HORIZONTAL
        errorLayout.visibility = View.GONE
        // The local requestState here shadows the property and holds the message group state. A
        // tap therefore retries only when that state is NoConnection or Error, and not for an
        // error in requestState alone.
        errorLayout.onClick {
            val requestState = messageGroupFetchStateHolder.value
            when (requestState) {
                is FetchState.NoConnection,
                is FetchState.Error -> {
                    callback.onRetry()
                }
            }
        }
        // Same pairing as the spinner, but keyed on FetchState.Error in either state.
        requestState.observe { _, state ->
            errorLayout.visibility =
                if (listView.isEmpty() && (state is FetchState.Error || messageGroupFetchState is FetchState.Error)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
        messageGroupFetchStateHolder.observe { _, state ->
            errorLayout.visibility =
                if (listView.isEmpty() && (state is FetchState.Error || requestState.value is FetchState.Error)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }

        val errorImage = AppCompatImageView(viewInternals.e(viewInternals.d(errorLayout), 0), null, 0)
        v0_2.d(errorImage, ImageResourceIds.errorIcon)
        errorImage.supportImageTintList = ColorStateList.valueOf(
            b_2.c(
                errorImage.context,
                FormColors.contentColor
            )
        )
        errorImage.alpha = 0.85F
        viewInternals.c(errorLayout, errorImage)
        errorLayout.a(errorImage, Dimens.dp(56), Dimens.dp(56))

        val errorText = AppCompatTextView(viewInternals.e(viewInternals.d(errorLayout), 0))

        /**
         * مقدار خطا
         */
        fun bindErrorText(it: FetchState) {
            if (it is FetchState.Error) {
                val message = it.message
                if (message != null)
                    errorText.text = message
            }
        }
        errorText.gravity = Gravity.CENTER
        q0_2.g(errorText, FormColors.contentColor)
        requestState.observe { _, new ->
            bindErrorText(new)
        }
        messageGroupFetchStateHolder.observe { _, state ->
            bindErrorText(state)
        }
        viewInternals.c(errorLayout, errorText)
        errorText.layoutParams = LinearLayout.LayoutParams(p0_2.b(), p0_2.b()).apply {
            topMargin = s0_2.c(errorLayout.context, 8)
        }
        viewInternals.c(root, errorLayout)
        errorLayout.layoutParams = FrameLayout.LayoutParams(p0_2.b(), p0_2.b()).apply {
            p0_2.c(this, s0_2.c(root.context, 24))
            gravity = Gravity.CENTER
        }

        /** ویرایشگر **/
        messageUI = root.includeUI(
            if (isChildTheme) MessageEditorChildUI(context, editorCallback)
            else MessageEditorAdultUI(context, editorCallback)
        ) {
            gravity = Gravity.BOTTOM
            p0_2.c(this, s0_2.c(root.context, 10))
        }
        // The editor starts hidden and moved down along Y by a value computed from 64. Both
        // visibility and translation have to be reset for it to appear in place.
        messageUI.getRootView().visibility = View.GONE
        messageUI.getRootView().translationY = s0_2.e(root.context, 64)

        // The toolbar class also follows the theme and receives the private-chat flag and the
        // retry callback.
        toolbarUI = root.includeView(
            if (isChildTheme) ToolbarLessonChatChildUI(context, isPrivateChate, null, null, callback)
            else ToolbarLessonChatUI(context, isPrivateChate, null, null, callback)
        )

        viewInternals.b(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(p0_2.a(), p0_2.a())
        // rootView is a val with no initializer, so this assignment in init is its only one. It
        // comes after the whole tree is built.
        rootView = root
    }
}
