/*
 * Shows a bottom-sheet dialog for composing one chat message, with optional reply and edit preview
 * bars above a text field, a send button and an emoji keyboard toggle. The fragment takes the
 * messages and callbacks in its constructor and builds an InputUI in onCreateView. It then pushes
 * the edit and reply texts into that UI, which turns them into visible preview bars through two
 * ObservableState holders. User actions flow back out only through the deleteReplayMessage,
 * deleteEditMessage and postMessage callbacks. The host can lock the input while a post is in
 * progress with setPosting, which is only usable once onCreateView has run.
 */
package com.norletor.mahak.module.messenger.ui.view.editor

import model.Message

import extensions.onClick
import views.resolveColor

import state.ObservableState

import base.BaseItemView

import drawable.ShapeBuilder
import drawable.roundDrawable

import app.log.AppLogger

import app.base.ui.ImageResourceIds
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds

import dsl.CustomViewFactories
import layouts.ViewFactories
import dsl.ViewGroupFactories
import layout.backgroundColorResource
import layout.backgroundResource
import org.jetbrains.anko.dip
import layout.horizontalMargin
import layout.horizontalPadding
import layout.imageResource
import dsl.matchParent
import layout.textAppearance
import layout.verticalPadding
import dsl.wrapContent

import internals.ContextHelper

import qg.I_2

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.doAfterTextChanged

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vanniktech.emoji.Emoji
import com.vanniktech.emoji.EmojiPopup
import com.vanniktech.emoji.EmojiTheming

class SheetMessageTextInput(
    private val openEmojiOnStart: Boolean,
    private val editMessage: Message?,
    private val replyMessage: Message?,
    private val deleteReplayMessage: () -> Unit,
    private val deleteEditMessage: () -> Unit,
    private val postMessage: (String) -> Unit
) : BottomSheetDialogFragment() {

    private lateinit var ui: InputUI

    /**
     * Builds the dialog with the theme chosen in onCreate. It adds two ways to close: a back press
     * and the sheet being dragged into STATE_HIDDEN both call dismiss. Every other sheet state is
     * ignored.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)

        dialog.onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {

            override fun handleOnBackPressed() {
                dialog.dismiss()
            }

        })

        dialog.behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_DRAGGING -> {}

                    BottomSheetBehavior.STATE_SETTLING -> {}

                    BottomSheetBehavior.STATE_EXPANDED -> {}

                    BottomSheetBehavior.STATE_COLLAPSED -> {}

                    BottomSheetBehavior.STATE_HIDDEN -> {
                        dialog.dismiss()
                    }

                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {}
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

        })

        return dialog
    }


    /**
     * setStyle has to run here, before onCreateDialog reads theme, so that the BottomSheetDialog
     * is created with the frameless style and the StringResourceIds.sheetStyle theme.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_FRAME,
            StringResourceIds.sheetStyle
        )
    }


    /**
     * Forwards to the UI built in onCreateView. Because ui is lateinit, calling this before
     * onCreateView, for example straight after constructing the fragment, throws
     * UninitializedPropertyAccessException.
     */
    fun setPosting(flag: Boolean) {
        ui.setPosting(flag)
    }


    /**
     * A fresh InputUI is built on every call and replaces ui. The edit text is applied before the
     * reply text, and each one only shows its bar when the message is non-null. If the edit text
     * is not empty, its observer also copies that text into the editor.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ui = InputUI(
            requireContext(),
            deleteReplayMessage,
            deleteEditMessage,
            postMessage
        )

        if (editMessage != null) {
            ui.setEditMessage(editMessage)
        }

        if (replyMessage != null) {
            ui.setReplyMessage(replyMessage)
        }

        // Show the emoji keyboard if required
        if (openEmojiOnStart) {
            // showEmojiPopup toggles the popup, so this opens it only because nothing has shown it
            // yet on this new UI.
            ui.showEmojiPopup()
        }

        return ui.getRootView()
    }

    /**
     * Builds the whole view tree in code inside init and keeps only a few views in lateinit fields
     * for later updates. The preview bars react to editState and replyState rather than being set
     * directly. The send button's enabled flag is driven by text changes in the editor and also by
     * setPosting.
     */
    private class InputUI(
        context: Context,
        deleteReplayMessage: () -> Unit,
        deleteEditMessage: () -> Unit,
        postMessage: (String) -> Unit
    ) : BaseItemView(context) {

        private val rootView: View

        override fun getRootView(): View {
            return rootView
        }

        /**
         * A null or empty value hides the matching preview bar, and any other value shows it.
         * setValue is called only from setEditMessage and setReplyMessage, and from the cancel
         * buttons, which set it to null.
         */
        private val editState = ObservableState<String?>()
        private val replyState = ObservableState<String?>()

        private lateinit var lytReplay: View
        private lateinit var lytEdit: View

        private lateinit var btnMessage: ImageView
        private lateinit var edtMessage: AppCompatEditText
        private lateinit var btnEmoji: ImageView
        private lateinit var emojiPopup: EmojiPopup

        init {
            val displayMetrics = context.resources.displayMetrics

            // Sheet width is the screen width minus 26dp, capped at 334dp. For example, a 320dp
            // screen at density 2 gives min(640 - 52, 668) = 588px.
            val width = minOf(
                displayMetrics.widthPixels - context.dip(26),
                context.dip(334)
            )

            val mainView = ViewGroupFactories.frameLayout(
                ContextHelper.wrapContext(context, 0)
            )
            // The outer frame is forced left-to-right, while inputRow below is forced
            // right-to-left, so the input row's order does not follow the device locale.
            mainView.layoutDirection = View.LAYOUT_DIRECTION_LTR

            val sheetColumn = CustomViewFactories.verticalLayout(
                ContextHelper.wrapContext(ContextHelper.getContext(mainView), 0)
            )
            sheetColumn.backgroundResource = ImageResourceIds.sheetBackground

            //Reply message
            val replyLayout = CustomViewFactories.verticalLayout(
                ContextHelper.wrapContext(ContextHelper.getContext(sheetColumn), 0)
            )
            replyLayout.visibility = View.GONE

            val replyBar = ViewGroupFactories.linearLayout(
                ContextHelper.wrapContext(ContextHelper.getContext(replyLayout), 0)
            )
            replyBar.backgroundColorResource = ThemeResIds.previewBackground
            val replyPadding = replyBar.context.dip(8)
            replyBar.setPadding(replyPadding, replyPadding, replyPadding, replyPadding)
            replyBar.gravity = Gravity.CENTER_VERTICAL

            val replyCancel = ViewFactories.imageView(
                ContextHelper.wrapContext(ContextHelper.getContext(replyBar), 0)
            )
            replyCancel.imageResource = ImageResourceIds.icClose
            // Clearing the state first hides the reply bar through the observer; the fragment's
            // callback is then told so the caller can drop its reply target.
            replyCancel.onClick {
                replyState.setValue(null)
                deleteReplayMessage()
            }
            ContextHelper.addView(replyBar, replyCancel)
            replyBar.lparams(replyCancel, wrapContent, wrapContent)

            val replyPreview = AppCompatTextView(
                ContextHelper.wrapContext(ContextHelper.getContext(replyBar), 0)
            )
            replyPreview.textAppearance = StringResourceIds.previewText
            replyPreview.textSize = 14f
            replyPreview.maxLines = 1
            replyPreview.ellipsize = TextUtils.TruncateAt.END
            // This observer reads lytReplay, which is only assigned further down in init. It
            // therefore relies on not running until init has finished, and the setValue calls
            // shown here all happen afterwards.
            replyState.observe { _, text ->
                replyPreview.text = text
                lytReplay.visibility =
                    if (text.isNullOrEmpty()) View.GONE
                    else View.VISIBLE
            }
            ContextHelper.addView(replyBar, replyPreview)
            // Width 0 with weight 1 lets the preview take all space the cancel icon and caption
            // leave, and the single line is cut with an ellipsis at the end.
            replyPreview.layoutParams = LinearLayout.LayoutParams(0, wrapContent, 1f).apply {
                marginEnd = replyBar.context.dip(10)
            }

            val replyCaption = AppCompatTextView(
                ContextHelper.wrapContext(ContextHelper.getContext(replyBar), 0)
            )
            replyCaption.textAppearance = StringResourceIds.previewCaption
            replyCaption.textSize = 14f
            ContextHelper.addView(replyBar, replyCaption)
            replyCaption.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                marginStart = replyBar.context.dip(6)
            }

            ContextHelper.addView(replyLayout, replyBar)
            replyLayout.lparams(replyBar, matchParent, wrapContent)

            val replyDivider = ViewFactories.view(
                ContextHelper.wrapContext(ContextHelper.getContext(replyLayout), 0)
            )
            // A 5dp strip below the bar, filled with the solid black from tintReplyBackground.
            replyDivider.background = replyDivider.roundDrawable {
                tintReplyBackground()
            }
            ContextHelper.addView(replyLayout, replyDivider)
            replyLayout.lparams(replyDivider, matchParent, replyLayout.context.dip(5))

            ContextHelper.addView(sheetColumn, replyLayout)
            // lparams returns the child it laid out, so lytReplay refers to replyLayout, the view
            // the observer shows and hides.
            lytReplay = sheetColumn.lparams(replyLayout, matchParent, wrapContent)

            // Edited message
            val editLayout = CustomViewFactories.verticalLayout(
                ContextHelper.wrapContext(ContextHelper.getContext(sheetColumn), 0)
            )
            editLayout.visibility = View.GONE

            val editBar = ViewGroupFactories.linearLayout(
                ContextHelper.wrapContext(ContextHelper.getContext(editLayout), 0)
            )
            editBar.backgroundColorResource = ThemeResIds.previewBackground
            val editPadding = editBar.context.dip(8)
            editBar.setPadding(editPadding, editPadding, editPadding, editPadding)
            editBar.gravity = Gravity.CENTER_VERTICAL

            val editCancel = ViewFactories.imageView(
                ContextHelper.wrapContext(ContextHelper.getContext(editBar), 0)
            )
            editCancel.imageResource = ImageResourceIds.icClose
            // Same pattern as the reply cancel: the bar is hidden through editState, then
            // deleteEditMessage is called. The editor keeps whatever text was copied into it.
            editCancel.onClick {
                editState.setValue(null)
                deleteEditMessage()
            }
            ContextHelper.addView(editBar, editCancel)
            editBar.lparams(editCancel, wrapContent, wrapContent)

            val editPreview = AppCompatTextView(
                ContextHelper.wrapContext(ContextHelper.getContext(editBar), 0)
            )
            editPreview.textAppearance = StringResourceIds.previewText
            editPreview.textSize = 14f
            editPreview.maxLines = 1
            editPreview.ellipsize = TextUtils.TruncateAt.END
            // Unlike the reply observer, a non-empty value is also loaded into the editor and the
            // cursor is moved to its end. Setting the text fires doAfterTextChanged, so the send
            // button becomes enabled when the edited text has a non-blank character. A null value
            // only hides the bar.
            editState.observe { _, text ->
                editPreview.text = text
                val isEmpty = text.isNullOrEmpty()
                lytEdit.visibility =
                    if (isEmpty) View.GONE
                    else View.VISIBLE
                // Put the edited text into the input and move the cursor to its end
                if (!isEmpty) {
                    edtMessage.setText(SpannableStringBuilder(text))
                    edtMessage.setSelection(edtMessage.text!!.length)
                }
            }
            ContextHelper.addView(editBar, editPreview)
            editPreview.layoutParams = LinearLayout.LayoutParams(0, wrapContent, 1f).apply {
                marginEnd = editBar.context.dip(10)
            }

            val editCaption = AppCompatTextView(
                ContextHelper.wrapContext(ContextHelper.getContext(editBar), 0)
            )
            editCaption.textAppearance = StringResourceIds.previewCaption
            editCaption.textSize = 14f
            ContextHelper.addView(editBar, editCaption)
            editCaption.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                marginStart = editBar.context.dip(6)
            }

            ContextHelper.addView(editLayout, editBar)
            editLayout.lparams(editBar, matchParent, wrapContent)

            val editDivider = ViewFactories.view(
                ContextHelper.wrapContext(ContextHelper.getContext(editLayout), 0)
            )
            editDivider.background = editDivider.roundDrawable {
                tintEditBackground()
            }
            ContextHelper.addView(editLayout, editDivider)
            editLayout.lparams(editDivider, matchParent, editLayout.context.dip(5))

            ContextHelper.addView(sheetColumn, editLayout)
            lytEdit = sheetColumn.lparams(editLayout, matchParent, wrapContent)

            val inputRow = ViewGroupFactories.linearLayout(
                ContextHelper.wrapContext(ContextHelper.getContext(sheetColumn), 0)
            )
            // Because this row is right-to-left, the first child added, the send button, sits at
            // the right edge and the emoji button, added last, sits at the left.
            inputRow.layoutDirection = View.LAYOUT_DIRECTION_RTL
            inputRow.horizontalPadding = inputRow.context.dip(13)
            inputRow.verticalPadding = inputRow.context.dip(12)
            inputRow.gravity = Gravity.BOTTOM

            val sendButton = ViewFactories.imageView(
                ContextHelper.wrapContext(ContextHelper.getContext(inputRow), 0)
            )
            sendButton.imageResource = ImageResourceIds.icSend
            // The button starts disabled because the editor starts empty; doAfterTextChanged below
            // is what enables it.
            sendButton.isEnabled = false
            sendButton.onClick {
                // Posts the trimmed text, so "  hi " is sent as "hi". The button is enabled only
                // when that trimmed text is not empty, but setPosting can change the enabled flag
                // on its own.
                postMessage(edtMessage.text!!.trim().toString())
            }
            ContextHelper.addView(inputRow, sendButton)
            btnMessage = inputRow.lparams(sendButton, wrapContent, wrapContent)

            val messageEditor = AppCompatEditText(
                ContextHelper.wrapContext(ContextHelper.getContext(inputRow), 0)
            )
            messageEditor.background = null
            // This flag stops the soft keyboard from switching to its full-screen extract mode,
            // for example in landscape, so the sheet stays in view.
            messageEditor.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN
            // The editor grows up to 5 lines from a 48dp minimum height, and
            // ScrollingMovementMethod lets longer text scroll inside it.
            messageEditor.maxLines = 5
            messageEditor.minHeight = messageEditor.context.dip(48)
            messageEditor.gravity = Gravity.CENTER_VERTICAL
            messageEditor.movementMethod = ScrollingMovementMethod()
            messageEditor.requestFocus()
            messageEditor.doAfterTextChanged {
                // Whitespace-only input such as "   " trims to empty and leaves the button
                // disabled.
                btnMessage.isEnabled = !it?.trim().isNullOrEmpty()
            }
            ContextHelper.addView(inputRow, messageEditor)
            // Weight 1 with width 0 gives the editor whatever width the two 14dp margins and the
            // two icons leave in the row.
            val editorParams = LinearLayout.LayoutParams(0, wrapContent, 1f)
            editorParams.horizontalMargin = inputRow.context.dip(14)
            messageEditor.layoutParams = editorParams
            edtMessage = messageEditor

            val emojiButton = ViewFactories.imageView(
                ContextHelper.wrapContext(ContextHelper.getContext(inputRow), 0)
            )
            emojiButton.imageResource = ImageResourceIds.icEmoji
            // emojiPopup is assigned further down in init, but this click can only fire after init
            // has finished, once the view is shown.
            emojiButton.onClick {
                emojiPopup.toggle()
            }
            ContextHelper.addView(inputRow, emojiButton)
            btnEmoji = inputRow.lparams(emojiButton, wrapContent, wrapContent)

            ContextHelper.addView(sheetColumn, inputRow)
            sheetColumn.lparams(inputRow, matchParent, wrapContent)

            ContextHelper.addView(mainView, sheetColumn)
            // The column is centred in the full-width frame at the width worked out above.
            sheetColumn.layoutParams = FrameLayout.LayoutParams(width, wrapContent).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }

            // The popup is bound to mainView and edtMessage, so this must run after the editor has
            // been created and stored. The shown and dismiss listeners swap btnEmoji between the
            // keyboard and emoji icons, and the remaining listeners only write verbose log lines.
            emojiPopup = EmojiPopup(
                rootView = mainView,
                editText = edtMessage,
                theming = EmojiTheming(
                    mainView.resolveColor(ThemeResIds.colorBackground),
                    mainView.resolveColor(ThemeResIds.colorPrimary),
                    secondaryColor(),
                    mainView.resolveColor(ThemeResIds.colorDivider),
                    mainView.resolveColor(ThemeResIds.colorText),
                    secondaryColor()
                ),
                keyboardAnimationStyle = I_2.a,
                onEmojiPopupShownListener = {
                    showKeyboardIcon()
                },
                onSoftKeyboardCloseListener = {
                    logKeyboardClosed()
                },
                onSoftKeyboardOpenListener = { keyboardHeight ->
                    logKeyboardHeight(keyboardHeight)
                },
                onEmojiBackspaceClickListener = {
                    logBackspaceClick()
                },
                onEmojiClickListener = { emoji ->
                    logEmojiClick(emoji)
                },
                onEmojiPopupDismissListener = {
                    showEmojiIcon()
                }
            )

            ContextHelper.attachView(context, mainView)

            // The frame spans the parent's width, while its height follows the column inside it.
            mainView.layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
            rootView = mainView
        }


        /**
         * Runs when the emoji popup opens: the icon then shows a keyboard, since tapping it again
         * toggles the popup closed.
         */
        private fun InputUI.showKeyboardIcon() {
            btnEmoji.setImageResource(ImageResourceIds.icKeyboard)
        }

        private fun logEmojiClick(emoji: Emoji) {
            AppLogger.v("Clicked on Emoji " + emoji.unicode)
        }

        private fun logKeyboardHeight(keyboardHeight: Int) {
            AppLogger.v("Opened soft keyboard with height " + keyboardHeight)
        }

        /**
         * Runs when the emoji popup is dismissed and restores the emoji icon.
         */
        private fun InputUI.showEmojiIcon() {
            btnEmoji.setImageResource(ImageResourceIds.icEmoji)
        }

        private fun logKeyboardClosed() {
            AppLogger.v("Closed soft keyboard")
        }

        private fun logBackspaceClick() {
            AppLogger.v("Clicked on Backspace")
        }

        /**
         * Both dividers use the same solid black fill; tintEditBackground below is identical.
         */
        private fun ShapeBuilder.tintReplyBackground() {
            solidColor(Color.BLACK)
        }

        private fun ShapeBuilder.tintEditBackground() {
            solidColor(Color.BLACK)
        }

        /**
         * Only message.text is used. A null or empty text leaves the edit bar hidden and the
         * editor unchanged.
         */
        fun setEditMessage(message: Message) {
            editState.setValue(message.text)
        }

        fun setReplyMessage(message: Message) {
            replyState.setValue(message.text)
        }

        /**
         * Toggles rather than forcing the popup open, so calling it while the popup is showing
         * closes it.
         */
        fun showEmojiPopup() {
            emojiPopup.toggle()
        }

        /**
         * Locks or unlocks the emoji button, editor and send button together. On unlock the send
         * button is enabled whatever the editor holds, until the next text change recomputes it
         * from the trimmed text.
         */
        fun setPosting(isPosting: Boolean) {
            btnEmoji.isEnabled = !isPosting
            edtMessage.isEnabled = !isPosting
            btnMessage.isEnabled = !isPosting
        }
    }
}
