package com.norletor.mahak.module.campaign.ui.view.campaign.voice

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.ui.ImageResourceIds
import app.base.ui.StringResourceIds
import audio.AudioRecorder
import base.BaseItemView
import campaign.voice.VoiceRecordingCallback
import com.norletor.mahak.R
import extensions.onClick
import java.io.File
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import util.Dimens

// Used by CampaignItemRecordingPageUI.
/**
 * The record button of the campaign voice page. A tap asks the screen for the microphone
 * (setCampaignListener) and records into the page's voice file; a second tap, or voiceDuration ms,
 * ends it. A finished recording replaces the page's voice and goes on to the publish page. Shown
 * only while the file holds no recording.
 */
class CampaignVoiceRecordingUI(
    context: Context,
    private val voiceDuration: Int,
    private val callback: VoiceRecordingCallback
) : BaseItemView(context), AudioRecorder.Listener {

    private var recorder: AudioRecorder? = null
    private lateinit var voiceFile: File
    private lateinit var btnRecord: ImageView
    private lateinit var txtTimer: TextView

    private val rootView: View = context.verticalLayout {
        gravity = Gravity.CENTER_HORIZONTAL
        btnRecord = imageView {
            imageResource = R.drawable.ic_vector_mic
            onClick { toggleRecording() }
        }.lparams(dip(72), dip(72))
        txtTimer = textView {
            textResource = StringResourceIds.recordingMessage
            gravity = Gravity.CENTER
        }.lparams(wrapContent, wrapContent)
    }.apply {
        layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
    }

    override fun getRootView(): View = rootView

    fun setVoiceFile(file: File) {
        voiceFile = file
        rootView.visibility = if (file.exists()) View.GONE else View.VISIBLE
    }

    private fun toggleRecording() {
        val running = recorder
        if (running != null) {
            running.stop()
            return
        }
        callback.setCampaignListener {
            // Back stays blocked while the new recording runs.
            callback.onRecordingDiscarded(voiceFile)
            recorder = AudioRecorder(context, voiceFile).also {
                it.setMaxDuration(voiceDuration)
                it.setListener(this)
                it.start(false)
            }
            btnRecord.imageResource = ImageResourceIds.stopIcon
        }
    }

    override fun onRecordingProgress(duration: Int, position: Int) {
        txtTimer.text = Dimens.formatDuration(position)
    }

    override fun onRecordingDiscarded() {
        recorder = null
        btnRecord.imageResource = R.drawable.ic_vector_mic
        txtTimer.setText(StringResourceIds.recordingMessage)
        callback.onRecordingReplaced(voiceFile)
    }

    override fun onRecordingFinished() {
        recorder = null
        btnRecord.imageResource = R.drawable.ic_vector_mic
        callback.onRecordingReplaced(voiceFile)
        callback.onRecordingSaved(voiceFile)
    }
}
