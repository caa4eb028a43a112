package com.norletor.mahak.module.campaign.ui.view.campaign.voice

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import app.base.ui.StringResourceIds
import base.BaseItemView
import campaign.voice.VoiceRecordingCallback
import extensions.onClick
import java.io.File
import androidx.appcompat.widget.AppCompatButton
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import strings.Strings
import uikit.addComponent
import util.Navigator

// Used by FragmentCampaignPublishPageUI.
/**
 * The publish page's controls: the recorded voice to listen to, a publish button that hands the
 * file to the screen (onVoiceSelected), and a retake button that deletes it, gives the recording
 * page its empty file back (onRecordingReplaced) and returns to it.
 */
class CampaignItemRecordingPublishUI(
    context: Context,
    private val voiceFile: File,
    private val callback: VoiceRecordingCallback
) : BaseItemView(context) {

    private val rootView: View = context.verticalLayout {
        gravity = Gravity.CENTER_HORIZONTAL
        addComponent(CampaignVoicePlayingUI(context, callback, false)).setVoiceFile(voiceFile)
        ankoView({ AppCompatButton(it) }, 0) {
            setText(Strings.publishAction)
            onClick { callback.onVoiceSelected(voiceFile) }
        }.lparams(dip(200), wrapContent) {
            topMargin = dip(24)
        }
        ankoView({ AppCompatButton(it) }, 0) {
            setText(StringResourceIds.retakeLabel)
            onClick {
                voiceFile.delete()
                callback.onRecordingReplaced(voiceFile)
                Navigator.navigateBack(context)
            }
        }.lparams(dip(200), wrapContent) {
            topMargin = dip(8)
        }
    }.apply {
        layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
    }

    override fun getRootView(): View = rootView
}
