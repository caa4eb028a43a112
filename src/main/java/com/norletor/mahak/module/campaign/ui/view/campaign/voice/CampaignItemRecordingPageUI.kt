/*
 * Builds the recording page. Two tips, each an image and a line of text, sit at the top. A
 * weighted spacer pushes the recording and playback components to the bottom. Both components are
 * pointed at one shared File, and updateVoiceFile points both at a new file.
 */
package com.norletor.mahak.module.campaign.ui.view.campaign.voice

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import base.BaseItemView
import org.jetbrains.anko.space
import org.jetbrains.anko.view
import res.Colors
import res.Drawables
import resources.Styles
import uikit.addComponent
import dimens.dp
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import campaign.voice.VoiceRecordingCallback
import strings.Strings
import app.campaign7.CampaignVoiceStorage
import java.io.File

class CampaignItemRecordingPageUI(
    context: Context,
    private val voiceDuration: Int,
    private val callback: VoiceRecordingCallback
): BaseItemView(context) {

    private lateinit var recordingUI: CampaignVoiceRecordingUI
    private lateinit var playingUI: CampaignVoicePlayingUI

    private val rootView: View

    init {
        val view = context.verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            // Index 0 shows the first tip and index 1 the second.
            repeat(2) { index ->
                verticalLayout {
                    // A 32dp gap goes above each tip and a 2dp gap between its image and text.
                    view().lparams(matchParent, dp(32))
                    imageView {
                        imageResource = when (index) {
                            0 -> Drawables.recordTipFirst
                            else -> Drawables.recordTipSecond
                        }
                    }
                    view().lparams(matchParent, dp(2))
                    ankoView({ AppCompatTextView(it) }, 0) {
                        textAppearance = Styles.recordTip
                        textSize = 16f
                        textColorResource = Colors.recordTipText
                        gravity = Gravity.CENTER
                        textResource = when (index) {
                            0 -> Strings.recordTipFirst
                            else -> Strings.recordTipSecond
                        }
                    }
                }
            }
            // Weight 1 takes all spare height, keeping the components at the bottom.
            space().lparams(dip(1), 0, 1f)
            recordingUI = addComponent(CampaignVoiceRecordingUI(context, voiceDuration, callback))
            playingUI = addComponent(CampaignVoicePlayingUI(context, callback))

            // A fixed name in the voice storage folder means each new recording overwrites the
            // same file.
            File(CampaignVoiceStorage.INSTANCE.voiceDirectory(), "campaign-voice.m4a").also { voiceFile ->
                recordingUI.setVoiceFile(voiceFile)
                playingUI.setVoiceFile(voiceFile)
            }
        }
        view.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        rootView = view
    }

    /**
     * Both components must get the same file so that playback always plays what was last recorded.
     */
    fun updateVoiceFile(voiceFile: File) {
        recordingUI.setVoiceFile(voiceFile)
        playingUI.setVoiceFile(voiceFile)
    }

    override fun getRootView(): View = rootView

}
