/*
 * Builds the whole view tree of a chat message editor in its constructor with the Anko DSL. The
 * pieces go into inherited fields (lytReply, edtMessage, btnMessage, lytRecord, lytPlay and
 * others) so that MessageEditorUI can switch between them. An accent card holds four overlapping
 * panels: a posting-locked notice, the text editor with its reply strip and buttons, a recording
 * bar and a playback bar, and the last two start hidden. postingLocked switches between the notice
 * and the editor through subscriptions. Typing enables the send button, and clicks are passed to
 * the callback. The emoji popup is created last, once the edit text exists.
 */
package com.norletor.mahak.view.other.contact

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import com.norletor.mahak.R
import com.norletor.mahak.component.player.ui.VoiceControlView
import com.norletor.mahak.view.message.MessageOptionsListener
import com.vanniktech.emoji.EmojiPopup
import com.vanniktech.emoji.EmojiTheming
import dimens.dipToPx
import drawable.circleDrawable
import drawable.roundDrawable
import extensions.getColorFromRes
import extensions.onClick
import observable.ObservableValue
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

/**
 * Contains the DSL based view elements of the message editor.
 */
class MessageEditorChildUI(context: Context, callback: MessageEditorUI.Listener) :
    MessageEditorUI(context, callback) {

    // The locked notice is visible while this is false, the editor while it is true.
    val postingLocked = ObservableValue(false)

    /**
     * Assigned once in init to the outer frame and returned by getRootView.
     */
    val rootLayout: FrameLayout
    /**
     * Set at the end of the DSL block, because EmojiPopup needs edtMessage and the root frame to
     * exist first; the emoji button reads it only on click, after construction.
     */
    lateinit var emojiPopup: EmojiPopup

    /**
     * Gives the parent class the outermost frame, so callers attach this whole view tree through
     * it.
     */
    override fun getRootView(): View = rootLayout

    init {
        // Pixel sizes from dp, converted with the context's display density; buttonSize gives the
        // 32dp square used by every small action button.
        val marginSmall = context.dip(8)
        val marginLarge = context.dip(16)
        val buttonSize = context.dip(32)
        // Kept as a Float because the round drawables take float radii, unlike the Int margins
        // above.
        val cornerSize = context.dipToPx(24f)

        // Clipping is turned off so the card's shadow and the oversized record button can draw
        // outside their parents' bounds.
        rootLayout = context.frameLayout {
            clipChildren = false
            clipToOutline = false
            clipToPadding = false

            // Clickable and focusable so touches on empty parts of the card are consumed here
            // instead of reaching views behind the editor.
            frameLayout {
                isClickable = true
                isFocusable = true
                clipChildren = false
                clipToOutline = false
                clipToPadding = false
                background = roundDrawable {
                    solidColor = accentColor()
                    radius = cornerSize
                    // A negative shadowDy casts the shadow upward, over whatever sits above the
                    // editor.
                    shadowRadius = context.dipToPx(6f)
                    shadowDx = 0f
                    shadowDy = context.dipToPx(-3f)
                }

                // White notice text on the accent card, centred; it takes 24dp padding above and
                // below.
                textView {
                    textResource = R.string.message_posting_locked
                    textColor = Color.WHITE
                    verticalPadding = dip(24)
                    // The initial visibility comes straight from the current value, and the
                    // subscription then applies each later change.
                    visibility = if (!postingLocked.value) View.VISIBLE else View.GONE
                    postingLocked.subscribe { _, locked -> visibility = if (!locked) View.VISIBLE else View.GONE }
                }.lparams(width = wrapContent, height = wrapContent) {
                    gravity = Gravity.CENTER
                }

                // Holds the reply strip on top and the input row below, with its content pushed to
                // the bottom; it is the exact inverse of the notice above.
                verticalLayout {
                    gravity = Gravity.BOTTOM
                    horizontalPadding = marginSmall
                    clipToPadding = false
                    clipToOutline = false
                    clipChildren = false

                    background = roundDrawable {
                        solidColor = Color.WHITE
                        cornerRadius = cornerSize
                    }
                    // Mirrors the notice's rule with the condition reversed, so exactly one of the
                    // two is visible for any postingLocked value.
                    visibility = if (postingLocked.value) View.VISIBLE else View.GONE
                    postingLocked.subscribe { _, locked -> visibility = if (locked) View.VISIBLE else View.GONE }

                    // Starts hidden; txtReplyUser and txtReplyMessage are single-line, so long
                    // names or messages are cut to one line each.
                    lytReply = linearLayout {
                        visibility = View.GONE
                        horizontalPadding = marginLarge
                        verticalPadding = marginSmall

                        txtReplyUser = textView {
                            textColor = accentColor()
                            singleLine = true
                        }.lparams(width = wrapContent, height = wrapContent)

                        txtReplyMessage = textView {
                            textColorResource = R.color.blueGray4
                            singleLine = true
                        }.lparams(width = wrapContent, height = wrapContent)
                    }

                    // The input row is at least 52dp tall, the same height as the record and play
                    // bars that appear in its place.
                    frameLayout {
                        // Forced left-to-right so the emoji button stays on the left and the send,
                        // file and voice buttons stay on the right, even in right-to-left locales.
                        layoutDirection = View.LAYOUT_DIRECTION_LTR
                        minimumHeight = dip(52)

                        // No background, so the white card shows through behind the text.
                        edtMessage = ankoView({ AppCompatEditText(it, null) }, theme = 0) {
                            background = null
                            // The 52dp padding on both sides keeps the typed text clear of the
                            // emoji button on the left and the action buttons on the right.
                            horizontalPadding = dip(52)
                            // Stops the keyboard from switching to its full-screen extract mode,
                            // for example in landscape.
                            imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN
                            // Grows to at most five lines; past that, ScrollingMovementMethod
                            // scrolls the text inside the field.
                            maxLines = 5
                            minHeight = dip(48)
                            gravity = Gravity.CENTER_VERTICAL
                            movementMethod = ScrollingMovementMethod()
                            // Asks for focus while the tree is being built, so the field holds
                            // focus once it is attached.
                            requestFocus()

                            // This watcher reads btnMessage, which is assigned further down this
                            // block; it only runs on text changes, not while the views are being
                            // built.
                            addTextChangedListener(object : TextWatcher {
                                override fun afterTextChanged(s: Editable?) {
                                    // Send is enabled only when the text has something besides
                                    // whitespace: "  " trims to empty and stays disabled, while "
                                    // hi " enables it.
                                    btnMessage.isEnabled = s?.trim()?.isNotEmpty() == true
                                    // Outside reply mode the voice and file buttons are the
                                    // inverse of send: shown while the field is empty and hidden
                                    // once text appears. In reply mode they are left as they are.
                                    if (inputMode != MODE_REPLY) {
                                        val show = !btnMessage.isEnabled
                                        setVoiceButtonVisible(show)
                                        setFileButtonVisible(show)
                                    }
                                }

                                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                                }

                                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                                }
                            })
                        }.lparams(width = matchParent, height = wrapContent)

                        frameLayout {
                            // Starts disabled, at zero scale and GONE, so it is invisible until
                            // other code shows it.
                            btnMessage = ankoView(
                                { AppCompatImageView(it, null, R.style.ButtonTheme_Gray) },
                                R.style.ButtonTheme_Gray
                            ) {
                                imageResource = R.drawable.ic_vector_comment_send
                                setSupportImageTintList(
                                    ResourcesCompat.getColorStateList(resources, R.color.button_action2_state_color, null)
                                )
                                isEnabled = false
                                scaleX = 0f
                                scaleY = 0f

                                visibility = View.GONE
                                onClick {
                                    val text = edtMessage.text?.trim().toString()
                                    // If the trimmed text equals the text of the message being
                                    // replied to, the reply is cleared and nothing is sent.
                                    if (text == replyMessage?.text) {
                                        clearReply()
                                    } else
                                        when (inputMode) {
                                            // Each branch passes the trimmed text; any inputMode
                                            // matching none of the three branches does nothing on
                                            // click.
                                            MODE_DEFAULT -> {
                                                callback.onSendText(text)
                                            }
                                            MODE_REPLY -> {
                                                // Needs replyMessage to be set in this mode; a null
                                                // value throws at the first !!.
                                                val messageId = replyMessage!!.id
                                                callback.onRecordSaved(
                                                    replyMessage!!.messageType,
                                                    replyMessage!!.fileType,
                                                    messageId,
                                                    text
                                                )
                                            }
                                            // Uses replyMessageCopy, not replyMessage, as the
                                            // source of the id passed with the text.
                                            2 -> {
                                                callback.onVoiceSent(replyMessageCopy!!.id, text)
                                            }
                                        }
                                }
                            }.lparams(width = buttonSize, height = buttonSize) {
                                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                            }

                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL

                                // The file and voice buttons share one row to the left of the send
                                // button within the end-aligned group.
                                btnFile = ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                                    imageResource = R.drawable.ic_vector_add
                                    setSupportImageTintList(
                                        ResourcesCompat.getColorStateList(resources, R.color.button_action2_state_color, null)
                                    )
                                    // Acts only when the callback also implements
                                    // MessageOptionsListener; otherwise the click does nothing.
                                    onClick { (callback as? MessageOptionsListener)?.openFileType() }
                                }.lparams(width = buttonSize, height = buttonSize) {
                                    leftMargin = marginSmall
                                    rightMargin = marginSmall
                                }

                                btnVoice = ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                                    imageResource = R.drawable.ic_vector_mic
                                    setSupportImageTintList(
                                        ResourcesCompat.getColorStateList(resources, R.color.button_action2_state_color, null)
                                    )

                                    // Gets a touch listener instead of a click handler, so presses
                                    // are handled by VoiceTouchListener.
                                    setOnTouchListener(VoiceTouchListener())
                                }.lparams(width = buttonSize, height = buttonSize)

                            }.lparams(width = wrapContent, height = wrapContent) {
                                gravity = Gravity.CENTER_VERTICAL
                            }

                        }.lparams(width = wrapContent, height = wrapContent) {
                            bottomMargin = dip(10)
                            gravity = Gravity.END or Gravity.BOTTOM
                        }

                        // Despite its name this is the emoji button, anchored to the bottom left
                        // of the input row, 6dp above the bottom.
                        btnAttach = ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                            imageResource = R.drawable.ic_vector_emoji
                            setPadding(marginSmall, marginSmall, marginSmall, marginSmall)
                            // Opens or closes the emoji keyboard; emojiPopup is always set by the
                            // time a click can arrive.
                            onClick {
                                emojiPopup.toggle()
                            }
                        }.lparams(width = wrapContent, height = wrapContent) {
                            bottomMargin = dip(6)
                            gravity = Gravity.BOTTOM
                        }

                    }.lparams(width = matchParent, height = wrapContent)

                }.lparams(width = matchParent, height = wrapContent) {
                    margin = marginLarge
                }

                // The recording bar overlays the editor at the bottom of the card, at the same
                // 52dp height and 16dp margins, and starts hidden.
                lytRecord = frameLayout {
                    background = roundDrawable {
                        solidColor = Color.WHITE
                        cornerRadius = cornerSize
                    }
                    layoutDirection = View.LAYOUT_DIRECTION_LTR
                    clipChildren = false
                    clipToOutline = false
                    clipToPadding = false
                    visibility = View.GONE

                    // A 16dp red dot (marginLarge doubles as its size) followed by txtTimer.
                    linearLayout {
                        layoutDirection = View.LAYOUT_DIRECTION_LTR
                        horizontalPadding = dip(4)
                        gravity = Gravity.CENTER_VERTICAL

                        ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                            this@linearLayout.gravity = Gravity.CENTER_VERTICAL
                            background = circleDrawable {
                                solidColor = Color.RED
                            }
                        }.lparams(width = marginLarge, height = marginLarge) {
                            leftMargin = marginSmall
                            rightMargin = marginSmall
                        }

                        txtTimer = textView {
                        }.lparams(width = wrapContent, height = wrapContent)

                    }.lparams(width = matchParent, height = wrapContent) {
                        gravity = Gravity.CENTER_VERTICAL
                    }

                    // A 100dp microphone button with 8dp elevation, starting at zero scale so it
                    // is invisible until scaled up.
                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                        background = circleDrawable {
                            solidColor = Color.WHITE
                        }
                        elevation = context.dipToPx(8f)
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        imageResource = R.drawable.ic_vector_mic
                        setSupportImageTintList(
                            ResourcesCompat.getColorStateList(resources, R.color.button_action2_state_color, null)
                        )
                        scaleX = 0f
                        scaleY = 0f
                    }.lparams(width = dip(100), height = dip(100)) {
                        // Lets the large record button stick out past the end edge.
                        rightMargin = -dip(22)
                        gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    }

                }.lparams(width = matchParent, height = dip(52)) {
                    margin = marginLarge
                    gravity = Gravity.BOTTOM
                }

                // The playback bar, also hidden at first, lines up a delete button, the voice
                // control and a send button from left to right.
                lytPlay = linearLayout {
                    background = roundDrawable {
                        solidColor = Color.WHITE
                        cornerRadius = cornerSize
                    }
                    layoutDirection = View.LAYOUT_DIRECTION_LTR
                    gravity = Gravity.CENTER_VERTICAL
                    visibility = View.GONE

                    ankoView(
                        { AppCompatImageView(it, null, R.style.ButtonTheme_Gray) },
                        R.style.ButtonTheme_Gray
                    ) {
                        imageResource = R.drawable.ic_vector_delete
                        // Delete goes through clearReply, the same call the text send button uses
                        // when the text matches the reply.
                        setOnClickListener { clearReply() }
                    }.lparams(width = wrapContent, height = wrapContent) {
                        leftMargin = marginSmall
                        rightMargin = marginSmall
                    }

                    // Width 0 with weight 1 makes the voice control fill whatever space the delete
                    // and send buttons leave.
                    voiceControl = ankoView({ VoiceControlView(it) }, theme = 0) {
                        // Colours are applied only when progressWave is non-null.
                        progressWave?.apply {
                            innerColor = getColorFromRes(R.color.btn_pink_normal)
                            outerColor = getColorFromRes(R.color.colorPrimary)
                            selectedColor = getColorFromRes(R.color.colorPrimary)
                        }
                        // Shares the player held by this editor with the voice control.
                        player = this@MessageEditorChildUI.player
                    }.lparams(width = 0) {
                        weight = 1f
                    }

                    btnSend = ankoView(
                        { AppCompatImageView(it, null, R.style.ButtonTheme_Gray) },
                        R.style.ButtonTheme_Gray
                    ) {
                        imageResource = R.drawable.ic_vector_comment_send
                        setSupportImageTintList(
                            ResourcesCompat.getColorStateList(resources, R.color.button_action2_state_color, null)
                        )
                        // Sends with no arguments; the callback supplies the recording.
                        onClick { callback.onSendVoice() }
                    }.lparams(width = buttonSize, height = buttonSize) {
                        rightMargin = marginSmall
                        gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    }

                }.lparams(width = matchParent, height = dip(52)) {
                    gravity = Gravity.BOTTOM
                    margin = marginLarge
                }

            }.lparams(width = matchParent, height = wrapContent) {
                // Negative side and bottom margins push the card 6dp past the root's left, right
                // and bottom edges, and rightMargin copies the -6dp already set on leftMargin.
                topMargin = marginLarge
                leftMargin = dip(-6)
                rightMargin = leftMargin
                bottomMargin = dip(-6)
            }

            // The popup is rooted at the outer frame and inserts emoji into edtMessage, coloured
            // from two resource colours and the accent colour.
            emojiPopup = EmojiPopup(
                rootView = this,
                editText = edtMessage,
                theming = EmojiTheming(
                    getColorFromRes(R.color.blueGray4), accentColor(), getColorFromRes(R.color.blueGray3)
                )
            )
        }.apply {
            // The outer frame is built without a parent, so it gets explicit params: full width
            // and content height.
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }
}
