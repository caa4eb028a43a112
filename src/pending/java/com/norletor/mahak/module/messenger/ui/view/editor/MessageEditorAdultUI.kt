/*
 * Builds a chat message composer with a text field, emoji popup, reply preview and a
 * hold-to-record voice flow. A long press on the microphone asks for audio permission and starts
 * the recorder. Recorder events arrive through VoiceRecorderListener: a start swaps in the
 * recording panel, progress updates its timer, and a stop swaps in the playback panel with a
 * waveform, where the take can be deleted or sent. The four panel objects are created inside the
 * root layout in init, and each state method moves all of them together so that only one mode's
 * controls are showing.
 */
package com.norletor.mahak.module.messenger.ui.view.editor

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.os.Vibrator
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import app.R
import media.player.VoicePlayer
import base.BaseItemView
import base.showKeyboard
import cl.q0_2
import com.norletor.mahak.component.player.ui.VoiceControlView
import com.vanniktech.emoji.EmojiPopup
import com.vanniktech.emoji.EmojiTheming
import helper.formatTime
import extensions.includeUI
import extensions.onClick
import extensions.onSingleClick
import helper.resolveColor
import app.log.AppLogger
import messenger.model.Message2
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import permissions.PermissionRequester
import qg.I_2
import recorder.AudioRecorder
import ri.k_2
import drawable.circleDrawable
import drawable.roundDrawable
import app.media2.MediaStorage
import java.io.File
import java.util.UUID
import player.R as PlayerR
import strings.R as StringsR

/**
 * Composer whose text input column, recording panel and playback panel share one rounded card, all
 * aligned to its bottom. Only the methods below switch which of them is visible.
 */
class MessageEditorAdultUI(
    context: Context,
    callback: MessageEditorUI.MessageEditorCallback,
) : MessageEditorUI(context, callback) {

    /**
     * Created in init with a duration cap of 60_000 and voiceListener attached. It writes to
     * voiceFile.
     */
    private val recorder: AudioRecorder
    /**
     * One random-UUID .m4a path fixed for the life of this editor. The same File goes to the
     * recorder, to player.prepare and to onVoiceRecorded, so all three refer to one recording.
     */
    private val voiceFile: File
    /**
     * These four panels are assigned while rootView is built in init. Any use before that point
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var inputUI: InputUI
    private lateinit var recordUI: RecordUI
    private lateinit var playUI: PlayUI
    private lateinit var replyUI: ReplyUI

    // Not used; playback goes through the editor's shared player
    private val voicePlayer = VoicePlayer(context)
    /**
     * Inner class, so its callbacks can call the state methods of this editor directly.
     */
    private val voiceListener = VoiceRecorderListener()
    override val rootView: View

    init {
        // A new UUID name is drawn for each editor instance, so two editors never share a file
        // path.
        voiceFile = File(MediaStorage.getLegacyVoiceDir(), "${UUID.randomUUID()}.m4a")
        recorder = AudioRecorder(context, voiceFile).apply {
            maxDuration = 60_000
            addListener(voiceListener)
        }

        // p1 = 8dp padding, p2 = 16dp margin, cr = 24dp corner radius, all converted for the
        // current display density.
        val p1 = context.dip(8)
        val p2 = context.dip(16)
        val cr = context.dip(24f).toFloat()

        // The editorRoot label lets InputUI receive this outer frame, which it passes to
        // EmojiPopup as the popup's root view.
        rootView = context.frameLayout editorRoot@{
            // Clipping is off down the tree so the card shadow and the 100dp mic bubble in
            // RecordUI, which overhangs by 22dp, can draw past their parents' bounds.
            clipChildren = false
            clipToOutline = false
            clipToPadding = false

            // The listener is dropped while the view is detached so recorder events do not update
            // panels that are off screen, and it is added back when the view is attached again.
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    recorder.addListener(voiceListener)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    recorder.removeListener(voiceListener)
                }
            })

            frameLayout {
                // A clickable, focusable card consumes touches on its empty areas instead of
                // letting them reach views behind it.
                isClickable = true
                isFocusable = true

                clipChildren = false
                clipToOutline = false
                clipToPadding = false

                background = roundDrawable {
                    color = themeColor()
                    radius = cr
                    shadowRadius = dip(6f).toFloat()
                    shadowDx = 0f
                    // A negative dy moves the 6dp shadow upward, above the card's top edge.
                    shadowDy = dip(-3f).toFloat()
                }

                ankoView({ AppCompatTextView(it) }, 0) {
                    textResource = StringsR.string.input_disabled_message
                    textColor = Color.WHITE
                    q0_2.j(this, dip(24))
                    // The initial visibility is set from the current inputState, and the observer
                    // then keeps it in step. This label shows only while input is disabled.
                    visibility = if (!inputState.value) View.VISIBLE else View.GONE
                    inputState.observe { _, enabled ->
                        visibility = if (!enabled) View.VISIBLE else View.GONE
                    }
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER
                }

                verticalLayout {
                    gravity = Gravity.BOTTOM
                    q0_2.c(this, p1)
                    clipToPadding = false
                    clipToOutline = false
                    clipChildren = false
                    background = roundDrawable {
                        color = Color.WHITE
                        cornerRadius = cr
                    }
                    // The inverse of the disabled label's rule, so exactly one of the label and
                    // this column is visible for any inputState value.
                    visibility = if (!inputState.value) View.GONE else View.VISIBLE
                    inputState.observe { _, enabled ->
                        visibility = if (enabled) View.VISIBLE else View.GONE
                    }
                    // Added before inputUI in the vertical layout, so the reply preview sits above
                    // the text field.
                    replyUI = includeUI(ReplyUI(context))
                    inputUI = includeUI(
                        InputUI(this@editorRoot, object : InputUI.InputCallback {
                            override fun startVoiceRecording() {
                                // Recording does not start here. It starts only from the
                                // permission callback in requestRecordPermission.
                                requestRecordPermission()
                            }

                            override fun stopVoiceRecording() {
                                recorder.stop()
                            }

                            override fun onFileClicked() {
                                callback.onReplyDismissed()
                            }

                            override fun canRecordVoice(): Boolean {
                                // InputUI's text watcher reads this value. While it is true,
                                // typing does not animate the file and voice buttons.
                                return isEditing()
                            }

                            override fun postMessage(text: String) {
                                submitText(text)
                            }
                        })
                    )
                }.lparams(matchParent, wrapContent) {
                    margin = p2
                }

                // Both panels are stacked in the same frame, on top of the input column with
                // bottom gravity, and both start GONE.
                recordUI = includeUI(RecordUI(context)) {
                    margin = p2
                    gravity = Gravity.BOTTOM
                }
                // The first lambda is the trash action, which stops playback and restores text
                // input. The second lambda sends the take.
                playUI = includeUI(PlayUI(context, player, {
                    stopVoicePlayback()
                }, {
                    postVoiceMessage(callback)
                })) {
                    gravity = Gravity.BOTTOM
                    margin = p2
                }
            }.lparams(matchParent, wrapContent) {
                topMargin = p2
                // Negative margins pull the card 6dp past the parent's sides and bottom.
                horizontalMargin = dip(-6)
                bottomMargin = dip(-6)
            }
        }.apply {
            // Built without a parent, so the root gets its own layout params here.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        }
    }

    /**
     * Runs on onRecordStart. The text field and file button go away while the mic stays visible,
     * playUI is hidden in case an earlier take is still showing, and the recording panel appears.
     */
    private fun showRecordingState() {
        inputUI.hideInputForRecord()
        playUI.hide()
        recordUI.showRecordingAnimation()
    }

    /**
     * Runs on onRecordStop. The shared player is prepared with voiceFile before the panel appears,
     * so PlayUI's controls already have media. The mic is swapped for send, the recording bubble
     * shrinks and hides, and the waveform is drawn from the same file.
     */
    private fun showPlaybackState() {
        player.prepare(voiceFile)
        inputUI.prepareForPlayback()
        recordUI.hideRecordingAnimation()
        playUI.showWaveform(recorder)
    }

    /**
     * Trash path: stops playback, hides both voice panels and returns the input column to its
     * empty text state.
     */
    private fun stopVoicePlayback() {
        player.stop()
        recordUI.hide()
        playUI.hide()
        inputUI.resetInput()
    }

    /**
     * Reports the file and the recorder's duration to the callback. No view is reset here.
     */
    private fun postVoiceMessage(callback: MessageEditorUI.MessageEditorCallback) {
        callback.onVoiceRecorded(voiceFile, recorder.getDuration())
    }

    /**
     * If hostContext() is not a FragmentActivity, the safe cast yields null and the long press has
     * no effect.
     */
    private fun requestRecordPermission() {
        (hostContext() as? FragmentActivity)?.let { activity ->
            PermissionRequester.request(activity, arrayOf(Manifest.permission.RECORD_AUDIO)) {
                recorder.start(true)
            }
        }
    }

    /**
     * The base reset runs first, then each panel is returned to its idle look: reply cleared,
     * voice panels hidden and input emptied.
     */
    override fun resetEditor() {
        super.resetEditor()
        replyUI.clearReply()
        recordUI.hide()
        playUI.hide()
        inputUI.resetInput()
    }

    override fun startEditing(message: Message2) {
        super.startEditing(message)
        // The base state is set first, then the message text is loaded into the field.
        inputUI.setEditMessage(message)
    }

    override fun startReplying(message: Message2) {
        super.startReplying(message)
        replyUI.showReply(message)
        inputUI.showKeyboard()
    }

    // Long press starts recording, releasing or cancelling the touch stops it
    private class VoiceTouchListener(
        private val context: Context,
        private val startVoiceRecording: () -> Unit,
        private val stopVoiceRecording: () -> Unit
    ) : View.OnTouchListener {
        /**
         * Guards both ends of the gesture. Only a long press sets it, so a quick tap never starts
         * or stops recording, and a repeated long press does not start a second time.
         */
        private var isRecording = false
        private val gestureListener = GestureListener()
        private val gestureDetector = GestureDetector(gestureListener)

        /**
         * Every event reaches the detector first so it sees the full gesture. Returning true
         * always keeps this view receiving the stream through ACTION_UP. Example: a press lifted
         * before the long-press timeout leaves isRecording false, so nothing is called.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            gestureDetector.onTouchEvent(event)
            val action = event.action
            // ACTION_CANCEL is included so recording also stops when a parent takes over the touch
            // stream.
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isRecording) {
                isRecording = false
                stopVoiceRecording()
            }
            return true
        }

        private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                if (!isRecording) {
                    isRecording = true
                    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    // A 50 ms haptic pulse confirms that recording has begun.
                    vibrator.vibrate(50)
                    startVoiceRecording()
                }
            }

            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                return true
            }
        }
    }

    private class InputUI(
        rootView: View,
        callback: InputCallback,
    ) : BaseItemView(rootView.context) {

        private lateinit var edtMessage: AppCompatEditText
        private lateinit var btnMessage: AppCompatImageView
        private lateinit var btnFile: AppCompatImageView
        private lateinit var btnVoice: AppCompatImageView
        private lateinit var btnEmoji: AppCompatImageView
        private lateinit var emojiPopup: EmojiPopup

        override val rootView: View
        /**
         * True while the mic is shown and send is hidden. Together with fileButtonShown, it makes
         * repeated animate calls for the same state do nothing.
         */
        private var voiceMode = true
        private var fileButtonShown = true

        init {
            // Inside this init, the name rootView still refers to the constructor parameter (the
            // editor's outer frame), not to the property being assigned.
            this.rootView = with(rootView.context!!) {
                val p1 = dip(8)
                val s1 = dip(32)

                frameLayout {
                    // Forcing left-to-right keeps END-gravity buttons on the right in
                    // right-to-left locales as well.
                    layoutDirection = View.LAYOUT_DIRECTION_LTR
                    // The 52dp minimum matches the fixed 52dp height of the record and play
                    // panels, so swapping between them does not change the height.
                    minimumHeight = dip(52)
                    edtMessage = ankoView({ AppCompatEditText(it) }, 0) {
                        background = null
                        q0_2.c(this, dip(52))
                        // Prevents the keyboard from opening its full-screen extract editor, for
                        // example in landscape.
                        imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
                        // Up to 5 lines are shown. With ScrollingMovementMethod, longer text
                        // scrolls inside the field.
                        maxLines = 5
                        minHeight = dip(48)
                        gravity = Gravity.CENTER_VERTICAL
                        movementMethod = ScrollingMovementMethod()
                        requestFocus()
                        addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                            override fun afterTextChanged(s: Editable?) {
                                // Send is enabled only when there is non-whitespace text. For
                                // example, "  " trims to empty, so send stays disabled.
                                btnMessage.isEnabled = s?.trim()?.isNotEmpty() == true
                                // True when there is nothing to send. The file and mic buttons
                                // then come back, while typed text swaps them for send.
                                val visibility = !btnMessage.isEnabled
                                if (!callback.canRecordVoice()) {
                                    animateFileButton(visibility)
                                    animateVoiceButton(visibility)
                                }
                            }
                        })
                    }.lparams(matchParent, wrapContent)
                    frameLayout {
                        // Starts hidden, disabled and at scale 0, which matches the initial
                        // voiceMode = true.
                        btnMessage = ankoView({ AppCompatImageView(it, null, R.style.image_button) }, R.style.image_button) {
                            imageResource = R.drawable.ic_general_send
                            supportImageTintList =
                                ResourcesCompat.getColorStateList(resources, R.color.icon_tint, null)
                            isEnabled = false
                            scaleX = 0f
                            scaleY = 0f
                            visibility = View.GONE
                            onClick {
                                // Posts the trimmed text. The field is not cleared here.
                                callback.postMessage(getTrimmedText())
                            }
                        }.lparams(s1, s1) {
                            gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        }
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            btnFile = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                                scaleType = ImageView.ScaleType.CENTER_INSIDE
                                imageResource = R.drawable.ic_attach_file
                                supportImageTintList =
                                    ResourcesCompat.getColorStateList(resources, R.color.icon_tint, null)
                                onClick {
                                    callback.onFileClicked()
                                }
                            }.lparams(s1, s1) {
                                horizontalMargin = p1
                            }
                            btnVoice = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                                scaleType = ImageView.ScaleType.CENTER_INSIDE
                                imageResource = R.drawable.ic_material_microphone
                                supportImageTintList =
                                    ResourcesCompat.getColorStateList(resources, R.color.icon_tint, null)
                                // A touch listener is used instead of a click listener because
                                // recording follows a press-and-hold.
                                setOnTouchListener(
                                    VoiceTouchListener(
                                        context,
                                        callback::startVoiceRecording,
                                        callback::stopVoiceRecording
                                    )
                                )
                            }.lparams(s1, s1)
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER_VERTICAL
                        }
                    }.lparams(wrapContent, wrapContent) {
                        bottomMargin = dip(10)
                        gravity = Gravity.END or Gravity.BOTTOM
                    }
                    btnEmoji = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                        imageResource = R.drawable.ic_material_insert_emoticon
                        setPadding(p1, p1, p1, p1)
                        onClick {
                            emojiPopup.toggle()
                        }
                    }.lparams(wrapContent, wrapContent) {
                        bottomMargin = dip(6)
                        gravity = Gravity.BOTTOM
                    }

                    // Built last because it needs edtMessage to exist.
                    emojiPopup = EmojiPopup(
                        rootView = rootView,
                        editText = edtMessage,
                        theming = EmojiTheming(
                            resolveColor(R.color.popup_background),
                            resolveColor(R.color.text_secondary),
                            themeColor(),
                            resolveColor(R.color.divider),
                            resolveColor(R.color.text_primary),
                            themeColor()
                        ),
                        keyboardAnimationStyle = I_2.a,
                        onEmojiPopupShownListener = {
                            setKeyboardIcon()
                        },
                        onSoftKeyboardCloseListener = {
                            AppLogger.log("Closed soft keyboard")
                        },
                        onSoftKeyboardOpenListener = { keyboardHeight: Int ->
                            AppLogger.log("Opened soft keyboard with height $keyboardHeight")
                        },
                        onEmojiBackspaceClickListener = {
                            AppLogger.log("Clicked on Backspace")
                        },
                        onEmojiClickListener = { emoji ->
                            AppLogger.log("Clicked on Emoji ${emoji.unicode}")
                        },
                        onEmojiPopupDismissListener = {
                            setEmojiIcon()
                        }
                    )
                }.apply {
                    layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
                }
            }
        }

        fun hideInputForRecord() {
            // The mic is left in place because it is the view still under the finger.
            animateFileButton(false)
            edtMessage.visibility = View.GONE
        }

        /**
         * Hides the field and swaps the mic for send, enabling send directly because no text
         * change fires the watcher here.
         */
        fun prepareForPlayback() {
            edtMessage.visibility = View.GONE
            animateVoiceButton(false)
            btnMessage.isEnabled = true
        }

        /**
         * Clearing the text fires the watcher, which disables send and toggles buttons only when
         * canRecordVoice() is false. The explicit calls that follow restore the empty layout in
         * every case.
         */
        fun resetInput() {
            edtMessage.text = null
            edtMessage.visibility = View.VISIBLE
            btnMessage.isEnabled = false
            animateFileButton(true)
            animateVoiceButton(true)
        }

        fun setEditMessage(message: Message2) {
            // A null message text leaves the field empty.
            edtMessage.text = message.text?.let { SpannableStringBuilder(it) }
            // Places the cursor at the end. An empty or null text gives position 0.
            edtMessage.setSelection(edtMessage.text?.length ?: 0)
            animateVoiceButton(false)
            animateFileButton(false)
            showKeyboard()
        }

        fun showKeyboard() {
            // Posted to run 100 ms later on the field's message queue instead of during the
            // current call.
            edtMessage.postDelayed({
                edtMessage.showKeyboard()
            }, 100)
        }

        private fun getTrimmedText(): String {
            return edtMessage.text!!.trim().toString()
        }

        private fun setKeyboardIcon() {
            btnEmoji.setImageResource(R.drawable.ic_keyboard_silent_mode)
        }

        private fun setEmojiIcon() {
            btnEmoji.setImageResource(R.drawable.ic_material_insert_emoticon)
        }

        /**
         * When showing, the button becomes VISIBLE before it grows to full scale. When hiding, it
         * becomes GONE only after it has shrunk, so the layout does not jump mid-animation. The
         * flag changes immediately, so a repeated call during the 100 ms animation is ignored.
         */
        private fun animateFileButton(visible: Boolean) {
            if (visible) {
                if (!fileButtonShown) {
                    fileButtonShown = true
                    btnFile.animate().scaleX(1.0f).scaleY(1.0f)
                        .setDuration(100).withStartAction {
                            btnFile.visibility = View.VISIBLE
                        }
                        .start()
                }
            } else {
                if (fileButtonShown) {
                    fileButtonShown = false
                    btnFile.animate().scaleX(0.0f).scaleY(0.0f).setDuration(100)
                        .withEndAction {
                            btnFile.visibility = View.GONE
                        }.start()
                }
            }
        }

        /**
         * Swaps the mic and send buttons in opposite directions over 100 ms, using the same
         * visibility order as animateFileButton.
         */
        private fun animateVoiceButton(visible: Boolean) {
            if (visible) {
                if (!voiceMode) {
                    voiceMode = true
                    btnMessage.animate().scaleX(0.0f).scaleY(0.0f).setDuration(100)
                        .withEndAction {
                            btnMessage.visibility = View.GONE
                        }.start()
                    btnVoice.animate().scaleX(1.0f).scaleY(1.0f)
                        .setDuration(100).withStartAction {
                            btnVoice.visibility = View.VISIBLE
                        }
                        .start()
                }
            } else {
                if (voiceMode) {
                    voiceMode = false
                    btnVoice.animate().scaleX(0.0f).scaleY(0.0f).setDuration(100)
                        .withEndAction {
                            btnVoice.visibility = View.GONE
                        }.start()
                    btnMessage.animate().scaleX(1.0f).scaleY(1.0f)
                        .setDuration(100).withStartAction {
                            btnMessage.visibility = View.VISIBLE
                        }
                        .start()
                }
            }
        }

        interface InputCallback {
            fun startVoiceRecording()
            fun stopVoiceRecording()
            fun onFileClicked()
            fun canRecordVoice(): Boolean
            fun postMessage(text: String)
        }
    }

    private class PlayUI(
        context: Context,
        voicePlayer: VoicePlayer,
        deleteVoice: () -> Unit,
        postVoice: () -> Unit
    ) : BaseItemView(context) {
        override val rootView: View
        private lateinit var voiceControlView: VoiceControlView

        init {
            val p1 = context.dip(8)
            val s1 = context.dip(32)

            rootView = context.linearLayout {
                background = roundDrawable {
                    color = Color.WHITE
                    cornerRadius = dip(24f).toFloat()
                }
                layoutDirection = View.LAYOUT_DIRECTION_LTR
                gravity = Gravity.CENTER_VERTICAL
                visibility = View.GONE
                ankoView({ AppCompatImageView(it, null, R.style.image_button) }, R.style.image_button) {
                    imageResource = R.drawable.ic_trash
                    onSingleClick {
                        deleteVoice()
                    }
                }.lparams(wrapContent, wrapContent) {
                    horizontalMargin = p1
                }
                // progressWave is nullable, so the colours are applied only when it exists.
                voiceControlView = include<VoiceControlView>(PlayerR.layout.voice_control_view) {
                    progressWave?.apply {
                        setInnerColor(resolveColor(R.color.waveform_inner))
                        setOuterColor(resolveColor(R.color.waveform_progress))
                        setSelectedColor(resolveColor(R.color.waveform_progress))
                    }
                    // This is the editor's shared player, the same one that showPlaybackState
                    // prepares with voiceFile.
                    setPlayer(voicePlayer)
                }.lparams(0, wrapContent, 1f)
                ankoView({ AppCompatImageView(it, null, R.style.image_button) }, R.style.image_button) {
                    imageResource = R.drawable.ic_general_send
                    supportImageTintList =
                        ResourcesCompat.getColorStateList(resources, R.color.icon_tint, null)
                    onClick {
                        postVoice()
                    }
                }.lparams(s1, s1) {
                    rightMargin = p1
                    gravity = Gravity.END or Gravity.CENTER_VERTICAL
                }
            }.apply {
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, dip(52))
            }
        }

        /**
         * Shows the panel first. If progressWave is null, only the visibility changes.
         */
        fun showWaveform(recorder: AudioRecorder) {
            showView()
            voiceControlView.progressWave?.let { wave ->
                wave.setWaveform(k_2.e(recorder.getFile()))
            }
        }

        fun showView() {
            rootView.visibility = View.VISIBLE
        }
    }

    private class RecordUI(
        context: Context
    ) : BaseItemView(context) {

        override val rootView: View
        protected lateinit var txtTimer: TextView
        private lateinit var btnVoiceBg: AppCompatImageView

        init {
            val p1 = context.dip(8)
            val s1 = context.dip(16)

            rootView = context.frameLayout {
                background = roundDrawable {
                    color = Color.WHITE
                    cornerRadius = dip(24f).toFloat()
                }
                layoutDirection = View.LAYOUT_DIRECTION_LTR
                clipChildren = false
                clipToOutline = false
                clipToPadding = false
                visibility = View.GONE
                linearLayout {
                    layoutDirection = View.LAYOUT_DIRECTION_LTR
                    q0_2.c(this, dip(4))
                    gravity = Gravity.CENTER_VERTICAL
                    ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                        gravity = Gravity.CENTER_VERTICAL
                        background = circleDrawable {
                            color = Color.RED
                        }
                    }.lparams(s1, s1) {
                        horizontalMargin = p1
                    }
                    txtTimer = ankoView({ AppCompatTextView(it) }, 0) {
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, wrapContent) {
                    gravity = Gravity.CENTER_VERTICAL
                }
                // A 100dp circle that overhangs the card's right edge by 22dp. It starts at scale
                // 0 and grows only in showRecordingAnimation.
                btnVoiceBg = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                    background = circleDrawable {
                        color = Color.WHITE
                    }
                    elevation = dip(8f).toFloat()
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    imageResource = R.drawable.ic_material_microphone
                    supportImageTintList =
                        ResourcesCompat.getColorStateList(resources, R.color.icon_tint, null)
                    scaleX = 0f
                    scaleY = 0f
                }.lparams(dip(100), dip(100)) {
                    rightMargin = -dip(22)
                    gravity = Gravity.END or Gravity.CENTER_VERTICAL
                }
            }.apply {
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, dip(52))
            }
        }

        fun updateTimer(position: Long) {
            // The recorder reports time as an Int, which is widened to Long for formatTime.
            txtTimer.text = formatTime(position)
        }

        fun showRecordingAnimation() {
            showRoot()
            btnVoiceBg.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start()
        }

        fun hideRecordingAnimation() {
            // The panel is hidden only after the shrink ends, so the bubble is still visible while
            // it animates.
            btnVoiceBg.animate().scaleX(0.0f).scaleY(0.0f).setDuration(100).withEndAction {
                hide()
            }.start()
        }

        fun showRoot() {
            rootView.visibility = View.VISIBLE
        }
    }

    private class ReplyUI(
        context: Context,
    ) : BaseItemView(context) {

        override val rootView: View
        private lateinit var txtReplyUser: TextView
        private lateinit var txtReplyMessage: TextView

        init {
            rootView = context.linearLayout {
                visibility = View.GONE
                q0_2.c(this, dip(16))
                q0_2.j(this, dip(8))
                txtReplyUser = ankoView({ AppCompatTextView(it) }, 0) {
                    textColor = themeColor()
                    singleLine = true
                }.lparams(wrapContent, wrapContent)
                txtReplyMessage = ankoView({ AppCompatTextView(it) }, 0) {
                    q0_2.g(this, R.color.text_secondary)
                    singleLine = true
                }.lparams(wrapContent, wrapContent)
            }.apply {
                layoutParams = ViewGroup.MarginLayoutParams(wrapContent, wrapContent)
            }
        }

        fun clearReply() {
            txtReplyUser.text = null
            txtReplyMessage.text = null
            hide()
        }

        fun showReply(message: Message2?) {
            // Produces "Name: " before the quoted text. A missing user or name leaves this line
            // empty.
            txtReplyUser.text = message?.user?.name?.let { "$it: " }
            txtReplyMessage.text = message?.text?.let { SpannableStringBuilder(it) }
            showReplyView()
        }

        fun showReplyView() {
            rootView.visibility = View.VISIBLE
        }
    }

    /**
     * Links recorder events to the editor's view states. Start leads to the recording panel,
     * progress to the timer, and stop to the playback panel.
     */
    private inner class VoiceRecorderListener : AudioRecorder.Listener {
        override fun onRecordStart() {
            showRecordingState()
        }

        override fun onRecordProgress(amplitude: Int, time: Int) {
            // The time value goes straight to the recording panel's timer label.
            recordUI.updateTimer(time.toLong())
        }

        override fun onRecordStop() {
            showPlaybackState()
        }
    }
}
