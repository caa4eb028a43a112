/*
 * Abstract base for a comment composer that holds the text box, reply banner, recording and
 * playback controls, and a VoicePlayer, and turns user actions into Callback calls. Subclasses
 * must assign the lateinit views before any method here touches them. The mode is tracked by the
 * replying and editting flags plus a stored copy of the target comment: setComment enters reply
 * mode, updateComment enters edit mode, and clearComment resets both. For voice, showVoiceMode is
 * used while recording, showRecordedVoice loads the file into the player, and stopPlayback returns
 * to text entry.
 */
package com.norletor.mahak.view.comment

import audio.AudioRecorder
import androidx.media3.common.Player
import util.Dimens
import util.Navigator
import base.BaseItemView
import base.ViewUtils
import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import android.text.SpannableStringBuilder
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.base.ui.ImageResourceIds
import layout.DimenUtils
import com.norletor.mahak.component.player.ui.VoiceControlView
import com.norletor.mahak.module.comment.model.Comment
import media.player.PlayerHolder
import media.player.VoicePlayer

abstract class CommentBasicUI(
    context: Context,
    val callback: Callback
): BaseItemView(context) {

    protected lateinit var lytReply: ViewGroup
    protected lateinit var txtReplyUser: TextView
    protected lateinit var txtReplyComment: TextView
    protected lateinit var edtComment: EditText
    protected lateinit var btnComment: AppCompatImageView
    protected lateinit var lytTimer: ViewGroup
    protected lateinit var lytPlay: ViewGroup
    protected lateinit var btnVoice: AppCompatImageView
    protected lateinit var txtTimer: TextView
    protected lateinit var voiceControlView: VoiceControlView

    val isEditing: Boolean
        get() = editting

    val isReplying: Boolean
        get() = replying

    private var replying = false
    private var editting = false
    /**
     * Copy of the comment being replied to or edited; submitComment reads its id and compares its
     * text with the typed text.
     */
    private var comment: Comment? = null

    interface Callback {

        fun onPlaybackRequested()
        fun onEditComment(text: String, commentId: Long)
        fun onReplyEdit(text: String, commentId: Long)
        fun onPostComment(text: String)
        fun onPlaybackStopped()
        fun onLongPress()
        fun onTouchReleased()
    }


    protected fun setSendVisible(visible: Boolean) {}

    fun setComment(comment: Comment) {
        // editting is not reset here, so if both flags are set, submitComment takes the edit
        // branch first.
        replying = true
        // If the user or fullName is null, the reply-user label is cleared to null.
        txtReplyUser.text = comment.user?.fullName?.let { "$it: " }
        txtReplyComment.text = SpannableStringBuilder(comment.text)
        lytReply.visibility = View.VISIBLE
        this.comment = comment.copy()
    }

    fun setPosting(posting: Boolean) {
        // Disables or re-enables every view in the composer tree while a post is in flight.
        ViewUtils.setTreeEnabled(view, !posting)
    }

    fun updateComment(comment: Comment) {
        editting = true
        edtComment.text = SpannableStringBuilder(comment.text)
        // Puts the cursor at the end of the loaded text; the elvis operator falls back to 0 if the
        // text is null.
        edtComment.setSelection(edtComment.text?.length ?: 0)
        if (!comment.text.isNullOrBlank()) {
            setSendVisible(false)
        }
        this.comment = comment.copy()
    }

    fun clearComment() {
        comment = null
        editting = false
        replying = false
        edtComment.setText(null)
        lytReply.visibility = View.GONE
        txtReplyUser.text = null
        txtReplyComment.text = null
    }

    fun isPlaying(): Boolean = player.isPlaying()

    fun stopPlayback() {
        // Any exception from stop is swallowed, so the layout still resets and onPlaybackStopped
        // still fires.
        runCatching {
            player.stop()
        }

        lytTimer.visibility = View.GONE
        lytPlay.visibility = View.GONE
        edtComment.visibility = View.VISIBLE
        // Send is disabled because no recording is loaded any more.
        btnComment.isEnabled = false
        setSendVisible(true)
        callback.onPlaybackStopped()
    }

    fun updateTimer(maxd: Long, currentPosition: Long) {
        txtTimer.text = Dimens.formatTime(currentPosition)
    }


    /**
     * Loaded once at construction and reused on every showVoiceMode call.
     */
    private val recordButtonBackground =
        Navigator.getDrawable(context, ImageResourceIds.recordingBackground)
    private val recordButtonElevation = DimenUtils.dipAsFloat(context, 8f)

    fun showVoiceMode() {
        // Arms TouchListener so the next ACTION_UP or ACTION_CANCEL reports onTouchReleased
        // exactly once.
        touchHeld = true
        btnVoice.background = recordButtonBackground
        btnVoice.elevation = recordButtonElevation
        edtComment.visibility = View.GONE
        lytPlay.visibility = View.GONE
        lytTimer.visibility = View.VISIBLE
    }

    fun showRecordedVoice(recorder: AudioRecorder) {
        btnVoice.background = null
        btnVoice.elevation = 0f
        edtComment.visibility = View.GONE
        lytTimer.visibility = View.GONE
        lytPlay.visibility = View.VISIBLE
        setSendVisible(false)
        // The recorded file is loaded and prepared in the player, and the waveform gets the file's
        // whole byte content, read into memory on the calling thread.
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(recorder.file)))
        player.prepare()
        voiceControlView.progressWave?.setWaveform(recorder.file.readBytes())
        btnComment.isEnabled = true
    }


    private var ready = true


    /**
     * A visible playback row means a recording is ready, so that path goes to onPlaybackRequested.
     * Otherwise the trimmed text is compared with the stored comment. For example, editing "hi"
     * and leaving it as "hi" clears the state and closes the sheet. With no stored comment the
     * comparison is against null and never matches, so even empty text reaches onPostComment.
     */
    protected fun submitComment() {
        if (lytPlay.visibility == View.VISIBLE) {
            callback.onPlaybackRequested()
            return
        }
        val text = edtComment.text.trim().toString()
        if (text == comment?.text) {
            clearComment()
            (context as? SheetComment)?.closeSheet()
            return
        }
        if (editting) {
            callback.onEditComment(text, comment!!.id)
            return
        }
        if (replying) {
            callback.onReplyEdit(text, comment!!.id)
            return
        }
        callback.onPostComment(text)
    }

    private var touchHeld = false

    /**
     * When the voice player becomes ready while playing, it pauses the shared PlayerHolder
     * instance so the two don't play together. When playback ends, it rewinds to 0 with
     * playWhenReady off, so the next play starts from the beginning.
     */
    private inner class PlayerListener: Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_READY) {
                if (player.isPlaying()) {
                    PlayerHolder.instance.pause()
                }
            } else if (playbackState == Player.STATE_ENDED) {
                player.setPlayWhenReady(false)
                player.seekTo(0L)
            }
        }
    }

    /**
     * The listener reads player only when playback events arrive, so declaring it after the inner
     * class is fine.
     */
    protected val player = VoicePlayer(context).apply {
        addListener(PlayerListener())
    }

    inner class TouchListener: View.OnTouchListener {

        private val gestureListener = GestureListener()
        private val gestureDetector = GestureDetector(context, gestureListener)

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Every event goes to the gesture detector first so long presses are still detected.
            // Returning true consumes the whole gesture for this view.
            gestureDetector.onTouchEvent(event)
            when (event.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {

                    if (touchHeld) {
                        touchHeld = false
                        callback.onTouchReleased()
                    }
                }
            }
            return true
        }

        private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                // Release is reported only if showVoiceMode has since set touchHeld; a long press
                // alone does not arm it.
                callback.onLongPress()
            }

            override fun onDown(e: MotionEvent): Boolean = true

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean = true
        }
    }


}
