/*
 * Builds a row with a play/pause button and, when withDelete is true, a delete button for one
 * recorded voice file. setVoiceFile must be called before either button is tapped, because both
 * read the lateinit voiceFile; it also shows the row only while that file exists. Playing uses the
 * player the VoiceRecordingCallback supplies, and deleting is handed to the callback as well.
 */
package com.norletor.mahak.module.campaign.ui.view.campaign.voice

import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.MediaItem
import app.base.ui.ImageResourceIds
import base.BaseItemView
import campaign.voice.VoiceRecordingCallback
import extensions.onClick
import java.io.File
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

// Used by CampaignItemRecordingPageUI and CampaignItemRecordingPublishUI.
/**
 * Plays the page's voice file on the screen's player, and with a delete button (withDelete) asks
 * the screen to delete it (onPlaybackRequested). Shown only while the file holds a recording.
 */
class CampaignVoicePlayingUI(
    context: Context,
    private val callback: VoiceRecordingCallback,
    withDelete: Boolean = true
) : BaseItemView(context) {

    private lateinit var voiceFile: File

    private val rootView: View = context.linearLayout {
        gravity = Gravity.CENTER
        imageView {
            imageResource = ImageResourceIds.icPlay
            onClick { playOrPause() }
        }.lparams(dip(56), dip(56))
        // With withDelete false, as the publish page passes it, only the play button is built.
        if (withDelete) imageView {
            imageResource = ImageResourceIds.ic_delete
            onClick { callback.onPlaybackRequested(voiceFile) }
        }.lparams(dip(56), dip(56)) {
            marginStart = dip(24)
        }
    }.apply {
        layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
    }

    override fun getRootView(): View = rootView

    fun setVoiceFile(file: File) {
        voiceFile = file
        rootView.visibility = if (file.exists()) View.VISIBLE else View.GONE
    }

    private fun playOrPause() {
        val player = callback.getCampaignStore()
        // A tap while playing only pauses. Any other tap loads the file again, prepares and plays,
        // so playback starts over from the beginning rather than resuming.
        if (player.isPlaying) {
            player.pause()
            return
        }
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(voiceFile)))
        player.prepare()
        player.play()
    }
}
