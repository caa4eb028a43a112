/*
 * Builds the comment input bar for notations in code and fills the view fields inherited from
 * CommentUI: an optional header, a text field, a recording indicator, a recorded-voice row, and a
 * send button with a mic button behind it. The text field and the recording and voice rows share
 * one rounded FrameLayout, and a 32dp button square sits at its bottom-end corner. Each row keeps
 * a 42dp end margin so it stays clear of that square. The send button is enabled only while the
 * input holds non-blank text. Sending, removing the voice, the mic touch handling and the player
 * come from CommentUI.
 */
package com.norletor.mahak.view.cafe

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat

import com.norletor.mahak.R
import com.norletor.mahak.module.player.VoiceControlView
import com.norletor.mahak.view.comment.CommentUI

import dimens.dp

import drawable.circleDrawable
import drawable.roundDrawable

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

import views.color

/**
 * headerLayout, inputText, sendButton, micButton, recordLayout, voiceLayout, voiceControlView and
 * counterText are not declared here. They are inherited fields that this constructor assigns.
 */
class NotationCommentUI(
    context: Context,
    callback: CommentUI.CommentCallback
) : com.norletor.mahak.view.comment.CommentUI(context, callback) {

    private val root: LinearLayout

    init {
        val padding8 = context.dp(8)
        val padding16 = context.dp(16)
        val padding32 = context.dp(32)
        val padding42 = context.dp(42) // keeps the input clear of the send button
        val radius = context.dp(8f)

        root = context.verticalLayout {
            // Making the root clickable lets it consume touches, so taps on the bar do not reach
            // views behind it.
            isClickable = true
            isFocusable = true

            // 1. Shadow (Top)
            view {
                backgroundResource = R.drawable.bg_shadow_top
            }.lparams(matchParent, dp(6))

            // 2. Main Content Box
            verticalLayout {
                backgroundColor = 0xFFFEFBFF.toInt()
                // Clipping is turned off along this chain of containers so the oversized mic
                // button can draw outside its 32dp frame.
                clipChildren = false

                // Header Row, hidden by default
                headerLayout = linearLayout {
                    visibility = View.GONE
                    padding = padding16
                    // This replaces only the left and right padding. The header keeps 16dp top and
                    // bottom and gets 8dp at the sides.
                    horizontalPadding = padding8

                    headerTitleText = textView {
                        textColorResource = R.color.blueGray4
                        singleLine = true
                    }.lparams(wrapContent, wrapContent)

                    headerSubtitleText = textView {
                        textColorResource = R.color.blueGray4
                        singleLine = true
                    }.lparams(wrapContent, wrapContent)
                }

                // Main Interaction Area
                frameLayout {
                    // Forcing LTR keeps the button square at the right edge and the text start at
                    // the left, whatever the locale's direction.
                    layoutDirection = View.LAYOUT_DIRECTION_LTR
                    clipChildren = false
                    clipToPadding = false
                    clipToOutline = false
                    padding = padding8
                    minimumHeight = dp(48)

                    background = roundDrawable {
                        fillColor = Color.WHITE
                        cornerRadii(radius, radius, radius, radius)
                    }

                    // Text Input
                    inputText = editText {
                        background = null
                        padding = dp(4)
                        // The input asks for focus as soon as it is built, so it becomes the bar's
                        // focused view.
                        requestFocus()
                        // The send button is only enabled while there is non-blank text
                        addTextChangedListener(object : TextWatcher {
                            override fun afterTextChanged(editable: Editable?) {
                                // Trimming makes whitespace-only input count as empty. For
                                // example, "  " leaves the button disabled and " a " enables it.
                                // The watcher reads sendButton, which is assigned further down, so
                                // it relies on no text being set before that assignment.
                                sendButton.isEnabled = !editable?.trim().isNullOrEmpty()
                            }

                            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

                            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
                        })
                    }.lparams(matchParent, wrapContent) {
                        // 42dp covers the 32dp button square plus a 10dp gap, so typed text never
                        // runs under the send or mic button.
                        marginEnd = padding42
                        bottomMargin = dp(4)
                        gravity = Gravity.START or Gravity.BOTTOM
                    }

                    // Recording Row (red dot + counter)
                    recordLayout = linearLayout {
                        layoutDirection = View.LAYOUT_DIRECTION_LTR
                        padding = dp(4)
                        gravity = Gravity.CENTER_VERTICAL
                        // The recording row starts hidden, and nothing here switches it with the
                        // input.
                        visibility = View.GONE

                        ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                            gravity = Gravity.CENTER_VERTICAL
                            background = circleDrawable {
                                fillColor = Color.RED
                            }
                        }.lparams(padding16, padding16) {
                            leftMargin = padding8
                            rightMargin = padding8
                        }

                        counterText = textView().lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, wrapContent) {
                        gravity = Gravity.CENTER_VERTICAL
                        marginEnd = padding42
                    }

                    // Voice Row (delete button + recorded voice player)
                    voiceLayout = linearLayout {
                        layoutDirection = View.LAYOUT_DIRECTION_LTR
                        padding = dp(4)
                        gravity = Gravity.CENTER_VERTICAL
                        visibility = View.GONE

                        // The delete button calls the inherited removeVoice().
                        ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme_Gray) }, R.style.ButtonTheme_Gray) {
                            imageResource = R.drawable.ic_vector_delete
                            setOnClickListener { removeVoice() }
                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = padding8
                        }

                        voiceControlView = include<VoiceControlView>(R.layout.player_voice_controlview) {
                            // progressWave may be null, and in that case the wave keeps its
                            // default colours.
                            progressWave?.apply {
                                setInnerColor(color(R.color.btn_purple_normal))
                                setOuterColor(color(R.color.btn_purple_select))
                                setSelectedColor(color(R.color.btn_purple_select))
                            }
                        }.lparams(0, wrapContent, 1f) {
                            gravity = Gravity.CENTER_VERTICAL
                        }
                        // The included player view is attached to the inherited player right after
                        // inflation, before the row's layout params are applied.
                        voiceControlView.setPlayer(player)
                    }.lparams(matchParent, wrapContent) {
                        gravity = Gravity.CENTER_VERTICAL
                        marginEnd = padding42
                    }

                    // Send & Mic buttons
                    frameLayout {
                        // The 100dp mic button is centred on this 32dp square and drawn past its
                        // bounds, because this frame and its ancestors up to the content box do
                        // not clip.
                        clipChildren = false

                        // Main Send Button
                        sendButton = ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme_Gray) }, R.style.ButtonTheme_Gray) {
                            imageResource = R.drawable.ic_vector_comment_send
                            supportImageTintList = ResourcesCompat.getColorStateList(resources, R.color.button_action4_state_color, null)
                            // The button starts disabled because the input starts empty, and only
                            // the text watcher enables it.
                            isEnabled = false
                            setOnClickListener { sendMessage() }
                        }.lparams(matchParent, matchParent)

                        // Mic Button, hidden by default
                        micButton = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                            scaleType = ImageView.ScaleType.CENTER_INSIDE
                            imageResource = R.drawable.ic_vector_mic
                            supportImageTintList = ResourcesCompat.getColorStateList(resources, R.color.button_action4_state_color, null)
                            visibility = View.GONE
                            // Mic presses are handled by CommentUI's MicTouchListener, not by a
                            // click listener. The button stays hidden until something makes it
                            // visible.
                            setOnTouchListener(CommentUI.MicTouchListener())
                        }.lparams(dp(100), dp(100)) {
                            gravity = Gravity.CENTER
                        }
                    }.lparams(padding32, padding32) {
                        // This matches the input's 4dp bottom margin, so the button and the last
                        // line of text share the same bottom line.
                        bottomMargin = dp(4)
                        gravity = Gravity.END or Gravity.BOTTOM
                    }
                }.lparams(matchParent, wrapContent) {
                    margin = padding16
                }
            }.lparams(matchParent, wrapContent)
        }.apply {
            // The bar asks to fill its parent in both directions.
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
    }

    /**
     * The parent class gets this vertical layout as the comment bar's view.
     */
    override fun getRootView(): View = root
}
