/*
 * Abstract base for a message input bar that keeps the views for text entry, a reply preview,
 * recording and playback, and reports user actions through Listener. It toggles between the voice
 * and message buttons, and shows or hides the file button, with 100 ms scale animations. It owns
 * an ExoPlayer whose listener pauses the player from PlayerManager when this one is ready while
 * set to play, and rewinds itself in state 4. VoiceTouchListener routes touches through a
 * GestureDetector: a long press vibrates and calls onLongPress, and lifting or cancelling calls
 * onTouchEnd while recording is set. The lateinit views must be assigned before clearReply,
 * showReply or the visibility setters run, or access throws.
 */
package com.norletor.mahak.view.other.contact

import android.annotation.SuppressLint
import android.content.Context
import android.os.Vibrator
import android.text.SpannableStringBuilder
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import media.player.PlayerManager
import com.norletor.mahak.model.Message
import com.norletor.mahak.component.player.ui.VoiceControlView
import base.MembersView

abstract class MessageEditorUI(
    context: Context,
    private val callback: Listener
) : MembersView(context) {

    /**
     * Within this class only onLongPress and onTouchEnd are called; the other callbacks are
     * invoked from outside it.
     */
    interface Listener {
        fun onSendText(text: String)
        fun onSendClick()
        fun onSendVoice()
        fun onLongPress()
        fun onTouchEnd()

        fun onRecordSaved(duration: Int, sampleRate: Int, AudioSize: Long, RecordPath: String)
        fun onRecordStart()
        fun onRecordCancelled()
        fun onProgress(Timeofrecord: Long)
        fun onVoiceSent(length: Long, audioUrl: String)

    }

    /**
     * Holds MODE_DEFAULT or MODE_REPLY as set by clearReply and showReply.
     */
    var inputMode = MODE_DEFAULT
    /**
     * Both flags start true and track the last requested state, so a repeated call with the same
     * value starts no animation.
     */
    private var voiceButtonVisible = true
    private var fileButtonVisible = true

    /**
     * Each editor builds its own player at construction and attaches one PlayerEventListener to
     * it.
     */
    val player = ExoPlayer.Builder(context).build().apply {
        addListener(PlayerEventListener())
    }

    inner class PlayerEventListener : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {

            when (state) {
                // Only states 3 and 4 are acted on. For 3, the shared DefaultAudioPlayer gets
                // playWhenReady = false only when player.playWhenReady is true.
                3 -> {
                    if (player.playWhenReady) {
                        val defaultAudioPlayer =
                            context.let { PlayerManager.getInstance() }
                        defaultAudioPlayer.playWhenReady = false
                    }
                }
                // This leaves the player paused at position 0, so a later play starts from the
                // beginning.
                4 -> {
                    // playWhenReady = false comes before seekTo(0), both on this editor's player.
                    player.playWhenReady = false
                    player.seekTo(0)
                }
            }
        }
    }

    protected lateinit var btnAttach: AppCompatImageView
    lateinit var lytRecord: ViewGroup
    lateinit var lytPlay: ViewGroup
    lateinit var btnVoice: AppCompatImageView
    lateinit var btnSend: AppCompatImageView
    protected lateinit var btnFile: AppCompatImageView
    lateinit var txtTimer: TextView
    lateinit var voiceControl: VoiceControlView

    /**
     * replyMessage is the message being replied to. replyMessageCopy holds the result of
     * message.copy() taken in showReply. clearReply nulls both together.
     */
    var replyMessage: Message? = null
    var replyMessageCopy: Message? = null

    /**
     * VoiceTouchListener clears this flag before calling onTouchEnd, so onTouchEnd fires at most
     * once per touch sequence.
     */
    var recording = false

    lateinit var recordingView : View

    protected lateinit var lytReply: ViewGroup
    protected lateinit var txtReplyUser: TextView
    protected lateinit var txtReplyMessage: TextView

    lateinit var edtMessage: AppCompatEditText
    lateinit var btnMessage: AppCompatImageView

    /**
     * Resets more than the reply: it also hides the record and play layouts and clears the typed
     * text.
     */
    fun clearReply() {

        replyMessage = null
        replyMessageCopy = null

        inputMode = MODE_DEFAULT

        lytReply.visibility = View.GONE
        lytRecord.visibility = View.GONE
        lytPlay.visibility = View.GONE

        edtMessage.text = null
        txtReplyUser.text = null
        txtReplyMessage.text = null
    }

    fun showReply(message: Message) {
        inputMode =
            MODE_REPLY

        // A null fullName leaves the label empty; otherwise the text is the name followed by ": ".
        txtReplyUser.text =
            message.user
                .fullName
            ?.let { "$it: " }
        txtReplyMessage.text =
            message.text
                ?.let { SpannableStringBuilder(it) }

        lytReply.visibility =
            View.VISIBLE
        // Both fields are set only after the preview views are filled and shown.
        replyMessageCopy = message.copy()
        replyMessage = message
    }

    /**
     * Swaps btnVoice and btnMessage. The one being hidden scales to 0 and becomes GONE when the
     * animation ends. The one being shown becomes VISIBLE as its animation starts and scales to 1.
     */
    fun setVoiceButtonVisible(visible: Boolean) {

        if (visible) {
            if (voiceButtonVisible.not()) {
                voiceButtonVisible = true
                btnMessage.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .setDuration(100)
                    .withEndAction {
                        btnMessage.visibility = View.GONE
                    }
                    .start()

                btnVoice.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(100)
                    .withStartAction {
                        btnVoice.visibility = View.VISIBLE
                    }
                    .start()
            }
        } else if (voiceButtonVisible) {
            voiceButtonVisible = false
            btnVoice.animate()
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(100)
                .withEndAction {
                    btnVoice.visibility = View.GONE
                }
                .start()

            btnMessage.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(100)
                .withStartAction {
                    btnMessage.visibility = View.VISIBLE
                }
                .start()
        }
    }

    /**
     * Same scheme as setVoiceButtonVisible, applied to btnFile alone.
     */
    fun setFileButtonVisible(visible: Boolean) {

        if (visible) {
            if (fileButtonVisible.not()) {
                fileButtonVisible = true

                btnFile.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(100)
                    .withStartAction {
                        btnFile.visibility = View.VISIBLE
                    }
                    .start()
            }
        } else if (fileButtonVisible) {
            fileButtonVisible = false

            btnFile.animate()
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(100)
                .withEndAction {
                    btnFile.visibility = View.GONE
                }
                .start()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    inner class VoiceTouchListener : View.OnTouchListener {
        /**
         * Every event reaches the detector first. onDown returns true so the detector keeps
         * tracking the gesture and can report a long press.
         */
        val gestureDetector: GestureDetector = GestureDetector(GestureHandler())
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            gestureDetector.onTouchEvent(event)
            when (event.action) {
                // Up and cancel end a recording only when one is in progress; otherwise they are
                // ignored here.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (recording) {
                    recording = false
                    callback.onTouchEnd()
                }
            }
            // Returning true consumes every touch, so the view's own touch and click handling
            // never runs.
            return true
        }

        inner class GestureHandler : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onLongPress(e: MotionEvent) {

                (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(50)
                // The device vibrates for 50 ms before the listener is told.
                callback.onLongPress()

            }

            /**
             * A confirmed single tap is consumed with no action.
             */
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                return true
            }
        }
    }

    companion object {
        const val MODE_DEFAULT = 1
        const val MODE_REPLY = 3
    }
}
