/*
 * Builds the voice recording screen. It is a frame with a background image cropped to its bottom
 * centre, and a column with a centred title, a spacer and a CampaignItemRecordingPageUI created
 * from the duration and callback. A close bar sits on top and calls Navigator.close. Everything is
 * built in init. After that, setVoiceFile forwards a file to the recording component, which is
 * always assigned by then because the frame's builder block runs inside init. The bar is added
 * last, so it draws over the column.
 */
package com.norletor.mahak.module.campaign.ui.view.campaign.voice

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.ImageResourceIds
import app.config.ResourceIds
import app.base.ui.ThemeResIds
import app.base.ui.StringResourceIds
import base.BaseItemView
import uikit.addComponent as addUI
import util.Navigator
import dimens.dp
import extensions.setOnClick
import extensions.statusBarHeight
import campaign.voice.VoiceRecordingCallback
import java.io.File
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.space
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import com.cesards.cropimageview.CropImageView as ScaledImageView

class FragmentCampaignRecordingPageUI(
    context: Context,
    voiceDuration: Int,
    callback: VoiceRecordingCallback,
) : BaseItemView(context)
{
    private val root: View
    private lateinit var container: ViewGroup
    /**
     * Assigned while the frame is built in init; setVoiceFile depends on it.
     */
    private lateinit var ui: CampaignItemRecordingPageUI

    init {
        val pad8 = context.dip(8)
        root = context.frameLayout {

            ankoView({ ScaledImageView(it) }, 0) {
                imageResource = ImageResourceIds.voiceBackground
                scaleType = ImageView.ScaleType.MATRIX
                setCropType(ScaledImageView.CropType.CENTER_BOTTOM)
            }.lparams(matchParent, wrapContent)

            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                ankoView({ AppCompatTextView(it) }, 0) {
                    textAppearance = ThemeResIds.titleLarge
                    // Set after textAppearance, so the 48sp size wins over the size the appearance
                    // supplies.
                    textSize = 48f
                    textColorResource = ResourceIds.textTitle
                    // The title has no explicit lparams, so the vertical layout's defaults apply:
                    // full width and wrap height. CENTER then centres the text across that width.
                    gravity = Gravity.CENTER
                    textResource = StringResourceIds.recordingTitle
                }
                // Gap between the title and the recording controls.
                space().lparams(matchParent, dp(20))
                ui = addUI(CampaignItemRecordingPageUI(context, voiceDuration, callback))
            }.lparams(matchParent, matchParent) {
                // Matches the 56dp height of the close bar.
                topMargin = dip(56)
                bottomMargin = dip(32)
            }

            // Top bar with the close button, placed below the status bar
            container = linearLayout {
                padding = pad8
                gravity = Gravity.CENTER_VERTICAL
                // The style ThemeResIds.imageButton is passed both as the view's default style
                // attribute and as the theme given to ankoView.
                ankoView({ AppCompatImageView(it, null, ThemeResIds.imageButton) }, ThemeResIds.imageButton) {
                    imageResource = ImageResourceIds.icClose
                    setPadding(pad8, pad8, pad8, pad8)
                    setOnClick {
                        Navigator.close(context)
                    }
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, dip(56)) {
                topMargin = statusBarHeight(context)
            }
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    override fun getRootView(): View {
        return root
    }

    /**
     * Passes a new recording file to the recording component; it can be called any time after
     * construction.
     */
    fun setVoiceFile(voiceFile: File) {
        ui.updateVoiceFile(voiceFile)
    }
}
