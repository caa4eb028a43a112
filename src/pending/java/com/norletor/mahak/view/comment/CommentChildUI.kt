/*
 * Builds the comment composer for the child variant of CommentUI entirely in code, eagerly, inside
 * the constructor. The init block assembles an accent-coloured rounded card holding a white panel
 * with a header row and a frame. In that frame the text input, the recording indicator and the
 * recorded-voice row overlap, with a send/mic button slot at the bottom end. References to these
 * views are stored in the inherited properties, and rootView hands back the outer frame for the
 * host to attach.
 */
package com.norletor.mahak.view.comment

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.o_2
import androidx.activity.result.c_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import colors.colorFromRes
import com.norletor.mahak.R
import com.norletor.mahak.module.player.VoiceControlView
import drawable.circleDrawable
import drawable.roundDrawable
import margins.setHorizontalMargin
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import styling.applyImageResource
import styling.applyTextColor
import styling.applyTextStyle
import viewdsl.dipFloat

/**
 * The constructor arguments go straight to CommentUI; this subclass adds only the layout and the
 * container reference.
 */
class CommentChildUI(
    context: Context,
    callback: CommentUI.CommentCallback
) : CommentUI(context, callback) {

    @JvmField
    val container: FrameLayout

    /**
     * Kotlin runs this after the CommentUI constructor, so anything read here from the base, such
     * as accentColor or player, must already be set by then.
     */
    init {
        val padding = context.dip(8)
        val padding2 = context.dip(16)
        // Used as marginEnd for the three overlapping rows so their content stops before the 32dp
        // button slot, leaving 10dp of gap (42 − 32).
        val horizontalPadding = context.dip(42)
        // The same radius is the outer card's corner and the white panel's inner radius, so the
        // panel's curve lines up with the card.
        val cornerRadius = context.dipFloat(24f)

        container = context.frameLayout {
            // Clipping is turned off down the chain so the card shadow and the 100dp mic button,
            // which overflows its 32dp slot by 34dp on each side, are not cut off.
            clipChildren = false

            verticalLayout {
                isClickable = true
                isFocusable = true
                clipToPadding = false
                clipToOutline = false
                clipChildren = false
                background = roundDrawable {
                    color = accentColor
                    setCornerRadius(cornerRadius)
                }
                // Taking the outline from the rounded background makes the elevation shadow follow
                // the corners instead of a rectangle.
                outlineProvider = ViewOutlineProvider.BACKGROUND
                elevation = 2f
                // Added to the elevation of 2, this gives the card a total Z of 10.
                translationZ = 8f

                verticalLayout {
                    gravity = Gravity.BOTTOM
                    o_2.X(this, padding)
                    clipToPadding = false
                    clipToOutline = false
                    clipChildren = false
                    background = roundDrawable {
                        color = Color.WHITE
                        setInnerRadius(cornerRadius)
                    }

                    // Header row, hidden until needed
                    headerLayout = linearLayout {
                        visibility = View.GONE
                        o_2.X(this, padding2)
                        o_2.e0(this, padding)

                        headerTitleView = textView {
                            applyTextColor(accentColor)
                            applyTextStyle()
                        }.lparams(wrapContent, wrapContent)

                        headerSubtitleView = textView {
                            o_2.b0(this, R.color.blueGray4)
                            applyTextStyle()
                        }.lparams(wrapContent, wrapContent)
                    }

                    frameLayout {
                        // Forcing LTR keeps End and marginEnd on the right, so the button slot and
                        // the row margins stay aligned in right-to-left locales.
                        layoutDirection = View.LAYOUT_DIRECTION_LTR
                        clipChildren = false
                        // Matches the input's minHeight so the frame does not collapse while the
                        // input is hidden and another row is shown.
                        minimumHeight = dip(48)

                        inputText = editText {
                            background = null
                            o_2.X(this, dip(4))
                            // Stops the keyboard from switching to full-screen extracted editing
                            // in landscape, keeping the composer visible.
                            imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN
                            maxLines = 5
                            minHeight = dip(48)
                            gravity = Gravity.CENTER_VERTICAL
                            // With maxLines at 5, longer text scrolls inside the field instead of
                            // growing the panel further.
                            movementMethod = ScrollingMovementMethod()
                            requestFocus()

                            // Sending is only possible when the trimmed text is not empty
                            addTextChangedListener(object : TextWatcher {
                                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                                override fun afterTextChanged(s: Editable?) {
                                    // sendButton is assigned later in this init, but this body
                                    // runs only when the text changes. A null Editable or text
                                    // such as "   " trims to empty and disables the button, while
                                    // " hi " enables it.
                                    sendButton.isEnabled = !s?.trim().isNullOrEmpty()
                                }
                            })
                        }.lparams(matchParent, wrapContent) {
                            marginEnd = horizontalPadding
                        }

                        // Recording indicator row
                        recordingLayout = linearLayout {
                            layoutDirection = View.LAYOUT_DIRECTION_LTR
                            o_2.X(this, dip(4))
                            gravity = Gravity.CENTER_VERTICAL
                            visibility = View.GONE

                            ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                // resolves to the enclosing row
                                gravity = Gravity.CENTER_VERTICAL
                                background = circleDrawable {
                                    color = Color.RED
                                }
                            }.lparams(padding2, padding2) {
                                // The red dot is 16dp square with 8dp on each side, so the
                                // recording text starts 32dp from the row's start.
                                leftMargin = padding
                                rightMargin = padding
                            }

                            recordingTextView = textView {
                            }.lparams(wrapContent, wrapContent)

                        }.lparams(matchParent, wrapContent) {
                            gravity = Gravity.CENTER_VERTICAL
                            marginEnd = horizontalPadding
                        }

                        // Recorded voice row
                        voiceLayout = linearLayout {
                            layoutDirection = View.LAYOUT_DIRECTION_LTR
                            o_2.X(this, dip(4))
                            gravity = Gravity.CENTER_VERTICAL
                            visibility = View.GONE

                            // Removes the recorded clip via the base class. The button sits at the
                            // row start with 8dp before the voice view.
                            ankoView({ c_2.a(it, null, R.style.ButtonTheme_Gray, R.drawable.ic_vector_delete) }, R.style.ButtonTheme_Gray) {
                                setOnClickListener {
                                    deleteRecordedVoice()
                                }
                            }.lparams(wrapContent, wrapContent) {
                                marginEnd = padding
                            }

                            val voiceView = include<VoiceControlView>(R.layout.player_voice_controlview) {
                                // progressWave may be null in the inflated layout, so the wave
                                // colours are applied only when it exists.
                                val wave = progressWave
                                if (wave != null) {
                                    wave.setInnerColor(wave.colorFromRes(R.color.btn_pink_normal))
                                    wave.setOuterColor(wave.colorFromRes(R.color.colorPrimary))
                                    wave.setSelectedColor(wave.colorFromRes(R.color.colorPrimary))
                                }
                            }.lparams(0, wrapContent, 1f) {
                                gravity = Gravity.CENTER_VERTICAL
                            }
                            voiceControlView = voiceView
                            // Connects the inflated view to the player before the row is ever
                            // shown.
                            voiceView.setPlayer(player)

                        }.lparams(matchParent, wrapContent) {
                            gravity = Gravity.CENTER_VERTICAL
                            marginEnd = horizontalPadding
                        }

                        // Send and microphone buttons share the same slot
                        frameLayout {
                            clipChildren = false

                            // Starts disabled and is enabled only by the text watcher above, so
                            // sendComment cannot run for empty or blank input.
                            sendButton = ankoView({ c_2.a(it, null, R.style.ButtonTheme_Gray, R.drawable.ic_vector_comment_send) }, R.style.ButtonTheme_Gray) {
                                setSupportImageTintList(ResourcesCompat.getColorStateList(resources, R.color.button_action2_state_color, null))
                                isEnabled = false
                                setOnClickListener {
                                    sendComment()
                                }
                            }.lparams(matchParent, matchParent) {
                                gravity = Gravity.CENTER
                            }

                            // Hidden at first and drawn in the same slot as sendButton. Its 100dp
                            // size is larger than the slot, relying on the disabled clipping
                            // above.
                            micButton = ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                scaleType = ImageView.ScaleType.CENTER_INSIDE
                                applyImageResource(R.drawable.ic_vector_mic)
                                setSupportImageTintList(ResourcesCompat.getColorStateList(resources, R.color.button_action2_state_color, null))
                                visibility = View.GONE
                                // Touches on the mic go to the base class listener rather than a
                                // click handler, so press and release are both delivered.
                                setOnTouchListener(CommentUI.MicTouchListener())
                            }.lparams(dip(100), dip(100)) {
                                gravity = Gravity.CENTER
                            }

                        }.lparams(dip(32), dip(32)) {
                            bottomMargin = dip(8)
                            gravity = Gravity.END or Gravity.BOTTOM
                        }

                    }.lparams(matchParent, wrapContent)

                }.lparams(matchParent, wrapContent) {
                    // Insets the white panel 16dp from the card on the left and right.
                    setHorizontalMargin(padding2)
                }

            }.lparams(matchParent, wrapContent) {
                // The 16dp top margin leaves room above the card for its shadow.
                topMargin = padding2
            }

        }.apply {
            // The container has no parent during construction, so generic match-width, wrap-height
            // params are set for whichever view group adds it.
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }

    /**
     * Returns the same container instance on every call; the tree is built once in init.
     */
    override val rootView: View
        get() = container
}
