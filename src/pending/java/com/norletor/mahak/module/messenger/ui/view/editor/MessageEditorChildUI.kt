/*
 * Concrete message editor: a fixed-width, left-to-right bar with emoji, dismiss, keyboard and
 * voice buttons, where the actual typing and recording happen in separate sheets opened on the
 * host FragmentActivity. Starting an edit or reply in the base class reopens the text sheet with
 * that message. Resetting and the posting flag are passed on to the last sheets opened. Each show
 * method calls w2 on any earlier sheet of its kind, then creates, stores and shows a new one.
 */
package com.norletor.mahak.module.messenger.ui.view.editor

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import extensions.onClick
import extensions.onSingleClick
import layout.backgroundResource
import org.jetbrains.anko.dip
import layout.frameLayout
import layout.imageResource
import layout.imageView
import layout.leftPadding
import layout.linearLayout
import dsl.matchParent
import layout.rightPadding
import layout.space
import dsl.wrapContent
import messenger.model.Message2
import app.base.ui.ImageResourceIds

class MessageEditorChildUI(
    context: Context,
    callback: MessageEditorUI.MessageEditorCallback
) : MessageEditorUI(context, callback) {

    override val rootView: View = context.run {

        // Each of the three center buttons is a 44dp square.
        val mainControlsSize = dip(44)
        val screenWidth = context.resources.displayMetrics.widthPixels
        // Screen width minus 26dp, capped at 334dp: a 360dp screen gives 334dp, a 320dp screen
        // gives 294dp.
        val editorWidth = minOf(screenWidth - dip(26), dip(334))

        frameLayout {
            // Forced LTR keeps the button order and the left/right paddings the same in RTL
            // locales.
            layoutDirection = View.LAYOUT_DIRECTION_LTR

            linearLayout {
                backgroundResource = ImageResourceIds.editorBackground
                leftPadding = dip(20)
                rightPadding = dip(18)

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL

                    //emoji button
                    imageView {
                        imageResource = ImageResourceIds.emojiIcon
                        onClick {
                            // Opens the text sheet with the emoji keyboard, with no edit or reply
                            // message.
                            showTextInput(true, null, null)
                        }
                    }.lparams(mainControlsSize, mainControlsSize)
                    // Zero-width spacers with weight 1 split the leftover width equally, spreading
                    // the three buttons across the inner row.
                    space().lparams(0, 1, 1f)

                    imageView {
                        imageResource = ImageResourceIds.dismissIcon
                        onSingleClick { callback.onReplyDismissed() }
                    }.lparams(mainControlsSize, mainControlsSize)
                    space().lparams(0, 1, 1f)

                    //text input
                    imageView {
                        imageResource = ImageResourceIds.keyboardIcon
                        onClick {
                            // Same sheet as the emoji button, but without the emoji keyboard.
                            showTextInput(false, null, null)
                        }
                    }.lparams(mainControlsSize, mainControlsSize)

                }.lparams(0, wrapContent, 1f) {
                    gravity = Gravity.CENTER_VERTICAL
                }

                imageView {
                    imageResource = ImageResourceIds.voiceIcon
                    onClick {
                        showVoiceInput()
                    }
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.BOTTOM
                    // With the layout forced to LTR, this start margin is a left margin.
                    marginStart = dip(34)
                }

            }.lparams(editorWidth, wrapContent) {
                gravity = Gravity.CENTER_HORIZONTAL
            }

            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        }
    }

    /**
     * The last sheets opened, or null before the first one, so that reset and the posting flag
     * reach them.
     */
    private var textInputSheet: SheetMessageTextInput? = null
    private var voiceInputSheet: SheetMessageVoiceInput? = null

    override fun resetEditor() {
        super.resetEditor()
        textInputSheet?.w2()
        voiceInputSheet?.w2()
    }

    /**
     * The base class records the edit first, then the text sheet opens with the message to edit.
     */
    override fun startEditing(message: Message2) {
        super.startEditing(message)
        showTextInput(false, message, null)
    }

    override fun startReplying(message: Message2) {
        super.startReplying(message)
        showTextInput(false, null, message)
    }

    /**
     * The text sheet gets setPosting and the voice sheet gets setUiBusy with the same flag.
     */
    override fun setPostingState(posting: Boolean) {
        super.setPostingState(posting)
        textInputSheet?.setPosting(posting)
        voiceInputSheet?.setUiBusy(posting)
    }

    private fun showTextInput(
        showEmojiKeyboard: Boolean,
        editMessage: Message2?,
        replyMessage: Message2?
    ) {

        // The sheets are shown through the activity's Z3(), so a context that is not a
        // FragmentActivity returns silently and opens nothing.
        val activity = context as? FragmentActivity ?: return

        textInputSheet?.w2()

        // Function references to the base methods let the sheet clear the reply or edit, or post
        // text, through the base class's mode logic.
        SheetMessageTextInput(
            showEmojiKeyboard,
            editMessage,
            replyMessage,
            ::deleteReplyMessage,
            ::deleteEditMessage,
            ::postMessage
        ).also {
            // The field is set before J2 shows the sheet, so later resets and posting changes
            // reach this instance.
            textInputSheet = it
        }.J2(activity.Z3(),"CHAT_TEXT_INPUT")

    }

    private fun showVoiceInput() {

        val activity = context as? FragmentActivity ?: return

        voiceInputSheet?.w2()

        // Recorded voice goes straight to callback.postVoice, which ignores the edit or reply
        // mode.
        SheetMessageVoiceInput(
            30000,
            callback::postVoice
        ).also {
            voiceInputSheet = it
        }.J2(activity.Z3(),"CHAT_VOICE_INPUT")

    }
}
