/*
 * Drives a voice-comment input panel from AudioRecorder callbacks. When recording starts, it shows
 * the countdown and progress bar and locks the close button. While recording, it advances the
 * progress bar, shows the time left and switches the shared shape color to the warning color at
 * one exact position. When recording finishes, it resets those widgets and the color, unlocks
 * close, starts playback of the recorded file, and swaps the record button for the player and post
 * button. Every lateinit view and stateController must be assigned before the first callback, or
 * reading them throws UninitializedPropertyAccessException.
 */
package com.norletor.mahak.module.comment.view

import base.BaseItemView
import drawable.ShapeBuilder
import app.log.AppLogger
import media.player.VoicePlayer
import audio.AudioRecorder
import util.Dimens
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.ui.PlayerView
import ir.afraapps.widget.progressbar.MaterialProgressBar

class SheetCommentVoiceInput {


    private class InputUI(
        context: Context,
        private val player: VoicePlayer,
        private val recorder: AudioRecorder
    ) : BaseItemView(context), AudioRecorder.Listener {

        private lateinit var btnClose: View
        private lateinit var txtTime: TextView
        private lateinit var btnPostMessage: ImageView
        private lateinit var btnRecord: View
        private lateinit var progressBar: MaterialProgressBar
        private lateinit var playerView: PlayerView
        /**
         * Both colors stay 0 until assigned. stateController switches between them during and
         * after a recording.
         */
        private var normalColor = 0
        private var warningColor = 0

        private lateinit var stateController: ShapeBuilder

        lateinit var containerView: View
        override fun getContentView(): View = containerView

        override fun onRecordStarted() {
            txtTime.visibility = View.VISIBLE
            progressBar.visibility = View.VISIBLE
            // Close stays disabled for the whole recording and is enabled again only in
            // onRecordFinished.
            btnClose.isEnabled = false
        }

        override fun onRecordProgress(duration: Int, position: Int) {
            AppLogger.debug("on record progress:$position")
            // The animated setProgress(int, boolean) overload exists only from API 24, so older
            // devices set the value without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress(position, true)
            } else {
                progressBar.progress = position
            }
            // The text counts down the time left. For example, with duration 30000 and position
            // 12000, formatTime receives 18000.
            txtTime.text = Dimens.formatTime(duration - position)
            // Switch to the warning color once 20 seconds have been recorded
            if (position == 20000) {
                stateController.setColor(warningColor)
            }
        }

        override fun onRecordFinished() {
            progressBar.visibility = View.GONE
            // The progress is zeroed so the next recording starts from an empty bar.
            progressBar.progress = 0
            txtTime.visibility = View.GONE
            // The countdown text goes back to a fixed value, whatever duration the last recording
            // reported.
            txtTime.text = "00:30"
            stateController.setColor(normalColor)
            btnClose.isEnabled = true
            AppLogger.debug("record file path:" + recorder.file.absolutePath + ", exists:" + recorder.file.exists())
            // Playback of the file just recorded starts immediately. The steps below then swap the
            // record button for the player and post button.
            player.playFile(recorder.file)
            btnRecord.visibility = View.GONE
            playerView.visibility = View.VISIBLE
            btnPostMessage.visibility = View.VISIBLE
        }
    }
}
